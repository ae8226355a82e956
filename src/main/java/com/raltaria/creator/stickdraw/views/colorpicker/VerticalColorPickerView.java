/*
 * Reuses ColorPickerView's gradientColors, ringPaint and touch handling, but draws a straight
 * gradient strip instead of the ring.
 */
package com.raltaria.creator.stickdraw.views.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Vertical gradient strip variant of the colour picker.
 */
public class VerticalColorPickerView extends ColorPickerView {
	
	public VerticalColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// A nine-stop list is used only if the inherited array has been set to null.
		if (gradientColors == null) {
			gradientColors = new int[] {
					0xFF000000,
					0xFF888888, // Gray
					0xFFCCCCCC, // Light gray
					0xFFFF0000, // Red
					0xFFFF00FF, // Magenta
					0xFF0000FF, // Blue
					0xFF00FF00, // Lime
					0xFFFFFF00, // Yellow
					0xFFFFFFFF
			};
		}
		// Rebuilt on every draw so it follows the current size. The gradient runs diagonally
		// towards twice the width, and a stroke as wide as the view is applied to a 50 px wide
		// rectangle spanning the full height.
		Shader shader = new LinearGradient(0, 0, getWidth() << 1, getHeight(), gradientColors, null, Shader.TileMode.CLAMP);
		if (ringPaint == null) ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(shader);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(getWidth());
		RectF ringRect = new RectF(0, 0, 50, getHeight());
		canvas.drawRect(ringRect, ringPaint);
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
