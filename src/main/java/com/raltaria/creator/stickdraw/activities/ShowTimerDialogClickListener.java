package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

/**
 * Opens the timer dialog; returning true marks the click handled.
 */
final class ShowTimerDialogClickListener implements Preference.OnPreferenceClickListener {

    private PropertiesActivity activity;

    ShowTimerDialogClickListener(PropertiesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceClick(Preference item) {
        activity.timerDialog.show();
        return true;
    }
}
