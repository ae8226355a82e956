/*
 * Forwards a popup menu click to the owner's selection listener as the item's title text, and
 * reports the click as handled only when a listener received it.
 */
package com.raltaria.creator.stickdraw.views;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class PopupMenuSelectionForwarder implements PopupMenu.OnMenuItemClickListener {
    private PopupMenuHelper owner;

    PopupMenuSelectionForwarder(PopupMenuHelper owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        if(this.owner.selectionListener != null) {
            this.owner.selectionListener.onSubmit((String)item.getTitle());
            handled = true;
        }

        return handled;
    }
}
