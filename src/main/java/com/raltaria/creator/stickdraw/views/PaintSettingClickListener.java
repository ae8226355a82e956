/*
 * Opens the paint settings' effects menu, anchored to whichever view was clicked.
 */
package com.raltaria.creator.stickdraw.views;

import android.view.View;

final class PaintSettingClickListener implements View.OnClickListener {

	private PaintSettingView settingView;

	PaintSettingClickListener(PaintSettingView settingView) {
		this.settingView = settingView;
	}
	
	@Override
	public final void onClick(View clickedView) {
		this.settingView.showEffectsMenu(clickedView);
	}
}
