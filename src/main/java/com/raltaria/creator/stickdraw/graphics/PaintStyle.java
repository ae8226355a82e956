/*
 * Mutable set of drawing settings; copy returns an independent instance, which FramePainter edits
 * per path without altering the original.
 */
package com.raltaria.creator.stickdraw.graphics;

import android.graphics.Color;



public final class PaintStyle
{

    public int background = Color.WHITE;
    public int color = Color.BLACK;
    public int brushSize = 10;
    public int mode = IPaintable.NORMAL;



    public final PaintStyle copy()
    {
        PaintStyle copy = new PaintStyle();

        copy.background = this.background;
        copy.color = this.color;
        copy.brushSize = this.brushSize;
        copy.mode = this.mode;

        return copy;
    }


	@Override
    public final Object clone()
	{
		// Returns a copy without calling Object.clone, so Cloneable is not needed.
		return this.copy();
	}
}
