/*
 * Picks the play or pause image for the playback activity's play button from the playback view's
 * current state.
 */
package com.raltaria.creator.stickdraw.activities;

import com.raltaria.creator.stickdraw.R;

final class UpdatePlayIconRunnable implements Runnable {

    private PlaybackActivity activity;
    private boolean playing;

    UpdatePlayIconRunnable(PlaybackActivity act, boolean state) {
        this.activity = act;
        this.playing = state;
    }

    @Override
    public final void run() {
        // With playing true, the play icon shows whenever the view is not playing. With playing
        // false, it shows whenever the view is not paused. In every other case the pause icon
        // shows.
        if (playing? !this.activity.playbackView.isPlaying() :
            !this.activity.playbackView.isPaused()) {
            this.activity.playButton.setImageResource(R.drawable.ic_action_media_play1);
        } else {
            this.activity.playButton.setImageResource(R.drawable.ic_action_media_pause);
        }
    }
}
