package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Runs the card's action 3 (options menu) on click.
 */
final class CardOptionsListener implements View.OnClickListener {

	private Card card;
	
	CardOptionsListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.handleAction(card, view, 3);
	}

}
