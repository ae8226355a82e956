/*
 * Builds the icons of the horizontal strip by inflating one template per toolbar text view and
 * copying its label, top drawable and tag, so onIconClick sees the same tags from either bar. Each
 * icon gets a click listener bound to this list and the activity.
 */
package com.raltaria.creator.stickdraw.activities;

import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;

import java.util.LinkedList;

class HorizontalIconList extends LinkedList<TextView> {

    private static final long serialVersionUID = 1L;
    final DrawingActivity owner;

    public HorizontalIconList(DrawingActivity context) {
        owner = context;

        for (int i = 0; i < context.toolbar.getTextViews().size(); i++) {
            TextView icon = (TextView) context.getLayoutInflater().inflate(R.layout.view_icon_template, null);

            TextView original = context.toolbar.getTextViews().get(i);
            icon.setText(original.getText());
            // Index 1 of getCompoundDrawables is the top drawable, placed on top of the copy as
            // well.
            icon.setCompoundDrawablesWithIntrinsicBounds(null, original.getCompoundDrawables()[1], null, null);
            icon.setTag(original.getTag());

            icon.setOnClickListener(new HorizontalIconClickListener(this, context));

            add(icon);
        }
    }
}
