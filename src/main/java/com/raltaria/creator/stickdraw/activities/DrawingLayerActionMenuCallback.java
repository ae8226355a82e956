package com.raltaria.creator.stickdraw.activities;

import android.view.View;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.views.StringSubmitListener;

/**
 * Clear menu. Frame goes through access$2900; foreground and background are cleared on the canvas,
 * then the frame list is refreshed.
 */
final class DrawingLayerActionMenuCallback implements StringSubmitListener {
    private DrawingActivity activity;
    private View view;

    DrawingLayerActionMenuCallback(DrawingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onSubmit(String value) {
        if (value.equals(android.support.v4.a.a.getString(R.string.frame))) {
            DrawingActivity.access$2900(activity, view, false);
        } else if (value.equals(android.support.v4.a.a.getString(R.string.foreground))) {
            activity.canvasView.clearForeground();
            activity.frameList.refresh();
        } else if (value.equals(android.support.v4.a.a.getString(R.string.background))) {
            activity.canvasView.clearBackground();
            activity.frameList.refresh();
        }
        return true;
    }
}
