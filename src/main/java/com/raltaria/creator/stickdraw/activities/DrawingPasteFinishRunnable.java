/*
 * Runs after a paste to refresh the paint settings and navigation bar, redraw the current frame
 * and hide the progress dialog. It reaches the activity through its DrawingPasteRunnable owner.
 */
package com.raltaria.creator.stickdraw.activities;

final class DrawingPasteFinishRunnable implements Runnable {
    private DrawingPasteRunnable owner;

    DrawingPasteFinishRunnable(DrawingPasteRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.paintSettingView.refresh();
        owner.activity.updateNavigationBar();
        owner.activity.drawingView.showFrame(owner.activity.drawingView.getFrameIndex());
        owner.activity.progressDialog.hide();
    }
}
