/*
 * Copies an edited author value into the current animation and shows it in the preference's text
 * and summary.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.raltaria.creator.stickdraw.StickDraw;

final class AuthorPreferenceListener implements Preference.OnPreferenceChangeListener {

    AuthorPreferenceListener(PropertiesActivity activity) {
    }

    @Override
    public final boolean onPreferenceChange(Preference item, Object value) {
        // value + "" turns a null value into the text "null".
        StickDraw.getCurrentAnimation().setAuthor(value + "");

        ((EditTextPreference) item).setText(value + "");
        item.setSummary(value + "");

        return true;
    }
}
