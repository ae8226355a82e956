/*
 * Handles a choice from the copy menu by comparing the submitted value with the localized frame,
 * foreground and background strings. The third argument of copySelection tells frame (true) from
 * foreground (false).
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.CopyPaster;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.toast.ToastActivity;
import com.raltaria.creator.stickdraw.views.StringSubmitListener;

/**
 * Copy menu. Frame and foreground go through copySelection, while the background is copied here by
 * its resource id.
 */
final class DrawingCopyMenuCallback implements StringSubmitListener {
    private DrawingActivity activity;
    private View view;

    DrawingCopyMenuCallback(DrawingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onSubmit(String value) {
        if (value.equals(AppUtils.getString(R.string.frame))) {
            activity.copySelection(view, false, true);
        }
        else if (value.equals(AppUtils.getString(R.string.foreground))) {
            activity.copySelection(view, false, false);
        }
        else if (value.equals(AppUtils.getString(R.string.background))) {
            // -1 marks a frame with no background resource, so there is nothing to copy and an
            // error toast is shown instead.
            if (activity.drawingView.getCurrentFrame().getBackgroundResourceId() != -1) {
                CopyPaster.instance().copy(activity.drawingView.getCurrentFrame().getBackgroundResourceId());
                ToastActivity.showShortToast(activity,
                        AppUtils.getString(R.string.copied));
            }
            else {
                ToastActivity.showShortToast(activity,
                        AppUtils.getString(R.string.error_no_copy));
            }
        }
        // Returns true for every value, including one that matches none of the three labels.
        return true;
    }
}
