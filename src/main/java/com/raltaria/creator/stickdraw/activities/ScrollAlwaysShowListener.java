package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

/**
 * Listener for the alwaysShow preference.
 */
final class ScrollAlwaysShowListener implements Preference.OnPreferenceChangeListener {

  /** The parent activity instance. */
  private GlobalPreferencesActivity activity;

  /**
   * Default Constructor.
   * 
   * @param parent
   *          Instance of the parent activity.
   */
  ScrollAlwaysShowListener(final GlobalPreferencesActivity parent) {
    activity = parent;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // newValue is cast to Boolean, so this listener fits only a two-state preference. Returning
    // true lets it persist the value too.
    activity.editor.putBoolean("com.raltaria.creator.stickdraw.prefs.scrollalwaysshow", (Boolean) newValue);
    activity.editor.commit();
    return true;
  }
}
