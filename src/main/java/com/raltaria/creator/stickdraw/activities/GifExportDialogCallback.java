/*
 * Handles the two buttons of the modal that asks whether to stop a GIF export. A negative answer
 * turns the export screen's cancel button back on. A positive answer shows the activity's progress
 * dialog and tells the active encoder to cancel.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.views.Modal;

final class GifExportDialogCallback implements Modal.DialogCallback {
    private GifExportActivity activity;

    GifExportDialogCallback(GifExportActivity gifExportActivity) {
        this.activity = gifExportActivity;
    }

    @Override
    public final void onClick(final int code) {
        switch (code) {
            // Declining only re-enables the cancel button, so the user can ask again; the encoder
            // keeps running.
            case DialogInterface.BUTTON_NEGATIVE: {
                this.activity.findViewById(R.id.gifexport_cancelButton).setEnabled(true);
                break;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                // The progress dialog is made non-cancelable before it is shown, so the back key
                // cannot dismiss it while the encoder is stopping.
                this.activity.progressDialog.setCancelable(false);
                this.activity.progressDialog.show();
                this.activity.activeEncoder.cancel();
                break;
            }
            default: {
                break;
            }
        }
    }
}
