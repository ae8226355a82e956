package com.raltaria.creator.stickdraw.views;

import com.raltaria.creator.stickdraw.graphics.PaintStyle;

/**
 * Listener notified when the paint style is changed.
 * 
 * @see PaintSettingView
 */
public interface PaintStyleListener {

	/**
	 * Fires an update event for the specified PaintStyle
	 * @param style
	 * @param fromUser
	 */
	void onPaintStyleChanged(PaintStyle style, boolean fromUser);
}
