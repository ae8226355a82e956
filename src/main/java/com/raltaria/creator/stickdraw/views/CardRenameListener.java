/*
 * Starts renaming the stored card's file when the view it is attached to is clicked.
 */
package com.raltaria.creator.stickdraw.views;

import android.view.View;

final class CardRenameListener implements View.OnClickListener {

	private Card card;
	
	CardRenameListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.renameFile(this.card);
	}

}
