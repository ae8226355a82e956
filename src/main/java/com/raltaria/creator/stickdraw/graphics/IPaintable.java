/*
 * Common contract for drawable stroke items: style accessors, path-building calls, rebuilding of
 * the drawn resource, and the mode values drawing recognises.
 */
package com.raltaria.creator.stickdraw.graphics;

import com.raltaria.creator.stickdraw.graphics.io.ISerializable;



public interface IPaintable extends GraphicItem, ISerializable
{

    /**
     * FramePainter.applyStyle switches on these; NORMAL has no case there and keeps plain stroke
     * settings.
     */
    public static final int NORMAL = 0;
    public static final int EMBOSS = 1;
    public static final int BLUR = 2;
    public static final int ERASE = 3;

    public static final int SRC_ATOP = 4;



	public void clear();


    public IPaintable copy(boolean initPath);

    public int getBrushSize();

    public int getColor();


    public void init();


    public void lineTo(float x, float y);


    public void moveTo(float x, float y);


    public void quadTo(float shiftX, float shiftY, float x, float y);


    public void setBrushSize(int brushSize);


    public void setColor(int color);


    public int size();
}
