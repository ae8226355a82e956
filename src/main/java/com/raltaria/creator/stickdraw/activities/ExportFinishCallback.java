/*
 * Closes the video export screen when its info modal reports a click, whatever the button.
 */
package com.raltaria.creator.stickdraw.activities;

import com.raltaria.creator.views.Modal;

final class ExportFinishCallback implements Modal.DialogCallback {

    private VideoExportActivity activity;

    ExportFinishCallback(VideoExportActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(int result) {
        this.activity.finish();
    }
}
