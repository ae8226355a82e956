package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button used on the editor's toolbar; installs its own touch listener.
 */
public class ToolbarButton extends ImageButton {
	
	public ToolbarButton(Context context, AttributeSet settings) {
		super(context, settings);
		// Installed in the constructor, so buttons inflated from XML get it automatically. A later
		// setOnTouchListener call replaces it.
		this.setOnTouchListener(new ToolbarTouchListener(this));
	}
}
