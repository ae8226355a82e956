package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

import com.raltaria.creator.views.Modal;

/**
 * Answers the exit prompt. Positive calls showSaveDialog with true, negative finishes without it, and
 * any other button does nothing.
 */
final class DrawingExitDialogCallback implements Modal.DialogCallback {
    private DrawingActivity activity;

    DrawingExitDialogCallback(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.showSaveDialog(true);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.finish();
                break;
        }

    }
}
