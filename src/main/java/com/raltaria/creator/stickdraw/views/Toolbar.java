package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;

import java.util.LinkedList;
import java.util.List;

/**
 * A container that hosts the editor's toolset controls, inflated from one of
 * two toolbar layouts.
 * 
 * @see ToolbarButton
 */
public class Toolbar extends LinearLayout implements View.OnLongClickListener {

	/**
	 * Refilled on every setStyle call, so callers should fetch it again after a style change.
	 */
	private List<TextView> textViews = new LinkedList<TextView>();
	
	/**
	 * Builds a new Toolbar instance using the host context
	 * @param context
	 */
	public Toolbar(Context context) {
		this(context, null);
	}

	/**
	 * Builds a new Toolbar instance using the host context and an inflation
	 * parameter
	 * 
	 * @param context
	 * @param attrs the inflation attributes (passed in from the layout)
	 */
	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every toolbar starts with the default layout.
		setStyle(0);
	}
	
	/**
	 * Retrieves all TextView resources instantiated within this view
	 * hierarchy.
	 * 
	 * @return the ordered collection of TextView instances for the toolbar
	 */
	public final List<TextView> getTextViews() {
		return this.textViews;
	}
	
	/**
	 * Collects all TextView instances within the specified layout, recursing into
	 * nested groups, and registers this toolbar as their long-click listener
	 * @param root the group to search; this toolbar if null
	 */
	private void collectTextViews(ViewGroup root) {
		// If the layout has no toolbar_root, the whole toolbar is scanned instead.
		if (root == null) { root = this; }
		View next = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			next = root.getChildAt(i);
			// A TextView is taken as a leaf and its children are not searched. Android buttons are
			// TextView subclasses, so they are collected too.
			if (next instanceof TextView) {
				this.textViews.add((TextView) next);
				// Every collected view reports long clicks to this toolbar.
				next.setOnLongClickListener(this);
			} else if (next instanceof ViewGroup) {
				collectTextViews((ViewGroup) next);
			}
		}
	}
	
	/**
	 * Replaces the toolbar's content with the layout for the given style and
	 * collects its text views again.
	 * 
	 * @param toolbarStyle 1 for the background layout, anything else for the default layout
	 */
	public final void setStyle(int toolbarStyle) {
		this.removeAllViews();
		// Cleared together with the views so no detached TextViews remain in the list.
		this.textViews.clear();
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		switch (toolbarStyle) {
			case 1:
				View layout = Toolbar.inflate(getContext(), R.layout.view_toolbar_background, null);
				this.addView(layout, params);
				break;
			default:
				layout = Toolbar.inflate(getContext(), R.layout.view_toolbar, null);
				this.addView(layout, params);
				break;
		}
		// Runs after the new layout is attached, so findViewById can see it.
		collectTextViews((ViewGroup) this.findViewById(R.id.toolbar_root));
	}
	
	/**
	 * Draws the toolbar only while it is visible.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (this.getVisibility() == View.VISIBLE) {			
			super.onDraw(canvas);
		}
	}
	
	/**
	 * Forwards long clicks on toolbar items to the host's icon click handler
	 */
	@Override
	public boolean onLongClick(View view) {
		if (getContext() instanceof IconClickListener) {
			((IconClickListener) getContext()).onIconClick(view, true);
		}
		// Always consumes the long click, even when the context is not an IconClickListener.
		return true;
	}
	
	/**
	 * Overridden to animate toolbar transitions when the visibility changes
	 */
	@Override
	public void setVisibility(int visibility) {
		// Read before super changes it, so the animation runs only on a real change.
		int original = getVisibility();
		super.setVisibility(visibility);
		if (original != visibility) {
			if (visibility == View.GONE) {
				// Any visibility other than GONE, INVISIBLE included, slides in.
				this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fast_slide_out_bottom));
			} else {
				this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fast_slide_in_bottom));
			}
		}
	}
	
}
