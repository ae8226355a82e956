/*
 * Click handler for the brush button; the long-press handler, BrushButtonLongClickListener, opens
 * the effects menu instead of the toolbar.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class BrushButtonClickListener implements View.OnClickListener {

    private DrawingActivity activity;

    BrushButtonClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Leaves move mode before toggling the paint settings (type 1).
        this.activity.setMoveMode(false);
        this.activity.toggleToolbar(1);
    }
}
