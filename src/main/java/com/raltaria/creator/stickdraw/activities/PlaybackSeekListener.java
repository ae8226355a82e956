package com.raltaria.creator.stickdraw.activities;

import android.widget.SeekBar;

import com.raltaria.creator.stickdraw.StickDraw;

/**
 * Moves playback to the dragged position and shows that frame.
 */
final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

    private PlaybackActivity activity;

    PlaybackSeekListener(PlaybackActivity act) {
        this.activity = act;
    }

    @Override
    public final void onProgressChanged(SeekBar item, int progress, boolean isDragging) {
        // Only user drags seek; programmatic progress changes are ignored. Position p shows frame
        // p - 1 (see onFrameChanged), and position 0 has no frame.
        if (isDragging && progress > 0) {
            try {
                this.activity.playbackView.seekTo(progress - 1);
                this.activity.playbackView.onFrame(StickDraw.getCurrentAnimation().get(progress - 1));
            } catch (IndexOutOfBoundsException e) {
                // positions without a frame are ignored
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar item) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar item) {
    }
}
