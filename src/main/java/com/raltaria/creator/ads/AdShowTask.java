package com.raltaria.creator.ads;

final class AdShowTask
  implements Runnable
{
  private AdSlot host;

  AdShowTask(AdSlot host)
  {
    this.host = host;
  }

  @Override
  public final void run()
  {
    AdMediator.log("%1$s AdNetwork: %2$s showAd()", this.host.ad.adId, this.host.ad.banner.getAdUnitId());
    // For AdMob, setListener also starts loading the ad.
    this.host.ad.banner.setListener(this.host.ad);
  }
}
