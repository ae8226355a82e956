package com.raltaria.creator.stickdraw.views;

import android.view.View;

/**
 * Opens the card's item menu for index 0 on click.
 */
final class CardActionZeroListener implements View.OnClickListener {

	private Card card;
	
	CardActionZeroListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void onClick(View view) {
		Card.showItemMenu(card, view, 0);
	}

}
