package com.raltaria.creator.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdContainer extends LinearLayout
{
  public AdContainer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Gravity 1 centres horizontally, and 17170445 is android.R.color.transparent.
    setGravity(1);
    setBackgroundResource(17170445);
  }

  public static LinearLayout.LayoutParams createLayoutParams()
  {
    // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    layoutParams.gravity = 1;
    return layoutParams;
  }
}
