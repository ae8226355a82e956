/*
 * Shows a grid of colour swatches; each cell is a ColorSwatchButton built by ColorSwatchAdapter,
 * which reads the colors list, shared paint, icons and selection state held here. The list holds
 * twenty preset colours. When custom colours are enabled, these are followed by colours parsed
 * from a semicolon-separated preference, and the adapter adds one more cell that opens a
 * ColorPickerView dialog. Tapping a swatch sets selectedColor and reports it to listener. After
 * the list or selection changes, the adapter must be notified so the grid redraws.
 */
package com.raltaria.creator.stickdraw.views.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.a.AppUtils;
import android.support.v4.a.ColorPicker;
import android.util.AttributeSet;
import android.widget.GridView;

import com.raltaria.creator.stickdraw.R;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class BasicColorPickerView extends GridView implements ColorPicker {
	
	/**
	 * Unique by colour value, because addColors skips any item equal to one already present, and
	 * ColorItem equality compares only color.
	 */
	@SuppressWarnings("unchecked") final List<ColorItem> colors = new LinkedList<>();
	final Drawable addIcon;
	final Drawable cancelIcon;
	final Drawable checkIcon;
	/**
	 * Read from an integer resource and used as each swatch button's minimum height.
	 */
	final int rectHeight;
	/**
	 * Sent as the click flag on a normal tap; it is false while the constructor runs and true
	 * afterwards, until disableNotifyOnClick is called.
	 */
	boolean notifyOnClick = false;
	/**
	 * Paint object.
	 */
	Paint paint;
	/**
	 * A swatch draws the check icon when its colour equals this and selection is enabled.
	 */
	int selectedColor;
	private final int numColumns;
	private boolean customColorsEnabled = false;
	private boolean selectable = true;
	ColorSelectionListener listener;
	
	@SuppressWarnings({"unchecked", "deprecation"})
	public BasicColorPickerView(Context context, AttributeSet attrs, ColorSelectionListener colorSelectionListener, int color) {
		super(context, attrs);
		int dp = (int)((context.getResources().getDisplayMetrics().densityDpi / 160f) * 5);
		numColumns = context.getResources().getInteger(R.integer.colorpicker_num_columns);
		rectHeight = context.getResources().getInteger(R.integer.colorpicker_rect_height);
		addIcon = context.getResources().getDrawable(R.drawable.ic_action_add1);
		cancelIcon = context.getResources().getDrawable(R.drawable.ic_action_cancel);
		checkIcon = context.getResources().getDrawable(R.drawable.ic_action_check_drop);
		// A single paint is shared by every swatch button, and each button switches it to fill
		// before drawing.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		setNumColumns(numColumns);
		setPadding(5, 5, 5, 5);
		setAdapter(new ColorSwatchAdapter(this));
		// customColorsEnabled is still false here, so only the presets load until
		// enableCustomColors is called; listener and selectedColor are set after this first load.
		reloadColors();
		listener = colorSelectionListener;
		selectedColor = color;
		notifyOnClick = true;
	}

    public BasicColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, null, Color.BLACK);
    }

	public BasicColorPickerView(Context context, ColorSelectionListener colorSelectionListener, int color) {
		this(context, null, colorSelectionListener, color);
	}
	
	private void addColors(Collection<ColorItem> colorItems) {
		for (ColorItem item : colorItems) {
			// The first occurrence wins, so a custom colour that matches a preset or an earlier
			// custom entry is dropped, and presets stay ahead of custom colours.
			if (!colors.contains(item)) {
				colors.add(item);
			}
		}
	}
	
	final void reloadColors() {
		colors.clear();
		List<ColorItem> colourList = new LinkedList<>();
		colourList.add(new ColorItem(Color.WHITE));
		colourList.add(new ColorItem(Color.RED));
		colourList.add(new ColorItem(Color.rgb(255, 192, 203))); // Pink
		colourList.add(new ColorItem(Color.MAGENTA));
		colourList.add(new ColorItem(Color.rgb(255, 127, 0)));  // Orange
		colourList.add(new ColorItem(Color.rgb(128, 0, 0)));    // Maroon
		colourList.add(new ColorItem(Color.YELLOW));
		colourList.add(new ColorItem(Color.GREEN));
		colourList.add(new ColorItem(Color.rgb(191, 255, 0)));  // Lime
		colourList.add(new ColorItem(Color.rgb(128, 128, 0)));  // Olive
		colourList.add(new ColorItem(Color.BLUE));
		colourList.add(new ColorItem(Color.CYAN));
		colourList.add(new ColorItem(Color.rgb(0, 127, 128))); // Teal
		colourList.add(new ColorItem(Color.rgb(0, 0, 128)));  // Navy
		colourList.add(new ColorItem(Color.rgb(128, 0, 128))); // Dark magenta
		colourList.add(new ColorItem(Color.BLACK));
		colourList.add(new ColorItem(Color.rgb(150, 75, 0))); // Brown
		colourList.add(new ColorItem(Color.LTGRAY));
		colourList.add(new ColorItem(Color.GRAY));
		colourList.add(new ColorItem(Color.DKGRAY));
		addColors(colourList);
		if (customColorsEnabled) {
			List<ColorItem> customColours = new LinkedList<>();
			// Colours are stored as decimal ARGB ints joined by ';', e.g. "-65536;-16776961" for
			// opaque red and blue. Empty pieces are skipped, and each piece is parsed with 0 as
			// the fallback value.
			String savedCustomColors = AppUtils.getPreference("com.raltaria.creator.stickdraw.views.BasicColorPickerView.customColors", null);
			if (!AppUtils.isNullOrEmpty(savedCustomColors)) {
				for (String s : savedCustomColors.split(";")) {
					if (s.length() > 0) {
						int color = AppUtils.parseInt(s, 0x000000);
						ColorItem colorItem = new ColorItem(color, true);
						customColours.add(colorItem);
					}
				}
			}
			addColors(customColours);
		}
	}
	
	/**
	 * Moves the check mark without calling listener; the adapter refresh redraws every button.
	 */
	public final void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
		((ColorSwatchAdapter)getAdapter()).notifyDataSetChanged();
	}

    public final void setListener(ColorSelectionListener colorSelectionListener) {
        this.listener = colorSelectionListener;
    }

    /**
     * The argument is ignored. Custom colours are switched on and the list is rebuilt, which also
     * adds the trailing add cell to the grid.
     */
    public final void enableCustomColors(boolean selectable) {
		customColorsEnabled = true;
		reloadColors();
		((ColorSwatchAdapter)getAdapter()).notifyDataSetChanged();
	}

    public final boolean isCustomColorsEnabled() {
        return customColorsEnabled;
    }
	
	// The argument is ignored.
	public final void disableSelectable(boolean disable) {
		selectable = false;
	}

    public final boolean isSelectable() {
        return selectable;
    }

    public final int getSelectedColor() {
        return selectedColor;
    }

	// The argument is ignored.
	public final void disableNotifyOnClick(boolean notifyOnClick) {
        // After this call, taps report click as false, the same value that long presses send.
        this.notifyOnClick = false;
    }
}
