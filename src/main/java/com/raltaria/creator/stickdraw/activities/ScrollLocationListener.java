package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

/**
 * Listener for the scrollLocation preference.
 */
final class ScrollLocationListener implements Preference.OnPreferenceChangeListener {

  /** The parent activity instance. */
  private GlobalPreferencesActivity activity;

  /**
   * Default Constructor.
   * 
   * @param parent
   *          Instance of the parent activity.
   */
  ScrollLocationListener(final GlobalPreferencesActivity parent) {
    activity = parent;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // Stores the string form of newValue and shows the same text as the summary. Returning true
    // lets the preference keep the value too.
    activity.editor.putString("com.raltaria.creator.stickdraw.prefs.scrolllocation", newValue.toString());
    activity.editor.commit();
    activity.findPreference("pref_toolbarstyle_scrolllocation").setSummary(newValue.toString());
    return true;
  }
}
