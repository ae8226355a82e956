/*
 * Hides the paint settings panel on any touch of the overlay it is attached to, and consumes that
 * touch.
 */
package com.raltaria.creator.stickdraw.views;

import android.view.MotionEvent;
import android.view.View;

final class PaintSettingHideListener implements View.OnTouchListener {

	private PaintSettingView settingView;

	PaintSettingHideListener(PaintSettingView settingView) {
		this.settingView = settingView;
	}
	
	@Override
	public final boolean onTouch(View overlay, MotionEvent m) {
		this.settingView.setVisibility(View.GONE);
		return true;
	}

}
