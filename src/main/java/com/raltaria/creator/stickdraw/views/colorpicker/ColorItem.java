/*
 * Holds one swatch colour and whether it came from the saved custom list. Equality and ordering
 * use only the colour value, and compareTo returns -1 against null.
 */
package com.raltaria.creator.stickdraw.views.colorpicker;

public final class ColorItem implements Comparable {
	
	public int color;
	public boolean custom = false;
	
	public ColorItem(int color) {
		this(color, false);
	}
	
	public ColorItem(int color, boolean custom) {
		this.color = color;
		this.custom = custom;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final int compareTo(Object colorItem) {
		return colorItem != null ? Integer.valueOf(color).compareTo(((ColorItem)colorItem).color) : -1;
	}
	
	@Override
	public final boolean equals(Object o) {
		return o instanceof ColorItem && ((ColorItem)o).color == color;
	}
}
