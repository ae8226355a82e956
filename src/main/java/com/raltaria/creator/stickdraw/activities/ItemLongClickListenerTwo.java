package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class ItemLongClickListenerTwo implements View.OnLongClickListener {

    private DrawingActivity activity;

    ItemLongClickListenerTwo(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Hides the active bar, then opens the paint-mode settings anchored at toolbarButton.
        this.activity.toggleActiveBar(false);
        this.activity.showPaintModeSettingView(this.activity.toolbarButton);
        return true;
    }
}
