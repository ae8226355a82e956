package com.raltaria.creator.stickdraw.views;

/**
 * Dismisses its card when invoked.
 */
final class CardDismissListener implements SimpleCallback {

	private Card card;
	
	CardDismissListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void invoke() {
		Card.dismiss(this.card);
	}

}
