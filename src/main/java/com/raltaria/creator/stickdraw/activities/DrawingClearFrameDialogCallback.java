package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

import com.raltaria.creator.views.Modal;

final class DrawingClearFrameDialogCallback implements Modal.DialogCallback {
    private DrawingActivity activity;

    DrawingClearFrameDialogCallback(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        // Only the positive button clears the current frame. The paint settings are refreshed so
        // they match the canvas.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.drawingView.clearFrame();
            activity.paintSettingView.refresh();
        }
    }
}
