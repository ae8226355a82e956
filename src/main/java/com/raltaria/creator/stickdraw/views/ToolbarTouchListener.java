package com.raltaria.creator.stickdraw.views;

import android.view.MotionEvent;
import android.view.View;

import com.raltaria.creator.stickdraw.R;

/** Highlights a ToolbarButton when it is touched or hovered. */
final class ToolbarTouchListener implements View.OnTouchListener {

	/** The button whose response to touch this listener is defining. */
	private ToolbarButton button;

	/**
	 * @param button The button to create a listener for.
	 */
	ToolbarTouchListener(ToolbarButton button) {
		this.button = button;
	}

	@Override
	public final boolean onTouch(View iconButton, MotionEvent event) {
		// Only adds the highlight; nothing in this listener removes it.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_HOVER_ENTER
				|| event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
			button.setBackgroundResource(R.color.abs__background_holo_dark);
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
