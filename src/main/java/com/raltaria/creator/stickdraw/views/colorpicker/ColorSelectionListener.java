/*
 * Receives a colour chosen in a picker; click marks a committed choice rather than a preview.
 */
package com.raltaria.creator.stickdraw.views.colorpicker;

public interface ColorSelectionListener {
	void onColorSelected(int color, boolean click);
}
