/*
 * Switches DrawingActivity's window to fullscreen, redraws the decor view and reloads preferences.
 * FLAG_FULLSCREEN is passed as both value and mask, so no other window flag changes.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.WindowManager;

final class DrawingFullscreenRunnable implements Runnable {
    private DrawingActivity activity;

    DrawingFullscreenRunnable(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().invalidate();
        activity.loadPreferences();
    }
}
