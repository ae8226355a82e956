/*
 * Maps a label chosen in a card's menu to a Card action by comparing it with localized strings;
 * the anchor view is only passed on with a delete request.
 */
package com.raltaria.creator.stickdraw.views;

import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.R;

final class CardExportMenuListener implements StringSubmitListener {
	
	private Card card;
	private View anchorView;
	
	CardExportMenuListener(Card card, View anchorView) {
		this.card = card;
		this.anchorView = anchorView;
	}
	
	@Override
	public final boolean onSubmit(String value) {
		if (value.equals(AppUtils.getString(R.string.export_to_gif))) {
			this.card.exportGif();
		} else
		if (value.equals(AppUtils.getString(R.string.export_to_video))) {
			this.card.exportVideo();
		} else
		if (value.equals(AppUtils.getString(R.string.rename))) {
			Card.renameFile(this.card);
		} else
		if (value.equals(AppUtils.getString(R.string.share))) {
			Card.shareFile(this.card);
		} else
		if (value.equals(AppUtils.getString(R.string.delete))) {
			Card.requestDelete(this.card, this.anchorView);
		}
		// Returns true for every label, even one that matches no entry and so does nothing.
		return true;
	}
}
