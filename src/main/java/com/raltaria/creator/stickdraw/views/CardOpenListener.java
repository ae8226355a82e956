package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Runs the card's action 1 (open) on click.
 */
final class CardOpenListener implements View.OnClickListener {

	private Card card;
	
	CardOpenListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.handleAction(card, view, 1);
	}

}
