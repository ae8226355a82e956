/*
 * Flips the stored vibrate-on-frame-change flag whenever its preference changes and commits it.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

final class VibrateToggleListener implements Preference.OnPreferenceChangeListener {

    private GlobalPreferencesActivity activity;

    VibrateToggleListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceChange(Preference item, Object value) {
        // The written value is the opposite of the stored flag, not the value passed in. When
        // nothing is stored yet, the default false becomes true.
        activity.editor.putBoolean("com.raltaria.creator.stickdraw.prefs.vibrateOnFrameChanged", !activity.preferences
                .getBoolean("com.raltaria.creator.stickdraw.prefs.vibrateOnFrameChanged", false));
        activity.editor.commit();

        return true;
    }
}
