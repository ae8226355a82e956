/*
 * Closes the GIF export activity whenever the dialog this listener is attached to is cancelled,
 * for example with the back key.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;

final class GifExportCancelListener implements DialogInterface.OnCancelListener {
    private GifExportActivity activity;

    GifExportCancelListener(GifExportActivity gifExportActivity) {
        this.activity = gifExportActivity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.finish();
    }
}
