/*
 * Runnable that empties the host's container, releases the banner's view and then logs the unload.
 */
package com.raltaria.creator.ads;

final class AdUnloadTask
  implements Runnable
{
  private AdSlot slot;

  AdUnloadTask(AdSlot slot)
  {
    this.slot = slot;
  }

  @Override
  public final void run()
  {
    this.slot.session.host.getContainer().removeAllViews();
    this.slot.session.banner.clear();
    AdMediator.log("%1$s AdNetwork: %2$s unload()", this.slot.session.name, this.slot.session.banner.getAdUnitId());
  }
}
