/*
 * Opens the properties screen's colour modal with the picker preset to the current animation's
 * background colour.
 */
package com.raltaria.creator.stickdraw.activities;

import android.preference.Preference;

import com.raltaria.creator.stickdraw.StickDraw;

final class PickBackgroundColorClickListener implements Preference.OnPreferenceClickListener {

    private PropertiesActivity activity;

    PickBackgroundColorClickListener(PropertiesActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onPreferenceClick(Preference item) {
        // Presetting before show makes the picker start from the animation's stored colour, not
        // the last colour picked.
        activity.colorPickerView.setSelectedColor(StickDraw.getCurrentAnimation().getBackgroundColor());
        activity.colorModal.show();

        return true;
    }
}
