package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Runs the card's action 4 (GIF item menu) on click.
 */
final class CardGifLinkListener implements View.OnClickListener {

	private Card card;
	
	CardGifLinkListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.handleAction(card, view, 4);
	}

}
