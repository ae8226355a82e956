package com.raltaria.creator.ads;

final class AdUnloadTask
  implements Runnable
{
  private AdSlot host;

  AdUnloadTask(AdSlot host)
  {
    this.host = host;
  }

  @Override
  public final void run()
  {
    // The container's views are removed before the banner clears its own view.
    this.host.ad.host.getContainer().removeAllViews();
    this.host.ad.banner.clear();
    AdMediator.log("%1$s AdNetwork: %2$s unload()", this.host.ad.adId, this.host.ad.banner.getAdUnitId());
  }
}
