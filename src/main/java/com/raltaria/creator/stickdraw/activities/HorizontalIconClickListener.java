/*
 * Forwards each click to the owner of the horizontal icon list, which handles it in onIconClick
 * with the clicked view.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;

final class HorizontalIconClickListener implements View.OnClickListener {
    private HorizontalIconList iconList;

    HorizontalIconClickListener(HorizontalIconList horizontalIconList, DrawingActivity activity) {
        this.iconList = horizontalIconList;
    }

    @Override
    public final void onClick(final View view) {
        this.iconList.owner.onIconClick(view);
    }
}
