/*
 * Handles both buttons of TimerDialog: the negative button first restores the animation's default
 * delay, and either button then refreshes the delay bar and the readout from the animation.
 */
package com.raltaria.creator.stickdraw.views;

import android.content.DialogInterface;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;

final class TimerClickListener implements DialogInterface.OnClickListener {

	private TimerDialog dialog;

	TimerClickListener(TimerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			StickDraw.getCurrentAnimation().setDelay(Animation.DEFAULT_DELAY);
		}
		this.dialog.delayBar.setProgress(StickDraw.getCurrentAnimation().getDelay());
		this.dialog.timerText.setText(this.dialog.buildTimerText());
	}

}
