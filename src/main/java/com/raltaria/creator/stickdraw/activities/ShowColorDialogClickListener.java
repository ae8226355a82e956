/*
 * Opens the default background colour dialog from its preference, whose final choice is handled by
 * BackgroundColorListener.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

final class ShowColorDialogClickListener implements Preference.OnPreferenceClickListener {

    private GlobalPreferencesActivity activity;

    ShowColorDialogClickListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceClick(Preference item) {
        activity.dialog.show();
        return true;
    }
}
