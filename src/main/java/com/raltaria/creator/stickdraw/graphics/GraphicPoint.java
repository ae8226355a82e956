/*
 * A single serializable path point: coordinates plus a type. MOVE starts a new subpath, while
 * NONE, the default, draws a line to the point when GraphicPath.init rebuilds its Path. The fields
 * are public and mutable, and Frame.translate and GraphicPath.scale change them in place.
 */
package com.raltaria.creator.stickdraw.graphics;

import com.raltaria.creator.stickdraw.graphics.io.ISerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;



public class GraphicPoint implements ISerializable
{
    private static final long serialVersionUID = -9184336104051755173L;


    public static final transient int MOVE = 0;
    public static final transient int NONE = 1;
    

    public int Type;
    public float X, Y;



    public GraphicPoint(float x, float y)
    {
        this(x, y, NONE);
    }


    public GraphicPoint(float x, float y, int type)
    {
        this.Type = type;

        this.X = x;
        this.Y = y;
    }



    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }


    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }



    public void clear()
    {
        // Resets the point to the origin as a line point.
        this.X = 0;
        this.Y = 0;

        this.Type = GraphicPoint.NONE;
    }


    public void set(float x, float y)
    {
        this.X = x;
        this.Y = y;
    }
}
