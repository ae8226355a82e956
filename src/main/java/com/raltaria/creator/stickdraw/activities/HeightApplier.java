package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.StickDraw;

final class HeightApplier implements Runnable {
    private DrawingActivity activity;
    private View view;

    HeightApplier(final DrawingActivity activity, final View toolWrapper) {
        this.activity = activity;
        view = toolWrapper;
    }

    @Override
    public final void run() {
        int height = view.getHeight();
        // A zero height, as before layout, falls back to 90 times the density, so 1.5 gives 135
        // and 2.0 gives 180.
        if (height == 0) {
            height = (int) (AppUtils.getScreenDensity() * 90);
        }
        activity.drawingView.setLabelY(height + StickDraw.getBannerHeight());
    }
}
