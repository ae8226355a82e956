/*
 * Feeds BasicColorPickerView's colors list into its grid as ColorSwatchButtons and handles their
 * input. With custom colours enabled, the last cell's item is null. That cell draws an add icon,
 * and tapping it opens a ColorPickerView in a Modal whose ModalColorListener saves the pick. A tap
 * or long press on a colour swatch updates the owner's selection. Releasing a touch over a custom
 * swatch's cancel icon removes that colour from the saved preference and reloads the list.
 */
package com.raltaria.creator.stickdraw.views.colorpicker;

import android.support.v4.a.AppUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.creator.views.Modal;

final class ColorSwatchAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	
	private BasicColorPickerView owner;
	
	ColorSwatchAdapter(BasicColorPickerView cpbv) {
		owner = cpbv;
	}
	
	public final int getCount() {
		// The extra position is the add cell, and getItem returns null for it.
		return owner.isCustomColorsEnabled() ? owner.colors.size() + 1 : owner.colors.size();
	}

    public final Object getItem(int position) {
        return position < owner.colors.size() ? owner.colors.get(position) : null;
    }

    public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("RedundantCast")
    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are attached only when a button is created; a recycled button keeps them and
		// only receives a new item.
		if (convertView == null) {
			convertView = new ColorSwatchButton(owner, owner.getContext());
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
			convertView.setOnTouchListener(this);
		}
		((ColorSwatchButton)convertView).item = (ColorItem)getItem(position);
		convertView.invalidate();
		return convertView;
	}

    @Override
    public final void onClick(View v) {
        ColorItem item = ((ColorSwatchButton) v).item;
        // Selection changes only when a listener is set.
        if (item != null) {
            if (owner.listener != null) {
                owner.selectedColor = item.color;
                owner.listener.onColorSelected(item.color, owner.notifyOnClick);
                notifyDataSetChanged();
            }
        } else {
            final ColorPickerView cpv = new ColorPickerView(owner.getContext(), null);
            Modal dialog = Modal.createWithView(owner.getContext(), cpv);
            cpv.setListener(new ModalColorListener(owner, dialog));
            dialog.show();
        }
    }

	public final boolean onLongClick(View v) {
		ColorItem item = ((ColorSwatchButton)v).item;
		if (item != null) {
			if (owner.listener != null) {
				owner.selectedColor = item.color;
				// Always reports click as false; returning true consumes the long press, so no tap
				// follows.
				owner.listener.onColorSelected(item.color, false);
				notifyDataSetChanged();
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
    @Override
	public final boolean onTouch(View v, MotionEvent event) {
		ColorItem item = ((ColorSwatchButton)v).item;
		if (item != null && item.custom) {
			// The cancel icon's bounds were last set at the button's top-left by its draw. The
			// touch point is shifted by 10, so a touch at (20, 20) tests (10, 10).
			if (owner.cancelIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
				int x = (int)event.getX();
				int y = (int)event.getY();
				if (owner.cancelIcon.getBounds().contains(x - 10, y - 10)) {
					String customColors = AppUtils.getPreference("com.raltaria.creator.stickdraw.views.BasicColorPickerView.customColors", null);
					StringBuilder colorBuilder = new StringBuilder();
					if (customColors != null) {
						// Rewrites the preference without any entry equal to this colour, and
						// re-serialises the kept entries as parsed ints.
						for (String s : customColors.split(";")) {
							if (s.length() > 0) {
								int color = AppUtils.parseInt(s, 0x000000);
								if (item.color != color) {
									colorBuilder.append(color).append(';');
								}
							}
						}
					}
					AppUtils.setPreference("com.raltaria.creator.stickdraw.views.BasicColorPickerView.customColors", colorBuilder.toString());
					owner.reloadColors();
					((ColorSwatchAdapter) owner.getAdapter()).notifyDataSetChanged();
					return true;
				}
			}
		}
		// Returning false lets the button carry on with its normal click and long-click handling.
		return false;
	}
}
