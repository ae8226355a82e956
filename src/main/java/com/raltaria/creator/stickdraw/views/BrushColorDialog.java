package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.views.colorpicker.BasicColorPickerView;
import com.raltaria.creator.stickdraw.views.colorpicker.ColorSelectionListener;
import com.raltaria.creator.views.Modal;

/**
 * A modal dialog containing a color and brush size selection tool.
 * 
 * @see ColorSelectionListener
 * @see BasicColorPickerView
 */
public final class BrushColorDialog extends Modal implements SeekBar.OnSeekBarChangeListener, ColorSelectionListener {
	
	/**
	 * Calls back into this dialog through onColorSelected.
	 */
	private BasicColorPickerView colorPicker;
	private SeekBar brushSeekBar;
	/**
	 * Null until setListener is called; color picks are dropped until then.
	 */
	private BrushColorListener listener = null;
	
	/**
	 * Builds the Modal using the given context
	 * 
	 * @param context
	 */
	public BrushColorDialog(Context context) {
		super(context);
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setGravity(Gravity.CENTER);
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null root the inflated layout is attached to wrapper, and wrapper is what
		// gets returned.
		View details = inflater.inflate(R.layout.dialog_brush_color, wrapper);
		this.colorPicker = (BasicColorPickerView) details.findViewById(R.id.brush_color_dialog_colorPicker);
		this.colorPicker.setListener(this);
		this.brushSeekBar = (SeekBar) details.findViewById(R.id.brush_color_dialog_brushPicker);
		// Brush size range is 5 to 50; onProgressChanged enforces the lower bound.
		this.brushSeekBar.setMax(50);
		this.brushSeekBar.setOnSeekBarChangeListener(this);
		this.setView(wrapper);
		this.setTitle(R.string.brush_color_title);
	}
	
	public final BasicColorPickerView getColorPicker() {
		return this.colorPicker;
	}
	
	/**
	 * Passes user brush color changes, together with the brush size, to the listener
	 * 
	 * @param color the selected color
	 * @param fromUser whether or not the selection came from the user
	 */
	@Override
	public final void onColorSelected(int color, boolean fromUser) {
		// The size is only reported alongside a user color pick. Moving the seek bar alone never
		// notifies the listener.
		if (fromUser && this.listener != null) {
			this.listener.onColorAndSizeChanged(color, this.brushSeekBar.getProgress());
		}
	}
	
	/**
	 * Installs the specified callback listener for brush change notifications
	 * 
	 * @param listener the BrushColorListener instance to install
	 */
	public final void setListener(BrushColorListener listener) {
		this.listener = listener;
	}
	
	public final SeekBar getBrushSeekBar() {
		return this.brushSeekBar;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Sizes below 5 snap back to 5. The setProgress call re-enters this method with 5.
		if (progress < 5) {
			seekBar.setProgress(5);
		}
		// Re-applies the current color and redraws the picker after every size change.
		this.colorPicker.setSelectedColor(this.colorPicker.getSelectedColor());
		this.colorPicker.invalidate();
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) { }
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) { }
	
}
