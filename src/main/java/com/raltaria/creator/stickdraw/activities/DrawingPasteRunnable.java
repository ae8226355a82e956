/*
 * Pastes the CopyPaster contents into the current frame, then posts the UI refresh to the UI
 * thread.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.CopyPaster;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

final class DrawingPasteRunnable implements Runnable {
    final DrawingActivity activity;
    /**
     * -1 pastes whatever was copied last, and any other value is passed to pasteInto as the layer.
     */
    private int mode;

    DrawingPasteRunnable(DrawingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        boolean res = false;
        switch (mode) {
            case -1:
                res = CopyPaster.instance().pasteLastInto(activity.drawingView.getCurrentFrame());
                break;
            default:
                res = CopyPaster.instance().pasteInto(activity.drawingView.getCurrentFrame(), mode);
                break;
        }

        // A false result from either paste call shows an error toast, and the refresh below still
        // runs.
        if (!res) {
            ToastActivity.showShortToast(activity,
                    AppUtils.getString(R.string.error_no_paste));
        }

        // The follow-up is posted with runOnUiThread, so it runs on the UI thread whichever thread
        // calls run().
        activity.runOnUiThread(new DrawingPasteFinishRunnable(this));
    }

}
