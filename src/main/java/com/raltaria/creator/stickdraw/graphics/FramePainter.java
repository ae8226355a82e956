/*
 * Renders frames onto an Android Canvas and creates new paths in its current style. A frame is
 * drawn in three layers. First the background colour and any background resource, then a second
 * frame's paths as a faint or inner-blurred overlay, then the frame's own paths, each with its own
 * colour, width and mode. applyStyle turns a PaintStyle into settings on one of three reused Paint
 * objects. Mask filters and the transfer mode are static, so every instance shares them, including
 * innerBlurFilter, which drawing replaces for each overlay path.
 */
package com.raltaria.creator.stickdraw.graphics;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;



public final class FramePainter
{

    private static final MaskFilter embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f);
    private static final MaskFilter blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

    /**
     * Not final: drawFrame replaces it before each overlay applyStyle, which reads this static
     * field.
     */
    private static MaskFilter innerBlurFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);

    private static final Xfermode srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);


    /**
     * newPath uses this for new paths; drawFrame copies it but overwrites all four fields per
     * path.
     */
    private PaintStyle style = new PaintStyle();
    /**
     * Scratch style for overlay paths, reused from one path to the next.
     */
    private PaintStyle pathStyle = new PaintStyle();
    private int counter = 0;

    /**
     * Paint for a frame's own paths and for drawItem. getPaint exposes it, so outside changes last
     * until the next applyStyle on it.
     */
    private Paint strokePaint = createDefaultPaint();
    private Paint overlayPaint = createDefaultPaint();
    private Paint alphaPaint = createDefaultPaint();


    public FramePainter()
    {
        // Applies the default style so strokePaint matches it before any draw.
        this.setStyle(style);
    }



    public static void clearCanvas(final Canvas canvas, final int width, final int height)
    {
        final Paint clearPaint = new Paint();

        clearPaint.setColor(1);
        clearPaint.setStrokeWidth(-16777216F);

        canvas.drawRect(-16777216F, -16777216F, canvas.getWidth() - (-16777216), canvas.getHeight() - (-16777216), clearPaint);
    }



    // Draws the background, then the paths of the second frame as an overlay, then the frame's own paths
    private void drawFrame(final Canvas canvas, final Frame frame, final Frame pathsFrame, final boolean blurred, Animation animation)
    {
        // A null canvas or null frame draws nothing.
        if (canvas != null && frame != null)
        {
            if (animation == null)
            {
                // Without an animation, background resources are looked up in
                // Animation.getDefaultAnimation().
                animation = Animation.getDefaultAnimation();
            }



            // Filling first gives the later layers their background; ERASE strokes paint this same
            // colour.
            canvas.drawColor(frame.getBackgroundColor());

            if (frame.getBackgroundResourceId() != -1)
            {
                // The resource is drawn through drawItem, so a Background resource recurses into
                // drawFrame with itself as the animation.
                this.drawItem(canvas, animation.getResource(frame.getBackgroundResourceId()));
            }

            if (pathsFrame != null)
            {
                int index = 0;

                while (index < pathsFrame.size())
                {
                    if (pathsFrame.get(index) instanceof GraphicPath)
                    {
                        final GraphicPath path = (GraphicPath)pathsFrame.get(index);

                        this.pathStyle.brushSize = path.getBrushSize();


                        // BLUR paths in the overlay are painted in this frame's background colour;
                        // every other mode becomes either a blurred or a faint copy.
                        if (path.getMode() != IPaintable.BLUR)
                        {
                            if (blurred)
                            {
                                this.pathStyle.color = path.getColor();
                                // Mode 6 selects the inner-blur case in applyStyle, which also
                                // sets alpha 128.
                                this.pathStyle.mode = 6;

                                // The radius follows the brush: a 10 px brush gives a 20 px inner
                                // blur. It must be set before applyStyle reads it.
                                innerBlurFilter = new BlurMaskFilter(path.getBrushSize() + 10, BlurMaskFilter.Blur.INNER);

                                applyStyle(this.overlayPaint, this.pathStyle);
                                canvas.drawPath((Path)path.getResource(), this.overlayPaint);
                            }

                            else
                            {
                                this.alphaPaint.setStrokeWidth(path.getBrushSize());
                                this.alphaPaint.setColor(path.getColor());
                                // setAlpha comes after setColor because setColor replaces the
                                // alpha too, so every faint overlay stroke is drawn at alpha 50 of
                                // 255.
                                this.alphaPaint.setAlpha(50);

                                canvas.drawPath((Path)path.getResource(), this.alphaPaint);
                            }
                        }

                        else
                        {
                            this.pathStyle.mode = IPaintable.NORMAL;
                            this.pathStyle.color = frame.getBackgroundColor();

                            applyStyle(this.overlayPaint, this.pathStyle);
                            canvas.drawPath((Path)path.getResource(), this.overlayPaint);
                        }
                    }

                    index++;
                }
            }


            // A copy, so the per-path settings below do not change the painter's own style.
            PaintStyle processedStyle = this.style.copy();
            // Lets ERASE paths paint in this frame's background colour.
            processedStyle.background = frame.getBackgroundColor();

            int index = 0;

            while (index < frame.size())
            {
                if (frame.get(index) instanceof GraphicPath)
                {
                    final GraphicPath path = (GraphicPath)frame.get(index);

                    processedStyle.color = path.getColor();
                    processedStyle.mode = path.getMode();
                    processedStyle.brushSize = path.getBrushSize();

                    applyStyle(this.strokePaint, processedStyle);
                    canvas.drawPath((Path)path.getResource(), this.strokePaint);
                }

                index++;
            }
        }
    }


    private static void applyStyle(final Paint paint, final PaintStyle style)
    {
        paint.setColor(style.color);
        paint.setStrokeWidth(style.brushSize);

        // Paints are shared between calls, so the mask filter, alpha and transfer mode are reset
        // before each mode applies its own.
        paint.setMaskFilter(null);
        paint.setAlpha(255);
        paint.setXfermode(null);

        // Modes with no case, NORMAL among them, keep the plain colour and width.
        switch (style.mode)
        {
            case IPaintable.EMBOSS:
            {
                paint.setMaskFilter(embossFilter);
                break;
            }

            case IPaintable.BLUR:
            {
                paint.setMaskFilter(blurFilter);
                break;
            }

            case IPaintable.ERASE:
            {
                // Erasing paints the background colour over the stroke rather than clearing
                // pixels.
                paint.setColor(style.background);
                break;
            }

            case IPaintable.SRC_ATOP:
            {
                paint.setXfermode(srcAtopMode);
                // Set after the colour, this alpha replaces the colour's own: 96 of 255.
                paint.setAlpha(96);

                break;
            }

            case 6:
            {
                paint.setMaskFilter(innerBlurFilter);
                paint.setAlpha(128);
                break;
            }
        }
    }


    private static Paint createDefaultPaint()
    {
        Paint temp = new Paint();

        temp.setAntiAlias(true);
        temp.setDither(true);
        temp.setColor(Color.BLACK);
        temp.setStyle(Paint.Style.STROKE);

        // Round joins and caps round the corners and ends of each stroke; STROKE style draws only
        // the outline of each path.
        temp.setStrokeJoin(Paint.Join.ROUND);
        temp.setStrokeCap(Paint.Cap.ROUND);
        temp.setStrokeWidth(10);

        return temp;
    }



	public final IPaintable newPath()
	{
		return this.newPath(this.style);
	}


	public final IPaintable newPath(final PaintStyle style)
	{
		// Only colour, size and mode pass to the path; the style's background is not used.
		return new GraphicPath(style.color, style.brushSize, style.mode);
	}


	public final void drawFrame(final Canvas canvas, final Frame frame, final Frame overlayFrame)
	{
		// Defaults to the blurred overlay.
		this.drawFrame(canvas, frame, overlayFrame, true);
	}


	public final void drawFrame(final Canvas canvas, final Frame frame, final Frame overlayFrame, final boolean blurred)
	{
		this.drawFrame(canvas, frame, overlayFrame, blurred, null);
	}


    public final void drawItem(final Canvas canvas, final GraphicItem item)
    {
        try
        {
            if (item instanceof Background)
            {
                // A Background is drawn as its first frame, with itself passed as the animation
                // for resource lookup.
                this.drawFrame(canvas, ((Background)item).get(0), null, false, (Background)item);
            }

            else if (item instanceof GraphicPath)
            {
                // Uses strokePaint as the last applyStyle left it, not this path's own style.
                canvas.drawPath((Path)item.getResource(), this.strokePaint);
            }

            else if (item instanceof Image)
            {
                canvas.drawBitmap((Bitmap)item.getResource(), 0, 0, this.strokePaint);
            }
        }

        catch (NullPointerException e)
        {
        }
    }


    public final Paint getPaint()
    {
        return this.strokePaint;
    }


    public final void setStyle(final PaintStyle style)
    {
        this.style = style;


        // Only strokePaint is updated here; drawFrame reapplies a style per path in any case.
        applyStyle(this.strokePaint, this.style);
    }


    public final PaintStyle getStyle()
    {
        return this.style;
    }
}
