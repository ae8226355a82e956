/*
 * On a long press, leaves move mode and opens the paint settings effects menu anchored at
 * toolbarButton, returning true to consume the press.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class BrushButtonLongClickListener implements View.OnLongClickListener {

    private DrawingActivity activity;

    BrushButtonLongClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.activity.setMoveMode(false);
        this.activity.paintSettingView.showEffectsMenu(this.activity.toolbarButton);
        return true;
    }
}
