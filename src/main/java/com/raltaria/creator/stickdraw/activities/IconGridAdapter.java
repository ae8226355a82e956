/*
 * Feeds a grid with copies of the drawing toolbar's text views, one cell per view. Positions serve
 * as both item and id. Clicks on a cell go back to the activity's onIconClick through
 * IconItemClickListener.
 */
package com.raltaria.creator.stickdraw.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;

final class IconGridAdapter extends BaseAdapter {
    final DrawingActivity activity;

    IconGridAdapter(DrawingActivity activity) {
        super();
        this.activity = activity;
    }

    public final int getCount() {
        return this.activity.toolbar.getTextViews().size();
    }

    public final Object getItem(int i) {
        return i;
    }

    public final long getItemId(int i) {
        return i;
    }

    /**
     * A recycled cell is reused as is; only a null one inflates view_icon_template, whose root
     * must be a TextView for the cast.
     */
    public final View getView(int i, View drawnView, ViewGroup viewGroup) {
        TextView view = (TextView) drawnView;
        TextView iconView = this.activity.toolbar.getTextViews().get(i);
        if (view == null) {
            view = (TextView) this.activity.getLayoutInflater().inflate(R.layout.view_icon_template, null);
        }
        view.setText(iconView.getText());
        // Index 1 of getCompoundDrawables is the top drawable, so each icon keeps its image above
        // the label.
        view.setCompoundDrawablesWithIntrinsicBounds(null, iconView.getCompoundDrawables()[1], null, null);
        // The copied tag is what lets onIconClick tell which toolbar action this cell stands for.
        view.setTag(iconView.getTag());
        view.setOnClickListener(new IconItemClickListener(this));
        return view;
    }
}
