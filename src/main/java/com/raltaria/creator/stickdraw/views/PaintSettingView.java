package com.raltaria.creator.stickdraw.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.a.AppUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.IPaintable;
import com.raltaria.creator.stickdraw.views.colorpicker.BasicColorPickerView;

/** Drawing tool customization. */
public class PaintSettingView extends FrameLayout {

	/** Which tab is currently selected. */
	int selectedTab = 0;

	/** Current colour and effects helper. */
	DrawingController paintHost;

	/** Color selection handler. */
	BasicColorPickerView colorPicker;
	/** Brush size selection handler. */
	SeekBar brushPicker;

	/** Receives changes to the underlying style settings. */
	PaintStyleListener listener;

	/**
	 * @param context Any context.
	 */
	public PaintSettingView(Context context) {
		this(context, null);
	}

	/** Programmatically creates a fully populated tool styling interface. */
	public PaintSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		addView(LinearLayout.inflate(context, R.layout.view_paint_setting, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		if (!isInEditMode()) {
			setOnTouchListener(new PaintSettingHideListener(this));

			// Configure and populate the paint setting pane.
			colorPicker = (BasicColorPickerView) findViewById(R.id.paint_setting_colorPicker);
			colorPicker.enableCustomColors(true);
			colorPicker.disableSelectable(false);
			colorPicker.setListener(new PaintColorListener(this));
			colorPicker.invalidate();

			brushPicker = (SeekBar) findViewById(R.id.paint_setting_brushPicker);
			brushPicker.setOnSeekBarChangeListener(new PaintSizeSeekListener(this));
			brushPicker.setMax(StickDraw.maxBrushSize);

			findViewById(R.id.paint_setting_tabBrush).setOnClickListener(tabClickListener);
			findViewById(R.id.paint_setting_tabBackground).setOnClickListener(tabClickListener);
			findViewById(R.id.paint_setting_effectsImageView).setOnClickListener(new PaintSettingClickListener(this));

			findViewById(R.id.paint_setting_container).setOnTouchListener(new PaintSettingNoopTouchListener(this));

			// Hiding here runs the setVisibility override. The fade-out starts, but listener is
			// still null, so paintHost, which is unset at this point, is not read.
			setVisibility(GONE);
		}

        if (!isInEditMode()) {
            StickDraw.isPluginAvailable();
        }
	}

	/**
	 * Maps an effect menu label to its paint mode.
	 * 
	 * @return The mode, or -1 if the label is unknown.
	 */
	static int getEffectMode(PaintSettingView view, CharSequence label) {
		// The modes must match the mode switch in showEffectsMenu.
		if (label != null) {
			if (label.equals(AppUtils.getString(R.string.normal))) {
				return IPaintable.NORMAL;
			}
			if (label.equals(AppUtils.getString(R.string.erase))) {
				return IPaintable.ERASE;
			}
			if (label.equals(AppUtils.getString(R.string.emboss))) {
				return IPaintable.EMBOSS;
			}
			if (label.equals(AppUtils.getString(R.string.blur))) {
				return IPaintable.BLUR;
			}
		}
		return -1;
	}

	/** Restores the paint style from the saved preferences and resets the effect mode. */
	static void resetStyle(PaintSettingView view) {
		// Requires paintHost to be set. The style is changed in place on the drawer.
		view.paintHost.getDrawer().getStyle().background = AppUtils.getPreference(
				"com.raltaria.creator.stickdraw.pref.backgroundColor", StickDraw.defaultBackgroundColor);
		view.paintHost.getDrawer().getStyle().color = AppUtils.getPreference(
				"com.raltaria.creator.stickdraw.pref.foregroundColor", StickDraw.defaultForegroundColor);
		view.paintHost.getDrawer().getStyle().brushSize = AppUtils.getPreference(
				"com.raltaria.creator.stickdraw.pref.brushSize", StickDraw.defaultBrushSize);
		view.paintHost.getDrawer().getStyle().mode = IPaintable.NORMAL;
		// The brush tab is clicked before refresh, because refresh picks the colour by
		// selectedTab.
		view.findViewById(R.id.paint_setting_tabBrush).performClick();
		view.refresh();

		if (view.listener != null) {
			view.listener.onPaintStyleChanged(view.paintHost.getDrawer().getStyle(), false);
		}
	}

	/**
	 * Attach this view to a StickDraw instance.
	 * 
	 * @param host Drawing class that uses this view to set its paint style.
	 */
	public final void setPaintHost(DrawingController host) {
		paintHost = host;
	}

	/**
	 * Add a drawing tool event receiver.
	 * 
	 * @param listener Receives update notifications.
	 */
	public final void setListener(PaintStyleListener listener) {
		this.listener = listener;
	}

	/** Handles clicks on the brush and background tabs. */
	private final OnClickListener tabClickListener = new PaintTabSelectListener(this);

	@Override
	public void onDraw(Canvas canvas) {
		// GONE views are not drawn anyway, so only INVISIBLE needs skipping here.
		if (getVisibility() != View.INVISIBLE) {
			super.onDraw(canvas);
		}
	}

	/**
	 * Refresh settings based on the paint host style.
	 * 
	 * @see android.view.View#setVisibility(int)
	 */
	@Override
	public void setVisibility(int visibility) {
		// Read before super, because afterwards getVisibility already returns the new value.
		boolean visibilityChanged = getVisibility() != visibility;
		super.setVisibility(visibility);

		if (visibilityChanged) {
			// Hiding reports the final style with true; any other change resyncs the pane from the
			// host.
			if (visibility == View.GONE) {
				startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fast_fade_out));

				if (listener != null) {
					listener.onPaintStyleChanged(paintHost.getDrawer().getStyle(), true);
				}
			} else {
				findViewById(R.id.paint_setting_tabBrush).performClick();
				refresh();
			}
		}
	}

	/** Updates the color picker and brush size from the paint host style and notifies the listener. */
	public final void refresh() {
		// Tab 0 edits the foreground colour and tab 1 the background; other values leave the
		// picker as it is.
		switch (selectedTab) {
		case 0:
			colorPicker.setSelectedColor(paintHost.getDrawer().getStyle().color);
			break;
		case 1:
			colorPicker.setSelectedColor(paintHost.getDrawer().getStyle().background);
			break;
		default:
			break;
		}

		brushPicker.setProgress(paintHost.getDrawer().getStyle().brushSize);

		if (listener != null) {
			listener.onPaintStyleChanged(paintHost.getDrawer().getStyle(), false);
		}
	}

	/**
	 * @param anchor The view to anchor the menu to.
	 */
	@SuppressLint("NewApi")
	public final void showEffectsMenu(View anchor) {
		PopupMenuHelper popupMenu = new PopupMenuHelper(getContext(), anchor);

		// R.string.reset has no mode in getEffectMode, which returns -1 for it.
		popupMenu.setMenuItems(R.menu.drawing_effects, new int[] { R.string.normal, R.string.erase, R.string.emboss, R.string.blur,
				R.string.reset });

		String activeEffect;
		switch (paintHost.getDrawer().getStyle().mode) {
		case IPaintable.EMBOSS:
			activeEffect = AppUtils.getString(R.string.emboss);
			break;
		case IPaintable.BLUR:
			activeEffect = AppUtils.getString(R.string.blur);
			break;
		case IPaintable.ERASE:
			activeEffect = AppUtils.getString(R.string.erase);
			break;
		// Any other mode is shown as normal.
		default:
			activeEffect = AppUtils.getString(R.string.normal);
			break;
		}

		popupMenu.checkItem(activeEffect);
		popupMenu.setSelectionListener(new PaintMenuListener(this));
		popupMenu.show();
	}
}
