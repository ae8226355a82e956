package com.raltaria.creator.stickdraw.activities;

import android.view.View;

/**
 * Hands the export button click to the activity's static startExport.
 */
final class GifExportButtonListener implements View.OnClickListener {
    private GifExportActivity activity;

    GifExportButtonListener(GifExportActivity gifExportActivity) {
        this.activity = gifExportActivity;
    }

    @Override
    public final void onClick(final View view) {
        GifExportActivity.startExport(this.activity);
    }
}
