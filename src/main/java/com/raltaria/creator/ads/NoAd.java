/*
 * Do-nothing listener returned when the host is disabled, also holding a shared random-integer
 * helper.
 */
package com.raltaria.creator.ads;

class NoAd
  implements ExtendedAdListener
{
  /**
   * Inclusive of both ends when max is at least min; min 10 and max 50 give 41 possible values.
   */
  public static int randomInt(int min, int max)
  {
    return (int)(Math.random() * (max - min + 1)) + min;
  }

  @Override
  public final void onAdClicked()
  {
  }

  @Override
  public final void onAdEvent(AdBanner banner, AdStatus status)
  {
  }

  @Override
  public final void onAdUrlOpened(String url)
  {
  }

  @Override
  public final void onAdError(int code)
  {
  }

  @Override
  public final void onAdClosed()
  {
  }

  @Override
  public final void onAdProgress(int progress)
  {
  }

  @Override
  public final void onAdStateChanged(int state)
  {
  }
}
