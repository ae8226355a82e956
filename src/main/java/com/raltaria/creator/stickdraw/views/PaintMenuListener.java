/*
 * Handles a label chosen from the paint effects menu: the reset label restores the style through
 * PaintSettingView, and any other label becomes the effect mode of the drawer's style.
 */
package com.raltaria.creator.stickdraw.views;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;

final class PaintMenuListener implements StringSubmitListener {

	private PaintSettingView settingView;

	PaintMenuListener(PaintSettingView settingView) {
		this.settingView = settingView;
	}
	
	@Override
	public final boolean onSubmit(String value) {
		if (value.equals(AppUtils.getString(R.string.reset))) {
			PaintSettingView.resetStyle(this.settingView);
		} else {
			this.settingView.paintHost.getDrawer().getStyle().mode = PaintSettingView.getEffectMode(this.settingView, value);
			// The change is reported as not coming from the user.
			this.settingView.listener.onPaintStyleChanged(this.settingView.paintHost.getDrawer().getStyle(), false);
		}
		return true;
	}

}
