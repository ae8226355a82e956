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
    AdMediator mediator = this.host.ad.mediator;
    Object[] args = new Object[2];
    args[0] = this.host.ad.adId;
    args[1] = this.host.ad.banner.getAdUnitId();
    AdMediator.log("%1$s AdNetwork: %2$s showAd()", args);
    // For AdMob, setListener also starts loading the ad.
    this.host.ad.banner.setListener(this.host.ad);
  }
}
