package com.raltaria.creator.stickdraw.activities;

import android.view.View;

/**
 * Behaves like DrawingLongClickListener; both delegate to toggleNavigationBar.
 */
final class DrawingSecondaryLongClickListener implements View.OnLongClickListener {
    private DrawingActivity activity;

    DrawingSecondaryLongClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return activity.toggleNavigationBar();
    }
}
