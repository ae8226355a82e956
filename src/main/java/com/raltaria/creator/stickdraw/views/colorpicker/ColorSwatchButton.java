/*
 * Draws one grid cell. A colour cell gets a rectangle inset 5 px, plus the cancel icon if it is
 * custom and the check icon if it is selected, both at the top-left. A null item gets only the add
 * icon. The paint and icons belong to the owner and are shared by every button, so each draw
 * resets the paint style and icon bounds.
 */
package com.raltaria.creator.stickdraw.views.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Button;

import com.raltaria.creator.stickdraw.R;

final class ColorSwatchButton extends Button {
	
	private BasicColorPickerView owner;
	
	ColorItem item = null;
	
	public ColorSwatchButton(BasicColorPickerView cpbv, Context context) {
		super(context);
		owner = cpbv;
		setClickable(true);
		setBackgroundResource(R.drawable.selectable_background_cardbank);
		setMinHeight(owner.rectHeight);
		setCompoundDrawables(null, null, null, null);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (item != null) {
			owner.paint.setColor(item.color);
			owner.paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(5, 5, getWidth() - 5, getHeight() - 5, owner.paint);
			if (item.custom) {
				owner.cancelIcon.setBounds(0, 0, owner.cancelIcon.getIntrinsicWidth(), owner.cancelIcon.getIntrinsicHeight());
				owner.cancelIcon.draw(canvas);
			}
			if (owner.isSelectable() && owner.selectedColor == item.color) {
				owner.checkIcon.setBounds(0, 0, owner.checkIcon.getIntrinsicWidth(), owner.checkIcon.getIntrinsicHeight());
				owner.checkIcon.draw(canvas);
			}
		} else {
			owner.addIcon.setBounds(0, 0, owner.addIcon.getIntrinsicWidth(), owner.addIcon.getIntrinsicHeight());
			owner.addIcon.draw(canvas);
		}
	}
}
