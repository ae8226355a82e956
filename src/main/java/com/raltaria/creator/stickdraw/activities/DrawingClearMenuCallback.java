/*
 * Handles a pick from the clear menu by matching the chosen text against the localized labels.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.views.StringSubmitListener;

/**
 * Clear menu. Frame goes through showClearOptions; foreground and background are cleared on the
 * canvas, then the paint settings are refreshed.
 */
final class DrawingClearMenuCallback implements StringSubmitListener {
    private DrawingActivity activity;
    private View view;

    DrawingClearMenuCallback(DrawingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onSubmit(String value) {
        // Labels are compared with equals against the current string resources, so a value
        // matching none of them changes nothing.
        if (value.equals(AppUtils.getString(R.string.frame))) {
            activity.showClearOptions(view, false);
        } else if (value.equals(AppUtils.getString(R.string.foreground))) {
            activity.drawingView.clearStrokes();
            activity.paintSettingView.refresh();
        } else if (value.equals(AppUtils.getString(R.string.background))) {
            activity.drawingView.resetBackground();
            activity.paintSettingView.refresh();
        }
        // Reports the choice handled for every value, matched or not.
        return true;
    }
}
