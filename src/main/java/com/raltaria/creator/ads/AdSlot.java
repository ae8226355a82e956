package com.raltaria.creator.ads;

/**
 * Hands a session to AdShowTask and AdUnloadTask.
 */
final class AdSlot
{
  final AdSession session;

  AdSlot(AdSession session)
  {
    this.session = session;
  }
}
