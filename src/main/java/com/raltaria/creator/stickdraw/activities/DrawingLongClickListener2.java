package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class DrawingLongClickListener2 implements View.OnLongClickListener {

    private DrawingActivity activity;

    DrawingLongClickListener2(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Whatever toggleNavigationBar returns decides whether the long press counts as handled.
        return activity.toggleNavigationBar();
    }
}
