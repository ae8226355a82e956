package com.raltaria.creator.stickdraw;

import java.io.File;
import java.util.Map;

/**
 * Converts the current animation into another file format
 */
public interface Encoder<T> {

	/** True from the start of encode until it returns */
	boolean isEncoding();

	/** Asks the running encode to stop at the next frame */
	void cancel();

	/** Name of the output format */
	String getConverterName();

	/**
	 * Encodes StickDraw.getCurrentAnimation() into the file, on the caller's thread.
	 * Options: "delay" (ms), "repeat", "width" and "height" (px)
	 */
	void encode(File output, Map<String, Object> options, EncodingProgressListener<T> listener);
}
