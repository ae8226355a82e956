/*
 * Holds one animation frame: an ordered list of paintable items, plus its number, display delay,
 * background colour, optional background resource id and foreground colour. copy builds a detached
 * copy of the GraphicPath children with fresh points. translate shifts every path point and
 * rebuilds its Path. get and getLast are overridden so that reading index size, or the last item
 * of an empty frame, appends an empty GraphicPath instead of throwing.
 */
package com.raltaria.creator.stickdraw.graphics;

import android.graphics.Color;

import com.raltaria.creator.stickdraw.graphics.io.ISerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.NoSuchElementException;



public class Frame extends LinkedList<IPaintable> implements ISerializable
{
    private static final long serialVersionUID = 3013269015230533312L;



    private int frameNumber = 0;

    private int delay = 200;
    /**
     * -1 means no background resource; FramePainter draws one only for other values.
     */
    private int backgroundResourceId = -1;

    private int backgroundColor = Color.WHITE;
    private int foregroundColor = Color.BLACK;



    public Frame(int frameNumber)
    {
        this(frameNumber, Color.WHITE);
    }


    public Frame(int frameNumber, int backgroundColor)
    {
        this.frameNumber = frameNumber;

        this.backgroundColor = backgroundColor;
    }



    /**
     * Serializes Frame's own fields; LinkedList's own serialization handles the elements.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }


    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }



    @Override
    public void clear()
    {
        // Resets the number, delay and colours; the background resource id is left as it is.
        this.frameNumber = 0;

        this.setDelay(200);
        this.backgroundColor = Color.WHITE;
        this.foregroundColor = Color.BLACK;

        // Children are cleared before they are removed, so any other holder of a removed path sees
        // it emptied too.
        this.clearChildren();

        super.clear();
    }


    public void clearChildren()
    {
        int index = 0;

        while (index < this.size())
        {
            this.get(index).clear();

            index++;
        }
    }


    public Frame copy(boolean initPath)
    {
        // The copy's frame number is -1, not this frame's number.
        Frame frameCopy = new Frame(-1);

        frameCopy.setBackgroundColor(this.getBackgroundColor());
        frameCopy.setBackgroundResourceId(this.getBackgroundResourceId());
        frameCopy.setDelay(this.getDelay());
        frameCopy.setForegroundColor(this.getForegroundColor());

        int index = 0;

        while (index < this.size())
        {

            // Only GraphicPath children are copied; other IPaintable kinds are left out.
            if (this.get(index) instanceof GraphicPath)
            {
                GraphicPath stroke = new GraphicPath();

                int pointerIndex = 0;

                while (pointerIndex < ((GraphicPath)this.get(index)).size())
                {
                    // Style is set inside the point loop, so a path with no points is copied with
                    // GraphicPath's default colour, size and mode.
                    stroke.setBrushSize(((GraphicPath)this.get(index)).getBrushSize());
                    stroke.setColor(((GraphicPath)this.get(index)).getColor());
                    stroke.setMode(((GraphicPath)this.get(index)).getMode());

                    GraphicPoint point = new GraphicPoint(((GraphicPath)this.get(index)).get(pointerIndex).X, ((GraphicPath)this.get(index)).get(pointerIndex).Y, ((GraphicPath)this.get(index)).get(pointerIndex).Type);

                    stroke.add(point);

                    pointerIndex++;
                }

                // Without initPath, the copied paths hold their points but empty Path objects
                // until init runs.
                if (initPath)
                {
                    stroke.init();
                }

                frameCopy.add(stroke);
            }

            index++;
        }

        return frameCopy;
    }


    // Reading past the end appends an empty path first
    @Override
    public IPaintable get(int index)
    {
        // Only one path is appended. Index equal to size returns the new path, while a larger
        // index still throws IndexOutOfBoundsException from super.get.
        if (index >= this.size())
        {
            this.add(new GraphicPath());
        }

        return super.get(index);
    }


    public int getBackgroundColor()
    {
        return this.backgroundColor;
    }


    public int getBackgroundResourceId()
    {
        return this.backgroundResourceId;
    }


    public int getDelay()
    {
        return this.delay;
    }


    public int getForegroundColor()
    {
        return this.foregroundColor;
    }


    public int getFrameNumber()
    {
        return this.frameNumber;
    }


    @Override
    public IPaintable getLast()
    {
        try
        {
            return super.getLast();
        }

        catch (NoSuchElementException e)
        {
            // An empty frame gets one empty path, which the recursive call then returns.
            this.add(new GraphicPath());

            return this.getLast();
        }
    }


    public void setBackgroundColor(int color)
    {
        this.backgroundColor = color;
    }


    public void setBackgroundResourceId(int resourceId)
    {
        this.backgroundResourceId = resourceId;
    }


    public void setDelay(int delay)
    {
        this.delay = delay;
    }


    public void setForegroundColor(int color)
    {
        this.foregroundColor = color;
    }


    public void setFrameNumber(int number)
    {
        this.frameNumber = number;
    }


    /**
     * Points move by minus the offset: translate(3, 4) turns (10, 10) into (7, 6). Each path's
     * Path is rebuilt afterwards so drawing matches the points.
     */
    public void translate(float dx, float dy)
    {
        int index = 0;

        while (index < this.size())
        {
            if (this.get(index) instanceof GraphicPath)
            {
                GraphicPath path = (GraphicPath)this.get(index);

                int pointerIndex = 0;

                while (pointerIndex < path.size())
                {
                    path.get(pointerIndex).X -= dx;
                    path.get(pointerIndex).Y -= dy;

                    pointerIndex++;
                }

                path.init();
            }

            index++;
        }
    }
}
