package com.raltaria.creator.stickdraw.views;

/**
 * Deletes its card's file when invoked, after the delete confirmation.
 */
final class CardDeleteListener implements SimpleCallback {

	private Card card;
	
	CardDeleteListener(Card card) {
		this.card = card;
	}
	
	@Override
	public final void invoke() {
		Card.deleteFile(this.card);
	}

}
