package com.raltaria.creator.stickdraw.views;

import com.raltaria.creator.views.Modal;

/**
 * Passes the selected text to the owner's selection listener, or drops it when no listener is set.
 * The position is not used.
 */
final class ModalSelectionForwarder implements Modal.ListCallback {
    private PopupMenuHelper owner;

    ModalSelectionForwarder(PopupMenuHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String item, int position) {
        if(this.owner.selectionListener != null) {
            this.owner.selectionListener.onSubmit(item);
        }
    }
}
