package com.raltaria.creator.stickdraw.views;

import com.raltaria.creator.views.Modal;

/**
 * Passes the chosen entry's text to the owner's selection listener. The position is not used.
 */
final class ModalSelectionRelay implements Modal.ListCallback {
    private PopupMenuHelper owner;

    ModalSelectionRelay(PopupMenuHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String item, int position) {
        if(this.owner.selectionListener != null) {
            this.owner.selectionListener.onSubmit(item);
        }
    }
}
