/*
 * Handles the list shown in playback mode 1. The timer item opens the activity's timer dialog and
 * the close item finishes the activity.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.views.Modal;

final class PlaybackTimerCallback implements Modal.ListCallback {

    private PlaybackInfoClickListener owner;

    PlaybackTimerCallback(PlaybackInfoClickListener o) {
        this.owner = o;
    }

    @Override
    public final void onItemSelected(final String value, final int which) {
        // Matching is by displayed text, so this must use the same string resources as the list
        // PlaybackInfoClickListener builds.
        if (value.equals(AppUtils.getString(R.string.animation_timer))) {
            this.owner.activity.timerDialog.show();
        } else if (value.equals(AppUtils.getString(R.string.close))) {
            this.owner.activity.finish();
        }
    }
}
