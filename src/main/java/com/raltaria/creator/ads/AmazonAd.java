/*
 * Amazon banner that registers the app key or turns on test mode once, rerolls gender and age
 * targeting per createView call and loads when given a callback.
 */
package com.raltaria.creator.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;

public final class AmazonAd extends BaseAd<AdLayout>
  implements AdListener
{
  private AdTargetingOptions targeting;
  private AdSize size;

  public AmazonAd(int id, String appKey)
  {
    this.adId = appKey;
    this.targeting = new AdTargetingOptions();
    this.size = AdSize.BANNER;
  }

  /**
   * Throws IllegalArgumentException unless context is an Activity, because AdLayout is constructed
   * with one.
   */
  @Override
  public final View createView(Context context, String... keywords)
  {
    if (!(context instanceof Activity))
      throw new IllegalArgumentException("Amazon load() is expecting an Activity from context param");
    if (this.view == null)
    {
      // A null or empty key puts the Amazon SDK into testing mode instead of registering a key.
      if ((this.adId != null) && (this.adId.length() != 0))
        AdRegistration.setAppKey(this.adId);
      else
        AdRegistration.enableTesting(true);
      this.view = new AdLayout((Activity)context, this.size);
      this.view.setListener(this);
      this.view.setBackgroundResource(android.R.color.transparent);
      this.view.setLayoutParams(createLayoutParams());
    }
    // Random gender and age targeting
    AdTargetingOptions.Gender[] genders = { AdTargetingOptions.Gender.MALE, AdTargetingOptions.Gender.FEMALE };
    // Math.random() * 2 lies in [0, 2), so the index is 0 or 1 with equal chance.
    this.targeting.setGender(genders[(int)(Math.random() * 2.0D)]);
    // An age from 10 to 50 inclusive; a roll of 0.5 gives 20 + 10 = 30.
    this.targeting.setAge(NoAd.randomInt(10, 50));
    return this.view;
  }

  /**
   * Needs createView first, since it loads the view created there.
   */
  @Override
  public final AdBanner setListener(AdEventListener listener)
  {
    this.callback = listener;
    this.view.loadAd(this.targeting);
    return this;
  }

  @Override
  public final void onAdLoaded()
  {
    this.callback.onAdEvent(this, AdStatus.SUCCESS);
  }

  @Override
  public final void onAdFailedToLoad(AdError error)
  {
    // FAILURE is shared, so this overwrites the message any earlier failure left on it.
    AdStatusValue status = AdStatus.FAILURE;
    status.message = error.getMessage();
    this.callback.onAdEvent(this, status);
  }

  /**
   * The constant name is what AdSelector matches when checking for a duplicate banner.
   */
  @Override
  public final String getAdUnitId()
  {
    return "Amazon";
  }

  @Override
  public final void onAdExpanded()
  {
  }

  @Override
  public final void onAdCollapsed()
  {
  }

  @Override
  public final AdBanner clear()
  {
    this.view.destroy();
    this.view = null;
    return this;
  }
}
