/*
 * Google AdMob banner that builds its AdView once, prepares a fresh request on each createView
 * call and starts loading only when setListener supplies the event callback.
 */
package com.raltaria.creator.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdMobAd extends BaseAd<AdView>
{
  private AdRequest request;
  private AdSize size;

  public AdMobAd(AdSize adSize, String adId)
  {
    this.adId = adId;
    this.size = adSize;
  }

  /**
   * Keywords from params and the ids from TestDevices are added to a new request each call, while
   * an existing view is reused unchanged.
   */
  @Override
  public final View createView(Context context, String... params)
  {
    if (this.view == null)
    {
      this.view = new AdView(context);
      this.view.setAdListener(new AdMobListener(this));
      this.view.setLayoutParams(AdContainer.createLayoutParams());
      this.view.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
      this.view.setAdSize(this.size);
    }
    AdRequest.Builder builder = new AdRequest.Builder().setGender(NoAd.randomInt(1, 0));
    if (params != null)
    {
      for (String keyword : params)
        builder.addKeyword(keyword);
    }
    for (String testDeviceId : TestDevices.getTestDeviceIds())
      builder.addTestDevice(testDeviceId);
    this.request = builder.build();
    return this.view;
  }

  /**
   * Requires createView first, since it loads the view and request built there; callback is set
   * before loading so load events find it.
   */
  @Override
  public final AdBanner setListener(AdEventListener listener)
  {
    this.callback = listener;
    this.view.loadAd(this.request);
    return this;
  }

  @Override
  public final View getView()
  {
    return this.view;
  }

  @Override
  public final String getAdUnitId()
  {
    return "AdMob";
  }

  /**
   * After this, getView returns null and the next createView builds a new AdView.
   */
  @Override
  public final AdBanner clear()
  {
    this.view.destroy();
    this.view = null;
    return this;
  }
}
