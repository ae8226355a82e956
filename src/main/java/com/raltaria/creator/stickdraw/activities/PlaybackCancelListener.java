/*
 * Finishes the playback activity when the dialog it is registered on is cancelled, so cancelling
 * the dialog also leaves playback.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

final class PlaybackCancelListener implements DialogInterface.OnCancelListener {

    private PlaybackActivity activity;

    PlaybackCancelListener(PlaybackActivity act) {
        this.activity = act;
    }

    @Override
    public final void onCancel(DialogInterface item) {
        this.activity.finish();
    }
}
