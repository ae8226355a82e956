/*
 * Adapts a dialog click to a no-argument callback, ignoring which button was pressed.
 */
package com.raltaria.creator.stickdraw.views;

import com.raltaria.creator.views.Modal.DialogCallback;

/** Forwards dialog callbacks to a {@link SimpleCallback}. */
final class DialogCallbackForwarder implements DialogCallback {

	private SimpleCallback callback;

	DialogCallbackForwarder(SimpleCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(int which) {
		// A null callback makes every click do nothing.
		if (callback != null) {
			callback.invoke();
		}
	}
}
