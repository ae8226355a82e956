package com.raltaria.creator.stickdraw.views;

/** Receives a submitted string. */
public interface StringSubmitListener {
	/**
	 * @param text The submitted text.
	 */
	boolean onSubmit(String text);
};
