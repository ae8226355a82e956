/*
 * Flips the stored draw-frame-number flag whenever its preference changes and commits it through
 * the activity's editor.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

final class DrawFrameNumberToggleListener implements Preference.OnPreferenceChangeListener {

    private GlobalPreferencesActivity activity;

    DrawFrameNumberToggleListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceChange(Preference item, Object value) {
        // Unlike the other toggles, the default read here is true, so the first change with
        // nothing stored writes false.
        activity.editor.putBoolean("com.raltaria.creator.stickdraw.prefs.drawFrameNumber", !activity.preferences
                .getBoolean("com.raltaria.creator.stickdraw.prefs.drawFrameNumber", true));
        activity.editor.commit();

        return true;
    }
}
