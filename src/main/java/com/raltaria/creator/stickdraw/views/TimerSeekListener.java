/*
 * Turns user moves of the timer dialog's delay bar into the current animation's delay, kept at 10
 * or above and snapped to multiples of 10, and refreshes the readout.
 */
package com.raltaria.creator.stickdraw.views;

import android.widget.SeekBar;

import com.raltaria.creator.stickdraw.StickDraw;

final class TimerSeekListener implements SeekBar.OnSeekBarChangeListener {

	private TimerDialog dialog;

	TimerSeekListener(TimerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onProgressChanged(SeekBar picker, int value,
			boolean fromUser) {
		if (fromUser) {
			// Keep the delay at 10 ms or above
			if (value <= 10) {
				value = 10;
				this.dialog.delayBar.setProgress(value);
			}
			if (value % 10 != 0) {
				// Rounds to the nearest multiple of 10, halves up: 34 gives 30, 35 gives 40.
				value = (value + 5) / 10 * 10;
				this.dialog.delayBar.setProgress(value);
			}
			
			// Reads the bar back, so the delay matches the snapped position.
			StickDraw.getCurrentAnimation().setDelay(this.dialog.delayBar.getProgress());
			this.dialog.timerText.setText(dialog.buildTimerText());
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar picker) { }
	
	@Override
	public final void onStopTrackingTouch(SeekBar picker) { }
	
}
