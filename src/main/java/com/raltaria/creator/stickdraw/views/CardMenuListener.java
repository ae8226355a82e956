/*
 * Maps a label chosen from the menu of one export of a card to the Card action for that export,
 * picked by the stored index, by comparing the label with localized strings.
 */
package com.raltaria.creator.stickdraw.views;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;

final class CardMenuListener implements StringSubmitListener {

	private Card card;
	private int index;
	
	CardMenuListener(Card card, int index) {
		this.card = card;
		this.index = index;
	}
	
	@Override
	public final boolean onSubmit(String value) {
		if (value.equals(AppUtils.getString(R.string.view))) {
			Card.viewExport(this.card, this.index);
		} else
		if (value.equals(AppUtils.getString(R.string.share))) {
			Card.shareExport(this.card, this.index);
		} else
		if (value.equals(AppUtils.getString(R.string.delete))) {
			Card.deleteExport(this.card, this.index);
		} else
		if (value.equals(AppUtils.getString(R.string.reconvert))) {
			Card.reconvertExport(this.card, this.index);
		}
		// Any label, matched or not, is reported as handled.
		return true;
	}

}
