/*
 * Runnable that logs the session's network and then hands the session to its banner as listener,
 * which starts the ad load.
 */
package com.raltaria.creator.ads;

final class AdShowTask
  implements Runnable
{
  private AdSlot slot;

  AdShowTask(AdSlot slot)
  {
    this.slot = slot;
  }

  @Override
  public final void run()
  {
    AdMediator.log("%1$s AdNetwork: %2$s showAd()", this.slot.session.name, this.slot.session.banner.getAdUnitId());
    this.slot.session.banner.setListener(this.slot.session);
  }
}
