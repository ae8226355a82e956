/*
 * Picks the play-once or repeat image for the repeat button from the playback view's repeat or
 * stepping state.
 */
package com.raltaria.creator.stickdraw.activities;

import com.raltaria.creator.stickdraw.R;

final class UpdateRepeatIconRunnable implements Runnable {

    private PlaybackActivity activity;
    private boolean playing;

    UpdateRepeatIconRunnable(PlaybackActivity act, boolean state) {
        this.activity = act;
        this.playing = state;
    }

    @Override
    public final void run() {
        // With the flag true, the play-once icon shows when the view is not repeating. With it
        // false, that icon shows when the view is not stepping. Otherwise the repeat icon shows.
        boolean result = playing ?
                !this.activity.playbackView.isRepeating() : !this.activity.playbackView.isStepping();


        if (result) {
            this.activity.repeatButton.setImageResource(R.drawable.ic_action_play_once);
        } else {
            this.activity.repeatButton.setImageResource(R.drawable.ic_action_play_repeat);
        }
    }
}
