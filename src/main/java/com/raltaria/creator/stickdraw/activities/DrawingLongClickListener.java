package com.raltaria.creator.stickdraw.activities;

import android.view.View;

/**
 * The result of toggleNavigationBar decides whether the long press is consumed.
 */
final class DrawingLongClickListener implements View.OnLongClickListener {
    private DrawingActivity activity;

    DrawingLongClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return activity.toggleNavigationBar();
    }
}
