/*
 * Gives a seek bar flat padding plus custom track and thumb drawables, applied from both
 * constructors so that every instance gets the same look.
 */
package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.support.v4.a.AppUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.raltaria.creator.stickdraw.R;

/** Flat styled seek bar. */
public class FlatSeekBar extends SeekBar {

	public FlatSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	public FlatSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle();
	}

	private void applyStyle() {
		setPadding(25, 10, 25, 10);

		// In edit mode the drawables are not loaded, so only the padding applies.
		if (!isInEditMode()) {
			setProgressDrawable(AppUtils.getDrawable(R.drawable.flat_seekbar));
			setThumb(AppUtils.getDrawable(R.drawable.flat_seekbar_thumb));
		}
	}
}
