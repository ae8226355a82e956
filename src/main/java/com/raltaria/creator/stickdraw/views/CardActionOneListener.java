package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Opens the card's item menu for index 1 on click.
 */
final class CardActionOneListener implements View.OnClickListener {

	private Card card;
	
	CardActionOneListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.showItemMenu(card, view, 1);
	}

}
