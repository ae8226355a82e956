package com.raltaria.creator.stickdraw;

/**
 * Receives the actions picked on a file card; each gets the card's file path.
 */
public interface CardActionListener {

	/** Re-reads the list, for example after a file or an export was deleted */
	void refresh();

	void onOpen(String path);

	void onEdit(String path);

	void onDelete(String path);

	void onRename(String path);

	void onExportGif(String path);

	void onExportVideo(String path);

	void onShare(String path);

}
