/*
 * Flips the stored volume-to-navigate flag whenever its preference changes and commits it.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

final class VolumeToNavigateToggleListener implements Preference.OnPreferenceChangeListener {

    private GlobalPreferencesActivity activity;

    VolumeToNavigateToggleListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceChange(Preference item, Object value) {
        // The written value is the opposite of the stored flag (default false), not the value
        // passed in.
        activity.editor.putBoolean("com.raltaria.creator.stickdraw.prefs.volumeToNavigate", !activity.preferences.getBoolean("com.raltaria.creator.stickdraw.prefs.volumeToNavigate", false));
        activity.editor.commit();

        return true;
    }
}
