/*
 * Switches the paint settings panel between its brush tab and its background tab. Both tab labels
 * are first reset to the unselected colors and the clicked one is highlighted, then the selected
 * tab index, the color shown by the picker and the visibility of each section are set to match.
 * PaintColorListener reads that tab index later to decide whether a pick changes the brush color
 * or the background.
 */
package com.raltaria.creator.stickdraw.views;

import android.support.v4.a.AppUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;

final class PaintTabSelectListener implements View.OnClickListener {

	private PaintSettingView settingView;

	PaintTabSelectListener(PaintSettingView settingView) {
		this.settingView = settingView;
	}
	
	@Override
	public final void onClick(View v) {
		// Resetting both tabs before highlighting the clicked view leaves only that one
		// highlighted, whichever tab was selected before.
		this.settingView.findViewById(R.id.paint_setting_tabBrush).setBackgroundColor(AppUtils.getColor(R.color.holo_light_blue_alpha));
		((TextView) this.settingView.findViewById(R.id.paint_setting_tabBrush)).setTextColor(AppUtils.getColor(R.color.holo_dark_gray));
		this.settingView.findViewById(R.id.paint_setting_tabBackground).setBackgroundColor(AppUtils.getColor(R.color.holo_light_blue_alpha));
		((TextView) this.settingView.findViewById(R.id.paint_setting_tabBackground)).setTextColor(AppUtils.getColor(R.color.holo_dark_gray));
		v.setBackgroundColor(AppUtils.getColor(R.color.holo_dark_blue_alpha));
		((TextView) v).setTextColor(AppUtils.getColor(R.color.holo_white));
		
		// Views are compared by identity with the panel's own tab views; a click from any other
		// view only changes the colors above.
		if (v == this.settingView.findViewById(R.id.paint_setting_tabBrush)) {
			this.settingView.selectedTab = 0;
			// The picker is set to the current brush color so it starts from the value a pick on
			// this tab will replace.
			this.settingView.colorPicker.setSelectedColor(this.settingView.paintHost.getDrawer().getStyle().color);
			this.settingView.colorPicker.invalidate();
			this.settingView.findViewById(R.id.paint_setting_drawing).setVisibility(View.VISIBLE);
			this.settingView.findViewById(R.id.paint_setting_drawing).startAnimation(AnimationUtils.loadAnimation(this.settingView.getContext(), R.anim.fast_slide_in_left));
			this.settingView.findViewById(R.id.paint_setting_background).setVisibility(View.INVISIBLE);
			this.settingView.colorPicker.startAnimation(AnimationUtils.loadAnimation(this.settingView.getContext(), R.anim.fast_slide_in_left));
			this.settingView.colorPicker.setVisibility(View.VISIBLE);
			// The brush size bar is shown only on the brush tab and is hidden on the background
			// tab.
			this.settingView.brushPicker.setVisibility(View.VISIBLE);
		} else
		if (v == this.settingView.findViewById(R.id.paint_setting_tabBackground)) {
			this.settingView.selectedTab = 1;
			// The picker switches to the current background color, the value a pick on this tab
			// replaces.
			this.settingView.colorPicker.setSelectedColor(this.settingView.paintHost.getDrawer().getStyle().background);
			this.settingView.colorPicker.invalidate();
			this.settingView.findViewById(R.id.paint_setting_drawing).setVisibility(View.INVISIBLE);
			this.settingView.findViewById(R.id.paint_setting_background).setVisibility(View.VISIBLE);
			this.settingView.findViewById(R.id.paint_setting_background).startAnimation(AnimationUtils.loadAnimation(this.settingView.getContext(), R.anim.fast_slide_in_right));
			this.settingView.colorPicker.startAnimation(AnimationUtils.loadAnimation(this.settingView.getContext(), R.anim.fast_slide_in_right));
			this.settingView.colorPicker.setVisibility(View.VISIBLE);
			this.settingView.brushPicker.setVisibility(View.INVISIBLE);
		}
		this.settingView.invalidate();
	}

}
