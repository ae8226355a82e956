package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class ModeZeroClickListener implements View.OnClickListener {

    private DrawingActivity activity;

    ModeZeroClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the active bar before switching to bar 0.
        this.activity.toggleActiveBar(false);
        this.activity.changeToActiveBar(0);
    }
}
