/*
 * Runs the given Runnable only when the dialog's positive button is pressed. Any other button does
 * nothing.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

import com.raltaria.creator.views.Modal;

final class DrawingRunnableDialogCallback implements Modal.DialogCallback {
    private Runnable runnable;

    DrawingRunnableDialogCallback(DrawingActivity activity, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            runnable.run();
        }
    }
}
