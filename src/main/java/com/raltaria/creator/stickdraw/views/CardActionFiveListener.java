package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Opens the card's item menu for index 5 on click.
 */
final class CardActionFiveListener implements View.OnClickListener {

	private Card card;
	
	CardActionFiveListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.showItemMenu(card, view, 5);
	}

}
