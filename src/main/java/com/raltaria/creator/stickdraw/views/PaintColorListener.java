/*
 * Applies a color picked in the paint settings panel to the drawer's style, as the brush color or
 * the background depending on the panel's selected tab, then notifies the panel's listener.
 */
package com.raltaria.creator.stickdraw.views;

import android.view.View;

import com.raltaria.creator.stickdraw.views.colorpicker.ColorSelectionListener;

final class PaintColorListener implements ColorSelectionListener {
	
	private PaintSettingView settingView;
	
	PaintColorListener(PaintSettingView settingView) {
		this.settingView = settingView;
	}
	
	@Override
	public final void onColorSelected(int color, boolean fromUser) {
		// Tab 1 edits the background; 0 and any other value edit the brush color.
		switch (this.settingView.selectedTab) {
			case 1:
				// manages edit of background color preference only
				this.settingView.paintHost.getDrawer().getStyle().background = color;
				this.settingView.paintHost.getCurrentFrame().setBackgroundResourceId(-1);
				this.settingView.paintHost.getCurrentFrame().setBackgroundColor(color);
				break;
			case 0:
			default:
				// manages edit of drawing color only
				this.settingView.paintHost.getDrawer().getStyle().color = color;
				break;
		}
		this.settingView.listener.onPaintStyleChanged(this.settingView.paintHost.getDrawer().getStyle(), fromUser);
		// Only a pick made by the user closes the panel; a programmatic selection leaves it open.
		if (fromUser) {
			this.settingView.setVisibility(View.GONE);
		}
	}
}
