/*
 * Shows a preview of the current brush: a filled circle as wide as the brush size, centred in the
 * view, with a one-pixel outline. Each constructor builds a FramePainter that holds the brush
 * style, and setBrushSettings replaces that style and redraws. In the layout editor no painter is
 * made, and onDraw returns before drawing.
 */
package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.FramePainter;
import com.raltaria.creator.stickdraw.graphics.PaintStyle;

public class BrushButton extends ImageView {
    private FramePainter brushState;
    private Paint outlinePaint = StickDraw.createStrokePaint();

    public BrushButton(Context context) {
        super(context);
        this.initBrush();
    }

    public BrushButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initBrush();
    }

    public BrushButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.initBrush();
    }

    private void initBrush() {
        if(!this.isInEditMode()) {
            this.brushState = new FramePainter();
            // Applies the painter's own starting style through the same method callers use, so the
            // first draw already reflects it.
            this.setBrushSettings(this.brushState.getStyle());
        }
    }

   public final void setBrushSettings(PaintStyle style) {
        this.brushState.setStyle(style);
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In edit mode no brush state was made, so the preview stays empty.
        if (this.isInEditMode()) {
            return;
        }
        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;
        // The shared brush paint is switched to FILL before the circle is drawn; the outline uses
        // the separate outlinePaint so the brush paint is not changed again.
        this.brushState.getPaint().setStyle(Paint.Style.FILL);
        // The radius is half the brush size: a brushSize of 20 gives a circle 20 pixels across
        // around the centre.
        canvas.drawCircle(centerX, centerY, this.brushState.getStyle().brushSize / 2, this.brushState.getPaint());
        // Outline is white on a black brush, black otherwise
        int outlineColor = this.brushState.getPaint().getColor() == Color.BLACK ? Color.WHITE : Color.BLACK;

        this.outlinePaint.setColor(outlineColor);
        this.outlinePaint.setStrokeWidth(1.0F);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, this.brushState.getStyle().brushSize / 2, this.outlinePaint);
    }
}
