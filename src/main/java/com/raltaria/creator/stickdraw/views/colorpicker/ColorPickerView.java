/*
 * Draws a hue ring from gradientColors, with a filled centre circle in the current colour.
 * Dragging outside the centre picks the ring colour at the touch angle, paints the centre with it,
 * and reports it to listener with click false. Pressing in the centre and lifting there reports
 * that colour with click true. Touch handling and drawing share the pressed and inCenter flags,
 * and onDraw sizes the ring from the view's current size.
 */
package com.raltaria.creator.stickdraw.views.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.a.ColorPicker;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("NullableProblems")
public class ColorPickerView extends View implements ColorPicker {
	
	protected Paint ringPaint;
    /**
     * Twelve stops; the same array feeds the sweep shader and the touch lookup, so the picked
     * colour follows what is drawn.
     */
    protected int[] gradientColors = {
            0xFF000000,
            0xFF888888, // Gray
            0xFFCCCCCC, // Light gray
            0xFFFF0000, // Red
            0xFFFF00FF, // Magenta
            0xFF0000FF, // Blue
            0xFF00FF00, // Green
            0xFFFFFF00, // Yellow
            0xFFFFFFFF,
            0xFFCCCCCC, // Light gray
            0xFF888888, // Gray
            0xFF000000
    };
	private Paint centerPaint;
	private boolean pressed;
	private boolean inCenter;
	private int centerRadius = 30;
	private ColorSelectionListener listener = null;
	private int initialColor = Color.BLACK;

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, null, Color.BLACK);
    }

    private ColorPickerView(Context context, AttributeSet attrs, ColorSelectionListener colorSelectionListener, int color) {
		super(context, attrs);
		// Centred at the origin because onDraw first translates the canvas to the view centre;
		// like atan2 in onTouchEvent, it starts at the positive x axis.
		SweepGradient shader = new SweepGradient(0, 0, gradientColors, null);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(shader);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(20);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(initialColor);
		centerPaint.setStrokeWidth(5);
		// This makes centerRadius 20, so the touch test falls back to its 50 px floor, and the
		// filled centre circle is drawn with radius 70.
		centerRadius = (int)ringPaint.getStrokeWidth();
	}

	private static int interpolate(int startValue, int endValue, float unit) {
		// Rounds the linear blend; e.g. going from 0 to 255 at 0.5 gives 128.
		return startValue + Math.round(unit * (endValue - startValue));
	}

    public final void setListener(ColorSelectionListener colorSelectionListener) {
		this.listener = colorSelectionListener;
	}
	
	@SuppressLint("DrawAllocation")
    @Override
	protected void onDraw(Canvas canvas) {
		float frac;
		canvas.translate(getWidth() / 2, getHeight() / 2);
		if (getWidth() <= getHeight()) frac = getWidth();
		else if (getHeight() <= getWidth()) frac = getHeight();
		else frac = 0;
		// Radius budget is half the shorter side minus all four paddings and a 20 px margin. E.g.
		// a 400x600 view without padding gives 180, a stroke of 60 and a drawn radius of 150, so
		// the ring's outer edge sits at 180.
		frac /= 2;
		frac -= getPaddingBottom();
		frac -= getPaddingLeft();
		frac -= getPaddingRight();
		frac -= getPaddingTop();
		frac -= 20;
		ringPaint.setStrokeWidth(frac / 3);
		frac -= ringPaint.getStrokeWidth() * 0.5f;
		RectF ringRect = new RectF(-frac, -frac, frac, frac);
		canvas.drawOval(ringRect, ringPaint);
		canvas.drawCircle(0, 0, centerRadius + 50, centerPaint);
		// While pressed, an outline ring is drawn around the centre, at full alpha if the finger
		// is in the centre and half alpha if it has left. Style and colour, including alpha, are
		// then restored.
		if (pressed) {
			int oldColor = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);
			if (inCenter) centerPaint.setAlpha(0xFF);
			else centerPaint.setAlpha(0x80);
			canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(oldColor);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float distance_x = event.getX() - (getWidth() / 2);
		float distance_y = event.getY() - (getHeight() / 2);
		// True within 50 px of the view centre, because centerRadius is below 50.
		boolean inside = (Math.sqrt((distance_x * distance_x) + (distance_y * distance_y)) <= (centerRadius >= 50 ? centerRadius : 50));
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = inside;
				if (inside) {
					inCenter = true;
					invalidate();
					break;
				}
			// An ACTION_DOWN outside the centre falls through to here, so the first touch on the
			// ring already picks a colour.
			case MotionEvent.ACTION_MOVE:
				if (pressed) {
					if (inCenter != inside) {
						inCenter = inside;
						invalidate();
					}
				} else {
					float angle = (float)Math.atan2(distance_y, distance_x);
                    // Maps atan2's range of -π to π onto 0 to 1, going clockwise from the
                    // right-hand side; e.g. straight down gives π/2, which becomes 0.25.
                    float unit = angle / 6.283185F;
                    if (unit < 0) {
						unit = unit + 1;
					}
					final int[] colors = gradientColors;
					int color;
					if (unit <= 0) {
						color = colors[0];
					} else if (unit >= 1) {
						color = colors[colors.length - 1];
					} else {
						// Finds the two stops around unit. With 12 stops, unit 0.5 gives p1 of
						// 5.5, which blends blue and green halfway into argb(255, 0, 128, 128).
						float p1 = unit * (colors.length - 1);
						int i = (int)p1;
						p1 -= i;
						int c0 = colors[i];
                        int c1 = colors[i + 1];
                        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p1);
						int r = interpolate(Color.red(c0), Color.red(c1), p1);
						int g = interpolate(Color.green(c0), Color.green(c1), p1);
						int b = interpolate(Color.blue(c0), Color.blue(c1), p1);
                        color = Color.argb(a, r, g, b);
                    }
                    centerPaint.setColor(color);
					if (listener != null) listener.onColorSelected(centerPaint.getColor(), false);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Click true is sent only when the press both started and ended in the centre.
				if (pressed) {
					if (inside && listener != null) {
						listener.onColorSelected(centerPaint.getColor(), true);
					}
					pressed = false;
					invalidate();
				}
				break;
            default:
                break;
        }
		// Consumes every event so the view keeps receiving the moves and the release of a gesture.
		return true;
	}
}
