/*
 * Common state for ad banners: unit id, event callback, view, enabled flag and the weight range
 * AdSelector assigns.
 */
package com.raltaria.creator.ads;

import android.support.v4.b.FloatRange;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseAd<T extends View> implements AdBanner
{
  protected String adId;
  protected AdEventListener callback;
  protected T view;
  private boolean enabled = true;
  /**
   * Starts as a default FloatRange until AdSelector.assignRange replaces it when the banner is
   * added.
   */
  private FloatRange weightRange = new FloatRange();
  /**
   * The layout params are full width with this height.
   */
  private int height = LinearLayout.LayoutParams.WRAP_CONTENT;

  @Override
  public final void setWeightRange(FloatRange weightRange)
  {
    this.weightRange = weightRange;
  }

  @Override
  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  @Override
  public View getView()
  {
    return this.view;
  }

  /**
   * Reports only the enabled flag, which AdSelector uses to decide whether a banner may be picked.
   */
  @Override
  public final boolean isLoaded()
  {
    return this.enabled;
  }

  @Override
  public final FloatRange getWeightRange()
  {
    return this.weightRange;
  }

  /**
   * Builds new full-width, horizontally centred params using the height field.
   */
  protected final LinearLayout.LayoutParams createLayoutParams()
  {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.height);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    return layoutParams;
  }
}
