package com.raltaria.creator.stickdraw.views;

/** A callback without arguments. */
public interface SimpleCallback {
	/**
	 * Called with no arguments when the awaited event happens.
	 */
	void invoke();
}
