/*
 * When the playback info button is tapped, shows a two-item list chosen by the playback view's
 * mode. Mode 0 gets animation info and close, handled by PlaybackInfoCallback. Mode 1 gets timer
 * and close, handled by PlaybackTimerCallback.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.views.Modal;

final class PlaybackInfoClickListener implements View.OnClickListener {

    /**
     * Package-visible and final, so both callbacks reach the activity through their owner.
     */
    final PlaybackActivity activity;
    
    PlaybackInfoClickListener(PlaybackActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View item) {
        // Modes other than 0 and 1 show no list.
        switch (this.activity.playbackView.getPlaybackMode()) {
            case 0:
                Modal.createList(
                        this.activity,
                        AppUtils.getString(R.string.animation_info),
                        AppUtils.getString(R.string.close)
                ).showWithCallback(new PlaybackInfoCallback(PlaybackInfoClickListener.this));

                break;
            case 1:
                Modal.createList(
                        this.activity,
                        AppUtils.getString(R.string.animation_timer),
                        AppUtils.getString(R.string.close)
                ).showWithCallback(new PlaybackTimerCallback(PlaybackInfoClickListener.this));
                break;
        }
    }
}
