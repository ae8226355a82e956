/*
 * Keeps the export height in step with the width when the keep-ratio checkbox is ticked. On a
 * focus change of the width field, it derives a height from the typed width, the screen size and
 * the animation's orientation, and writes it into the height field.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.res.Configuration;
import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

final class GifExportWidthFocusListener implements View.OnFocusChangeListener {
    private GifExportActivity activity;

    GifExportWidthFocusListener(GifExportActivity gifExportActivity) {
        this.activity = gifExportActivity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // This fires whether the field gains or loses focus, because hasFocus is never checked.
        if (this.activity.ratioCheckBox.isChecked()) {
            // Portrait uses inverseScaleByOrientation here and landscape uses scaleByOrientation,
            // the reverse of the height listener, so converting one way and back uses a matching
            // pair.
            this.activity.heightView.setText("" + (StickDraw.getCurrentAnimation().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? ToastActivity.inverseScaleByOrientation(AppUtils.parseInt(this.activity.widthView.getText().toString(), -1), AppUtils.getScreenSize(StickDraw.getCurrentAnimation().getOrientation()), StickDraw.getCurrentAnimation().getOrientation()) : ToastActivity.scaleByOrientation(AppUtils.parseInt(this.activity.widthView.getText().toString(), -1), AppUtils.getScreenSize(StickDraw.getCurrentAnimation().getOrientation()), StickDraw.getCurrentAnimation().getOrientation())));
        }
    }
}
