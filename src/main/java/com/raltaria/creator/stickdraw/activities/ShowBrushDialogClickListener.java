/*
 * Opens the brush settings dialog from its preference, whose result is then handled by
 * ForegroundBrushListener.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

final class ShowBrushDialogClickListener implements Preference.OnPreferenceClickListener {

    private GlobalPreferencesActivity activity;

    ShowBrushDialogClickListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceClick(Preference item) {
        activity.brushSettings.show();
        // Returning true marks the click as handled.
        return true;
    }
}
