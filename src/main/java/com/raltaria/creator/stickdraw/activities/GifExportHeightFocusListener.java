/*
 * Keeps the export width in step with the height when the keep-ratio checkbox is ticked. On a
 * focus change of the height field, it derives a width from the typed height, the screen size and
 * the animation's orientation, and writes it into the width field.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.res.Configuration;
import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

final class GifExportHeightFocusListener implements View.OnFocusChangeListener {
    private GifExportActivity activity;

    GifExportHeightFocusListener(GifExportActivity gifExportActivity) {
        this.activity = gifExportActivity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // This runs on both gaining and losing focus, because hasFocus is never checked; with the
        // checkbox clear nothing changes.
        if (this.activity.ratioCheckBox.isChecked()) {
            // In portrait the height goes through scaleByOrientation, otherwise through
            // inverseScaleByOrientation; the width listener uses the opposite pair, so the two
            // fields convert in matching directions.
            this.activity.widthView.setText("" + (StickDraw.getCurrentAnimation().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? ToastActivity.scaleByOrientation(AppUtils.parseInt(this.activity.heightView.getText().toString(), -1), AppUtils.getScreenSize(StickDraw.getCurrentAnimation().getOrientation()), StickDraw.getCurrentAnimation().getOrientation()) : ToastActivity.inverseScaleByOrientation(AppUtils.parseInt(this.activity.heightView.getText().toString(), -1), AppUtils.getScreenSize(StickDraw.getCurrentAnimation().getOrientation()), StickDraw.getCurrentAnimation().getOrientation())));
        }
    }
}
