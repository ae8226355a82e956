/*
 * Applies a changed paint style to the drawing view as a new stroke and to the brush button's
 * display. When the change is programmatic and scrollAlwaysShow is set, activeBar is also made
 * visible.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

import com.raltaria.creator.stickdraw.graphics.PaintStyle;
import com.raltaria.creator.stickdraw.views.PaintStyleListener;

final class DrawingChangeListener implements PaintStyleListener {

    private DrawingActivity activity;

    DrawingChangeListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaintStyleChanged(PaintStyle paint, boolean programmatically) {
        if (programmatically && (this.activity.scrollAlwaysShow)) {
            this.activity.activeBar.setVisibility(View.VISIBLE);
        }
        this.activity.drawingView.addStroke(paint);
        this.activity.brushButton.setBrushSettings(paint);
    }
}
