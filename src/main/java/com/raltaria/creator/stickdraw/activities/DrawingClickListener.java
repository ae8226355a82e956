package com.raltaria.creator.stickdraw.activities;

import android.view.View;

/**
 * Sends every click to handleClick, whichever view was tapped.
 */
final class DrawingClickListener implements View.OnClickListener {
    private DrawingActivity activity;

    DrawingClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleClick();
    }
}
