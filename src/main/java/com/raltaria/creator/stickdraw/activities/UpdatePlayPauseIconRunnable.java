/*
 * Sets the play button to the pause image when constructed with true, and to the play image
 * otherwise.
 */
package com.raltaria.creator.stickdraw.activities;

import com.raltaria.creator.stickdraw.R;

final class UpdatePlayPauseIconRunnable implements Runnable {

    private PlaybackActivity activity;
    private boolean playing;

    UpdatePlayPauseIconRunnable(PlaybackActivity act, boolean state) {
        this.activity = act;
        this.playing = state;
    }

    @Override
    public final void run() {
        // The icon follows the caller's flag, not the playback view's state, so the caller must
        // pass the state that is actually in effect.
        if (playing) {
            this.activity.playButton.setImageResource(R.drawable.ic_action_media_pause);
        } else {
            this.activity.playButton.setImageResource(R.drawable.ic_action_media_play1);
        }
    }

}
