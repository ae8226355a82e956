/*
 * Stores the chosen toolbar style and shows it as the summary. The two scroll-related preferences
 * are enabled only when the value equals the localized scroll string.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;

final class ToolbarStyleChangeListener implements Preference.OnPreferenceChangeListener {

    private GlobalPreferencesActivity activity;

    ToolbarStyleChangeListener(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean onPreferenceChange(Preference item, Object value) {
        // The value is compared with the translated resource text, so the style's stored value
        // must match that text for the scroll options to be enabled.
        activity.findPreference("pref_toolbarstyle_scrolllocation").setEnabled(value.equals(AppUtils.getString(R.string.scroll)));
        activity.findPreference("pref_toolbarstyle_scrollalwaysshow").setEnabled(value.equals(AppUtils.getString(R.string.scroll)));

        activity.findPreference("pref_toolbarstyle").setSummary(value.toString());

        // The raw value is stored under the prefs key and committed at once.
        activity.editor.putString("com.raltaria.creator.stickdraw.prefs.toolbarstyle", value.toString());
        activity.editor.commit();

        // Returning true lets the list preference keep the new value too.
        return true;
    }
}
