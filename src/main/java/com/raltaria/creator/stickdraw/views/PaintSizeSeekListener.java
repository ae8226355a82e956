package com.raltaria.creator.stickdraw.views;

import android.widget.SeekBar;

import com.raltaria.creator.stickdraw.StickDraw;

/**
 * Updates the brush size from the seek bar and redraws the color picker.
 */
final class PaintSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	private PaintSettingView settingView;
	
	PaintSizeSeekListener(PaintSettingView settingView) {
		this.settingView = settingView;
	}
	
	@Override
	public final void onProgressChanged(SeekBar picker, int progress, boolean fromUser) {
		// Progress below StickDraw.minBrushSize is pushed back up to it. The nested
		// setProgress call re-enters here with that value, not from the user, so the user's move
		// goes on below with the minimum.
		if (progress < StickDraw.minBrushSize) {
			progress = StickDraw.minBrushSize;
			this.settingView.brushPicker.setProgress(progress);
		}
		if (fromUser) {
			// Only user moves change the style; programmatic updates are ignored.
			this.settingView.paintHost.getDrawer().getStyle().brushSize = progress;
			this.settingView.colorPicker.setSelectedColor(this.settingView.paintHost.getDrawer().getStyle().color);
			this.settingView.colorPicker.invalidate();
			// Reported as not from the user, so listeners treat it like a programmatic change.
			this.settingView.listener.onPaintStyleChanged(this.settingView.paintHost.getDrawer().getStyle(), false);
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar picker) { }
	
	@Override
	public final void onStopTrackingTouch(SeekBar picker) { }
	
}
