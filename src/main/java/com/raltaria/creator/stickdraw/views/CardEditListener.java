package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Runs the card's action 0 (edit) on click.
 */
final class CardEditListener implements View.OnClickListener {

	private Card card;
	
	CardEditListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.handleAction(card, view, 0);
	}

}
