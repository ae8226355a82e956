package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

/**
 * Checkbox preference listener for the onion skinning preference.
 */
final class OnionSkinningListener implements Preference.OnPreferenceChangeListener {

  /** The parent activity instance. */
  private GlobalPreferencesActivity activity;

  /**
   * Default Constructor.
   * 
   * @param parent
   *          Instance of the parent activity.
   */
  OnionSkinningListener(final GlobalPreferencesActivity parent) {
    activity = parent;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // Flips the stored flag instead of reading newValue. An absent value counts as true, so the
    // first change stores false.
    activity.editor.putBoolean("com.raltaria.creator.stickdraw.prefs.useOnionSkinning",
        !activity.preferences.getBoolean("com.raltaria.creator.stickdraw.prefs.useOnionSkinning", true));
    activity.editor.commit();
    return true;
  }
}
