/*
 * Dispatches the drawing menu by label to preview, timer, properties, save or close. Labels are
 * compared with localized resource strings, so a value that matches none of them does nothing.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.AppDialogs;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.views.StringSubmitListener;
import com.raltaria.creator.stickdraw.views.TimerDialog;

final class DrawingMenuCallback implements StringSubmitListener {
    private DrawingActivity activity;


    DrawingMenuCallback(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSubmit(String value) {
        if (value.equals(AppUtils.getString(R.string.preview))) {
            AppDialogs.showPreview(activity);
        } else if (value.equals(AppUtils.getString(R.string.animation_timer))) {
            // A new timer dialog is built each time this option is chosen.
            new TimerDialog(activity).show();
        } else if (value.equals(AppUtils.getString(R.string.properties))) {
            // activityType is passed on to the properties dialog.
            AppDialogs.showProperties(activity, activity.activityType);
        } else if (value.equals(AppUtils.getString(R.string.save))) {
            // Shows the current frame again before saving. showSaveDialog gets false here and true
            // from the exit dialog.
            activity.drawingView.showFrame(activity.drawingView.getFrameIndex());
            activity.showSaveDialog(false);
        } else if (value.equals(AppUtils.getString(R.string.close))) {
            // A true result from confirmUnsavedChanges keeps the activity open here.
            if (!activity.confirmUnsavedChanges()) {
                activity.finish();
            }
        }
        // Returns true for every label.
        return true;
    }
}
