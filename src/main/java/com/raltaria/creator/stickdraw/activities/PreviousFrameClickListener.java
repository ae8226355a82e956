package com.raltaria.creator.stickdraw.activities;

import android.view.View;

/**
 * Sends every click to moveFrameBackward, whichever view was tapped.
 */
final class PreviousFrameClickListener implements View.OnClickListener {
    private DrawingActivity activity;

    PreviousFrameClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.moveFrameBackward();
    }
}
