package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Opens the card's item menu for index 3 on click.
 */
final class CardActionThreeListener implements View.OnClickListener {

	private Card card;
	
	CardActionThreeListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.showItemMenu(card, view, 3);
	}

}
