/*
 * Refreshes the play button icon on the UI thread when the button is tapped, using
 * UpdatePlayIconRunnable with playing set to true.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class PlaybackPlayClickListener implements View.OnClickListener {

    private PlaybackActivity activity;

    PlaybackPlayClickListener(PlaybackActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View item) {
        activity.runOnUiThread(new UpdatePlayIconRunnable(this.activity, true));
    }
}
