/*
 * Saves the default background colour from the global preferences colour picker once the selection
 * is final, then sets the picker to that colour and closes the dialog.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.views.colorpicker.ColorSelectionListener;

final class BackgroundColorListener implements ColorSelectionListener {

    private GlobalPreferencesActivity activity;

    BackgroundColorListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final void onColorSelected(final int color, boolean isDone) {
        // Selections that are not final are ignored, so nothing is stored until the user finishes
        // picking.
        if (isDone) {
            AppUtils.setPreference("com.raltaria.creator.stickdraw.pref.backgroundColor", color);
            activity.colorPicker.setSelectedColor(color);
            activity.dialog.dismiss();
        }
    }
}
