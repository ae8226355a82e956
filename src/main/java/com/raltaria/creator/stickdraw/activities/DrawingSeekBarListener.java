/*
 * Shows the frame that the seek bar position points to.
 */
package com.raltaria.creator.stickdraw.activities;

import android.widget.SeekBar;

final class DrawingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private DrawingActivity activity;

    DrawingSeekBarListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false for programmatic setProgress calls, so only a drag or tap changes the
        // frame. progress is used directly as the frame index.
        if (fromUser) {
            activity.drawingView.showFrame(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
