package com.raltaria.creator.ads;

/**
 * One host's ad: the banner picked from the host's selector, shown on onAdClicked (the host's
 * onResume) and unloaded on onAdClosed (its onPause). The banners' events go on to the host.
 */
final class AdSession
  implements ExtendedAdListener
{
  final AdMediator mediator;
  final AdHost host;
  final AdBanner banner;
  final String name;
  private final AdSlot slot;

  AdSession(AdMediator mediator, AdHost host)
  {
    this.mediator = mediator;
    this.host = host;
    this.name = "AdSession@" + Integer.toHexString(hashCode());
    this.slot = new AdSlot(this);
    // A null pick means no network is enabled, and the session shows nothing.
    this.banner = host.getSelector().pickAd();
  }

  @Override
  public final void onAdClicked()
  {
    if (this.banner == null)
      return;
    // The banner's view is built again on each show, because unloading clears it.
    this.host.getContainer().addView(this.banner.createView(this.host.getContext()));
    this.host.runOnUiThread(new AdShowTask(this.slot));
  }

  @Override
  public final void onAdClosed()
  {
    if (this.banner == null)
      return;
    this.host.runOnUiThread(new AdUnloadTask(this.slot));
  }

  @Override
  public final void onAdEvent(AdBanner banner, AdStatus status)
  {
    this.host.onAdEvent(banner, status);
  }

  // The host passes values here once after selectAd; their meaning is not known, and they are not used.
  @Override
  public final void onAdError(int errorCode)
  {
  }

  @Override
  public final void onAdProgress(int progress)
  {
  }

  @Override
  public final void onAdStateChanged(int expanding)
  {
  }

  @Override
  public final void onAdUrlOpened(String url)
  {
  }
}
