/*
 * Horizontal LinearLayout host for ad views, centring its children on a transparent background.
 */
package com.raltaria.creator.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class AdContainer extends LinearLayout
{
  public AdContainer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setGravity(Gravity.CENTER_HORIZONTAL);
    setBackgroundResource(android.R.color.transparent);
  }

  /**
   * Each call returns new params that span the parent's width, take the child's own height and
   * centre horizontally, so callers can change them freely.
   */
  public static LinearLayout.LayoutParams createLayoutParams()
  {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    return layoutParams;
  }
}
