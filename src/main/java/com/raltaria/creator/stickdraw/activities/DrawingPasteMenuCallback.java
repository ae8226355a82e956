/*
 * Turns a paste menu choice into a startPaste call with the matching layer number.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.views.StringSubmitListener;

/**
 * Maps the chosen label to a layer number for startPaste: frame is 0, foreground 1,
 * background 2.
 */
final class DrawingPasteMenuCallback implements StringSubmitListener {
    private DrawingActivity activity;

    DrawingPasteMenuCallback(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSubmit(String value) {
        // The frame test stands alone, so a frame label still reaches the if/else below. It
        // matches neither foreground nor background there, so only startPaste(0) runs.
        if (value.equals(AppUtils.getString(R.string.frame))) {
            activity.startPaste(0);
        }
        if (value.equals(AppUtils.getString(R.string.foreground))) {
            activity.startPaste(1);
        }
        else {
            if (value.equals(AppUtils.getString(R.string.background))) {
                activity.startPaste(2);
            }
        }
        return true;
    }
}
