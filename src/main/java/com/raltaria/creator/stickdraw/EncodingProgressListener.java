package com.raltaria.creator.stickdraw;

/**
 * Receives the progress of an encoder or loader
 */
public interface EncodingProgressListener<T> {

	/** Maximum of the progress to come */
	void onMaxProgress(int max);

	/** Index of the step just done */
	void onProgress(int progress);

	/** Status text */
	void onStatus(String status);

	/** The job failed; a message of "CANCEL" means it was cancelled */
	void onError(Exception e);

	/** The job is done */
	void onComplete(T result);
}
