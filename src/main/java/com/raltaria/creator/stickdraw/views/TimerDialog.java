/*
 * Shows a modal for editing the current animation's frame delay, with a seek bar and a text
 * readout of the delay and frame rate. TimerSeekListener writes bar moves to the animation,
 * TimerClickListener handles the OK and default buttons, and both refresh the readout through
 * buildTimerText.
 */
package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.a.AppUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.views.Modal;

public final class TimerDialog extends Modal {

	/**
	 * Package-private so TimerSeekListener and TimerClickListener can update the bar and the
	 * readout.
	 */
	SeekBar delayBar;
	TextView timerText;
	/**
	 * Reused for each readout and cleared at the start of buildTimerText.
	 */
	private StringBuilder textBuffer = new StringBuilder();

	public TimerDialog(Context context) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View readout = inflater.inflate(R.layout.properties_timer, null);

		this.timerText = (TextView) readout.findViewById(R.id.properties_timer_text);
		this.delayBar = (SeekBar) readout.findViewById(R.id.properties_timer_navbar);
		this.delayBar.setOnSeekBarChangeListener(new TimerSeekListener(this));
		
		TimerClickListener listener = new TimerClickListener(this);
		
		this.setView(readout);
		this.setTitle(R.string.animation_timer);
		// Both buttons share one listener, which tells them apart by the button constant.
		this.setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString(R.string.ok), listener);
		this.setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString(R.string._default), listener);
	}
	
	/**
	 * Builds the readout text showing the current delay and frame rate
	 */
	String buildTimerText() {
		this.textBuffer.delete(0, textBuffer.length());
		this.textBuffer	.append(AppUtils.getString(R.string.prop_timer_dialog_text)).append(" ")
						.append(StickDraw.getCurrentAnimation().getDelay()).append(" ms")
						.append(" (").append(StickDraw.getCurrentAnimation().getFps()).append(" fps)");

		return this.textBuffer.toString();
	}
	
	@Override
	public final void show() {
		// Syncs the bar and readout with the animation's current delay before showing, since the
		// delay may have changed since the dialog was built.
		this.delayBar.setProgress(StickDraw.getCurrentAnimation().getDelay());
		this.timerText.setText(buildTimerText());
		super.show();
	}
}
