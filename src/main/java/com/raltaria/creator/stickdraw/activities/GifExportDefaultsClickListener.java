package com.raltaria.creator.stickdraw.activities;

import android.view.View;

/**
 * Restores the form's default values through the activity's static showAnimationSettings.
 */
final class GifExportDefaultsClickListener implements View.OnClickListener {
    private GifExportActivity activity;

    GifExportDefaultsClickListener(GifExportActivity gifExportActivity) {
        this.activity = gifExportActivity;
    }

    @Override
    public final void onClick(final View view) {
        GifExportActivity.showAnimationSettings(this.activity);
    }
}
