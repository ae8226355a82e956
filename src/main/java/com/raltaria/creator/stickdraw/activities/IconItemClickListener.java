/*
 * Sends a click on a grid cell to the drawing activity's onIconClick with the clicked view.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class IconItemClickListener implements View.OnClickListener {
    private IconGridAdapter adapter;

    IconItemClickListener(IconGridAdapter iconGridAdapter) {
        this.adapter = iconGridAdapter;
    }

    @Override
    public final void onClick(final View view) {
        this.adapter.activity.onIconClick(view);
    }
}
