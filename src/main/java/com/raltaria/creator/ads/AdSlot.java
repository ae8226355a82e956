package com.raltaria.creator.ads;

/**
 * Hands a session to AdShowTask and AdUnloadTask.
 */
final class AdSlot
{
  final AdSession ad;

  AdSlot(AdSession ad)
  {
    this.ad = ad;
  }
}
