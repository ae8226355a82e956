package com.raltaria.creator.stickdraw.views;

/**
 * Provides a customized call-back for updating the brush's fill
 * color and size from a dialog.
 */
public interface BrushColorListener {

	/**
	 * Invoked when the app passes down a new brush color and size
	 * 
	 * @param color the selected color
	 * @param size the selected size
	 */
	void onColorAndSizeChanged(int color, int size);
}
