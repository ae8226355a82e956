/*
 * Stores a stroke as a list of points together with its colour, brush width, mode and id, and
 * keeps an Android Path built from the same points for drawing. moveTo, lineTo and quadTo update
 * both at once, while init rebuilds the Path from the points alone. The Path is transient, so
 * readObject calls init to restore it after deserialization. copy and scale also rely on init to
 * keep the Path matching the points.
 */
package com.raltaria.creator.stickdraw.graphics;

import android.graphics.Color;
import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;



public class GraphicPath extends LinkedList<GraphicPoint> implements IPaintable
{
    private static final long serialVersionUID = 62630856452938837L;


    private int color = Color.BLACK;
    private int brushSize = 10;

    private int mode = NORMAL;
    /**
     * Starts at -1, and clear leaves it unchanged.
     */
    private int id = -1;

    /**
     * No constructor or field initializer runs on deserialization, so this is null until
     * readObject calls init.
     */
    private transient Path path = new Path();



    public GraphicPath()
    {
        this(Color.BLACK, 10);
    }


    public GraphicPath(int color, int brushSize)
    {
        this(color, brushSize, NORMAL);
    }


    public GraphicPath(int color, int brushSize, int mode)
    {
        this.color = color;
        this.brushSize = brushSize;

        this.mode = mode;

        this.path = new Path();
        this.path.setFillType(Path.FillType.WINDING);
    }



    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        this.init();
    }


    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }



    @Override
    public void clear()
    {
        this.color = Color.BLACK;
        this.brushSize = 10;
        this.mode = NORMAL;

        // The Path is reset along with the points so drawing and data stay in step.
        this.path.reset();

        super.clear();
    }


    @Override
    public GraphicPath copy(boolean initPath)
    {
        // The id is not copied. Without initPath, the copy's Path stays empty until init is called.
        GraphicPath copy = new GraphicPath();

        copy.brushSize = this.brushSize;
        copy.color = this.color;
        copy.mode = this.mode;

        int index = 0;

        while (index < this.size())
        {
            GraphicPoint point = new GraphicPoint(this.get(index).X, this.get(index).Y, this.get(index).Type);

            copy.add(point);

            index++;
        }

        if (initPath)
        {
            copy.init();
        }

        return copy;
    }

    @Override
    public int getBrushSize()
    {
        return this.brushSize;
    }

    @Override
    public int getColor()
    {
        return this.color;
    }

    @Override
    public int getId()
    {
        return this.id;
    }


    public int getMode()
    {
        return this.mode;
    }

    @Override
    public Object getResource()
    {
        return this.path;
    }

    // Rebuilds the transient path from the stored points
    @Override
    public void init()
    {
        this.path = new Path();
        this.path.setFillType(Path.FillType.WINDING);

        int index = 0;

        while (index < this.size())
        {
            GraphicPoint point = this.get(index);

            switch (point.Type)
            {
                case GraphicPoint.MOVE: this.path.moveTo(point.X, point.Y); break;
                // Any type other than MOVE draws a line. A first point that is not MOVE is joined
                // by a line from the Path's start at (0, 0).
                default: this.path.lineTo(point.X, point.Y); break;
            }

            index++;
        }
    }

    @Override
    public void lineTo(float x, float y)
    {
        this.path.lineTo(x, y);

        this.add(new GraphicPoint(x, y));
    }

    @Override
    public void moveTo(float x, float y)
    {
        this.path.moveTo(x, y);

        this.add(new GraphicPoint(x, y, GraphicPoint.MOVE));
    }

    @Override
    public void quadTo(float shiftX, float shiftY, float x, float y)
    {
        this.path.quadTo(shiftX, shiftY, x, y);

        // Only the end point is stored, as a line point, so init rebuilds this segment as a
        // straight line, not the curve.
        this.add(new GraphicPoint(x, y));
    }


    @Override
    public void scale(float x, float y)
    {
        // The brush grows by the larger factor: scale(1.5, 2) turns a 10 brush into 20. *= on an
        // int truncates, so 10 scaled by 0.55 gives 5.
        final float multiplier = x >= y ? x : y;

        this.brushSize *= multiplier;

        int index = 0;

        while (index < this.size())
        {
            this.get(index).set(this.get(index).X * x, this.get(index).Y * y);

            index++;
        }

        // Points were changed in place, so the Path must be rebuilt to match.
        this.init();
    }

    @Override
    public void setBrushSize(int brushSize)
    {
        this.brushSize = brushSize;
    }

    @Override
    public void setColor(int color)
    {
        this.color = color;
    }

    @Override
    public void setId(int id)
    {
        this.id = id;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }
}
