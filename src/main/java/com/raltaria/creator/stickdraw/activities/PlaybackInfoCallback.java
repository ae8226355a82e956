/*
 * Handles the info menu shown in mode 0. The info item opens the file info and the close item
 * finishes the playback activity.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.views.Modal;

final class PlaybackInfoCallback implements Modal.ListCallback {

    private PlaybackInfoClickListener owner;

    PlaybackInfoCallback(PlaybackInfoClickListener o) {
        this.owner = o;
    }

    @Override
    public final void onItemSelected(final String value, final int which) {
        // Items are matched by their displayed text, so these resources must be the ones
        // PlaybackInfoClickListener uses to build the list. Any other value is ignored.
        if (value.equals(AppUtils.getString(R.string.animation_info))) {
            this.owner.activity.showFileInfo();
        } else if (value.equals(AppUtils.getString(R.string.close))) {
            this.owner.activity.finish();
        }
    }
}
