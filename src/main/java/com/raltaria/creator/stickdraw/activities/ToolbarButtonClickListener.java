/*
 * Click handler for the toolbar button; the long-press handler, ToolbarButtonLongClickListener,
 * opens the more menu instead of toggling the bar.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class ToolbarButtonClickListener implements View.OnClickListener {

    private DrawingActivity activity;

    ToolbarButtonClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Leaves move mode before toggling the active bar (type 0).
        this.activity.setMoveMode(false);
        this.activity.toggleToolbar(0);
    }
}
