package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class ModeZeroClickListener implements View.OnClickListener {

    private DrawingActivity activity;

    ModeZeroClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Leaves move mode before toggling the active bar (type 0).
        this.activity.setMoveMode(false);
        this.activity.toggleToolbar(0);
    }
}
