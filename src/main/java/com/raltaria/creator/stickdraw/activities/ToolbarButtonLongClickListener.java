package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class ToolbarButtonLongClickListener implements View.OnLongClickListener {

    private DrawingActivity activity;

    ToolbarButtonLongClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Leaves move mode, then opens the more menu anchored at toolbarButton.
        this.activity.setMoveMode(false);
        this.activity.showMoreMenu(this.activity.toolbarButton);
        return true;
    }
}
