/*
 * Handles the cut menu the same way as the copy menu, using cutSelection for frame and foreground.
 * A background cut puts the resource id into CopyPaster and then detaches it from the frame.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.CopyPaster;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.toast.ToastActivity;
import com.raltaria.creator.stickdraw.views.StringSubmitListener;

final class DrawingCutMenuCallback implements StringSubmitListener {
    private DrawingActivity activity;
    private View view;

    DrawingCutMenuCallback(DrawingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onSubmit(String value) {
        if (value.equals(AppUtils.getString(R.string.frame))) {
            activity.cutSelection(view, false, true);
        }
        else if (value.equals(AppUtils.getString(R.string.foreground))) {
            activity.cutSelection(view, false, false);
        }
        else if (value.equals(AppUtils.getString(R.string.background))) {
            if (activity.drawingView.getCurrentFrame().getBackgroundResourceId() != -1) {
                CopyPaster.instance().copy(activity.drawingView.getCurrentFrame().getBackgroundResourceId());
                // Setting -1 detaches the background, and showFrame redraws the same frame index
                // so the change becomes visible. Unlike copy, a successful cut shows no toast.
                activity.drawingView.getCurrentFrame().setBackgroundResourceId(-1);
                activity.drawingView.showFrame(activity.drawingView.getFrameIndex());
            } else {
                ToastActivity.showShortToast(activity, AppUtils.getString(R.string.error_no_cut));
            }
        }
        // Returns true for every label, matched or not.
        return true;
    }
}
