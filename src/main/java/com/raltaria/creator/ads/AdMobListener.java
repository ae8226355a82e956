package com.raltaria.creator.ads;

import com.google.android.gms.ads.AdListener;

final class AdMobListener extends AdListener
{
  private AdMobAd ad;

  AdMobListener(AdMobAd ad)
  {
    this.ad = ad;
  }

  @Override
  public final void onAdClosed()
  {
  }

  @Override
  public final void onAdFailedToLoad(int errorCode)
  {
    // setListener sets callback before loadAd, so it is present when these events fire.
    // FAILURE is a shared instance, and every failure overwrites its message.
    AdStatusValue status = AdStatus.FAILURE;
    status.message = ("Failed to load. ErrorCode: " + errorCode);
    this.ad.callback.onAdEvent(this.ad, status);
  }

  @Override
  public final void onAdLeftApplication()
  {
    super.onAdLeftApplication();
  }

  @Override
  public final void onAdLoaded()
  {
    this.ad.callback.onAdEvent(this.ad, AdStatus.SUCCESS);
  }

  @Override
  public final void onAdOpened()
  {
    super.onAdOpened();
  }
}
