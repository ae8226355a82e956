/*
 * When the colour dialog's positive button is pressed, applies the picker's selected colour to the
 * current animation and to every frame in it, then dismisses the shared colour modal. Any other
 * result does nothing here.
 */
package com.raltaria.creator.stickdraw.activities;

import android.app.Dialog;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.views.Modal;

final class ApplyBackgroundColorCallback implements Modal.DialogCallback {

    private PropertiesActivity activity;

    ApplyBackgroundColorCallback(PropertiesActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(int result) {
        switch (result) {
            case Dialog.BUTTON_POSITIVE:
                StickDraw.getCurrentAnimation().setBackgroundColor(activity.colorPickerView.getSelectedColor());

                // Each frame holds its own background colour, so this loop updates frames that
                // already exist as well as the animation's own colour.
                for (Frame frame : StickDraw.getCurrentAnimation()) {
                    frame.setBackgroundColor(activity.colorPickerView.getSelectedColor());
                }

                activity.colorModal.dismiss();

                break;
        }
    }
}
