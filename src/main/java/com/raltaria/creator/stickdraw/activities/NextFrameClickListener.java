/*
 * Click listener that advances the drawing activity to the next frame through moveFrameForward.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class NextFrameClickListener implements View.OnClickListener {

    private DrawingActivity activity;

    NextFrameClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.moveFrameForward();
    }
}
