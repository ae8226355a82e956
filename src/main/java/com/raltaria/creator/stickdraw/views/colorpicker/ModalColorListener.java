/*
 * Saves a colour picked in the dialog as a custom colour. Only a committed pick (click true) of a
 * colour not already in the grid is appended to the semicolon-separated preference. After that,
 * the list reloads, the dialog closes and the grid redraws; previews and duplicates leave the
 * dialog open.
 */
package com.raltaria.creator.stickdraw.views.colorpicker;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.views.Modal;

final class ModalColorListener implements ColorSelectionListener {

	private BasicColorPickerView view;
	private Modal dialog;

	ModalColorListener(final BasicColorPickerView cpv, final Modal modal) {
		view = cpv;
		dialog = modal;
	}

	@Override
	public final void onColorSelected(final int color, final boolean click) {
		ColorItem item = new ColorItem(color);
		if (!view.colors.contains(item) && click) {
			String customColors = AppUtils.getPreference("com.raltaria.creator.stickdraw.views.BasicColorPickerView.customColors", null);
			AppUtils.setPreference("com.raltaria.creator.stickdraw.views.BasicColorPickerView.customColors", customColors == null ? Integer.toString(item.color) : customColors + ";" + item.color);
			view.reloadColors();
			dialog.dismiss();
			//noinspection ConstantConditions
			((ColorSwatchAdapter)view.getAdapter()).notifyDataSetChanged();
		}
	}
}
