package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Runs the card's action 5 (video item menu) on click.
 */
final class CardVideoLinkListener implements View.OnClickListener {

	private Card card;
	
	CardVideoLinkListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.handleAction(card, view, 5);
	}

}
