/*
 * Flips the stored back-as-undo flag whenever its preference changes, writing it through the
 * activity's shared editor.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

final class BackAsUndoToggleListener implements Preference.OnPreferenceChangeListener {

    private GlobalPreferencesActivity activity;

    BackAsUndoToggleListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceChange(Preference item, Object value) {
        // The new value is the opposite of the stored flag, not the value passed in. When nothing
        // is stored yet, the default false is read and true is written.
        activity.editor.putBoolean("com.raltaria.creator.stickdraw.prefs.backAsUndo", !activity.preferences.getBoolean("com.raltaria.creator.stickdraw.prefs.backAsUndo", false));
        activity.editor.commit();

        return true;
    }
}
