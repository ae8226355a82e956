/*
 * Finishes DrawingActivity whenever the dialog it is attached to is cancelled, for example by the
 * back button.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

final class DrawingCancelListener implements DialogInterface.OnCancelListener {
    private DrawingActivity activity;

    DrawingCancelListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        activity.finish();
    }
}
