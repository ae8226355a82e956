package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class ModeOneClickListener implements View.OnClickListener {

    private DrawingActivity activity;

    ModeOneClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the active bar before switching to bar 1.
        this.activity.toggleActiveBar(false);
        this.activity.changeToActiveBar(1);
    }
}
