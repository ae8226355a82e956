package com.raltaria.creator.stickdraw;

import android.graphics.Bitmap;

/**
 * Thumbnail of one animation file, as ThumbnailLoader hands it to the cards.
 */
public class ThumbnailData {

	/** The file's preview image */
	public Bitmap thumbnail;

	/** Size of the file in bytes */
	public int size;

	public ThumbnailData(Bitmap thumbnail, int size) {
		this.thumbnail = thumbnail;
		this.size = size;
	}

}
