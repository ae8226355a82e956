package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Opens the card's item menu for index 4 on click.
 */
final class CardActionFourListener implements View.OnClickListener {

	private Card card;
	
	CardActionFourListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.showItemMenu(card, view, 4);
	}

}
