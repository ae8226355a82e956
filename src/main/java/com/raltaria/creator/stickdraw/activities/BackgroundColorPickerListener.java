/*
 * Follows colour selections in the properties screen's picker. Once a choice is final, it becomes
 * the current animation's background and the modal closes.
 */
package com.raltaria.creator.stickdraw.activities;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.views.colorpicker.ColorSelectionListener;

final class BackgroundColorPickerListener implements ColorSelectionListener {

    private PropertiesActivity activity;

    BackgroundColorPickerListener(PropertiesActivity act) {
        this.activity = act;
    }

    @Override
    public final void onColorSelected(int color, boolean isDone) {
        // The picker is updated on every selection, final or not, so it keeps showing the latest
        // colour.
        activity.colorPickerView.setSelectedColor(color);

        if (isDone) {
            // Only the animation's colour is set here. ApplyBackgroundColorCallback also updates
            // each frame.
            StickDraw.getCurrentAnimation().setBackgroundColor(color);
            activity.colorModal.dismiss();
        }
    }
}
