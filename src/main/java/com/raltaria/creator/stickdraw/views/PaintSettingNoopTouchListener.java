/*
 * Consumes every touch on its view without acting on it; the panel argument is ignored.
 */
package com.raltaria.creator.stickdraw.views;

import android.view.MotionEvent;
import android.view.View;

final class PaintSettingNoopTouchListener implements View.OnTouchListener {

	PaintSettingNoopTouchListener(PaintSettingView settingView) { }
	
	@Override
	public final boolean onTouch(View view, MotionEvent m) {
		return true;
	}

}
