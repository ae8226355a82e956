package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

import com.raltaria.creator.views.Modal;

/**
 * Receives the text from the input dialog. finishWhenSaved is carried through to the task that
 * DrawingInputRunnable starts.
 */
final class DrawingInputCallback implements Modal.InputCallback {

    final DrawingActivity activity;
    final boolean finishWhenSaved;

    DrawingInputCallback(DrawingActivity activity, boolean finishWhenSaved) {
        this.activity = activity;
        this.finishWhenSaved = finishWhenSaved;
    }

    @Override
    public void onInput(int which, CharSequence string) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String prefix = string.toString();

                // The text goes two ways: as a String to confirmFilename, and unconverted to the
                // runnable passed along with it.
                DrawingActivity.confirmFilename(activity, activity, prefix, new DrawingInputRunnable(this, string));
                break;
        }

    }

}
