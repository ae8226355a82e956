package com.raltaria.creator.stickdraw.views;

import android.view.View;

/** Receives icon click events. */
public interface IconClickListener {

	/**
	 * Variant without a toggle state.
	 */
	void onIconClick(View permanentlyCheckedIcon);

	/**
	 * @param checkedIcon The clicked icon.
	 * @param toggledOn The toggle state passed with the click.
	 */
	void onIconClick(View checkedIcon, boolean toggledOn);
}
