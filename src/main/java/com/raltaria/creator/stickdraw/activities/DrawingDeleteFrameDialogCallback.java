package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

import com.raltaria.creator.views.Modal;

final class DrawingDeleteFrameDialogCallback implements Modal.DialogCallback {
    private DrawingActivity activity;

    DrawingDeleteFrameDialogCallback(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        // Only the positive button deletes the frame. The paint settings and navigation bar are
        // refreshed to match the canvas.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.drawingView.deleteFrame();
            activity.paintSettingView.refresh();
            activity.updateNavigationBar();
        }
    }
}
