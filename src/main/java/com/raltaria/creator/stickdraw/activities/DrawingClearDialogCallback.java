package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

import com.raltaria.creator.views.Modal$DialogCallback;

final class DrawingClearDialogCallback implements Modal$DialogCallback {
    private DrawingActivity activity;

    DrawingClearDialogCallback(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        // Only the positive button clears everything. The frame list and controls are refreshed to
        // match the cleared canvas.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.canvasView.clearAll();
            activity.frameList.refresh();
            activity.updateFrameControls();
        }
    }
}
