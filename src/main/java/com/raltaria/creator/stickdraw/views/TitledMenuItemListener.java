/*
 * Runs the owner's callback for whatever menu item is clicked and always reports the click as
 * handled; with a null owner it only returns.
 */
package com.raltaria.creator.stickdraw.views;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class TitledMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private SimpleCallback owner;
    private CharSequence title;

    TitledMenuItemListener(SimpleCallback owner, CharSequence title) {
        this.owner = owner;
        this.title = title;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if(this.owner != null) {
            item.getTitle().equals(this.title);
            this.owner.invoke();
        }

        return true;
    }
}
