/*
 * Flips the stored search-to-show-navigation flag whenever its preference changes and commits it.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

final class SearchToShowNavigationToggleListener implements Preference.OnPreferenceChangeListener {

    private GlobalPreferencesActivity activity;

    SearchToShowNavigationToggleListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceChange(Preference item, Object value) {
        // The written value is the opposite of the stored flag (default false), not the value
        // passed in.
        activity.editor.putBoolean("com.raltaria.creator.stickdraw.prefs.searchToShowNavigation", !activity.preferences.getBoolean("com.raltaria.creator.stickdraw.prefs.searchToShowNavigation", false));
        activity.editor.commit();

        return true;
    }
}
