/*
 * Saves the brush colour and size picked in the global preferences brush dialog. It then sets the
 * dialog's seek bar and colour picker to those values and dismisses the dialog.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.views.BrushColorListener;

final class ForegroundBrushListener implements BrushColorListener {

    private GlobalPreferencesActivity activity;

    ForegroundBrushListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final void onColorAndSizeChanged(final int color, final int size) {
        AppUtils.setPreference("com.raltaria.creator.stickdraw.pref.foregroundColor", color);
        AppUtils.setPreference("com.raltaria.creator.stickdraw.pref.brushSize", size);

        // The controls are set after saving, so they match the stored values the next time the
        // dialog opens.
        activity.brushSettings.getBrushSeekBar().setProgress(size);
        activity.brushSettings.getColorPicker().setSelectedColor(color);
        activity.brushSettings.dismiss();
    }
}
