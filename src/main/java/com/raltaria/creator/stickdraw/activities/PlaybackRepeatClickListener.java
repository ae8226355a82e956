/*
 * Refreshes the repeat button icon on the UI thread when the button is tapped, using
 * UpdateRepeatIconRunnable with its flag set to true.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class PlaybackRepeatClickListener implements View.OnClickListener {

    private PlaybackActivity activity;
    
    PlaybackRepeatClickListener(PlaybackActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View item) {
        activity.runOnUiThread(new UpdateRepeatIconRunnable(this.activity, true));
    }
}
