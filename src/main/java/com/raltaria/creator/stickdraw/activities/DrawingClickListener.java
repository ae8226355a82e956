package com.raltaria.creator.stickdraw.activities;

import android.view.View;

/**
 * Sends every click to moveFrameBackward, whichever view was tapped.
 */
final class DrawingClickListener implements View.OnClickListener {
    private DrawingActivity activity;

    DrawingClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.moveFrameBackward();
    }
}
