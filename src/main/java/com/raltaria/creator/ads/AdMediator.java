/*
 * Keeps one shared mediator that chooses, per host, between a live ad session and a do-nothing
 * listener, and records test device ids.
 */
package com.raltaria.creator.ads;

import java.util.LinkedList;
import java.util.List;

public final class AdMediator
  implements Thread.UncaughtExceptionHandler
{
  private static AdMediator instance;
  private final List<String> addedDevices = new LinkedList<String>();

  private AdMediator()
  {
  }

  /**
   * Created on the first call and reused on every later one.
   */
  public static AdMediator getInstance()
  {
    if (instance == null)
      instance = new AdMediator();
    return instance;
  }

  static void log(String format, Object... args)
  {
    new StringBuilder("AdMediator: ").append(String.format(format, args));
  }

  /**
   * The recorded device list is emptied on every call, so ids added before selectAd are lost.
   */
  public final ExtendedAdListener selectAd(AdHost host)
  {
    addedDevices.clear();
    if (host.isEnabled())
      return new AdSession(this, host);
    return new NoAd();
  }

  /**
   * An id already in the list is skipped, so repeated ids are stored once.
   */
  public final void addTestDevices(String... deviceIds)
  {
    for (int i = 0; i < deviceIds.length; i++)
      if (!this.addedDevices.contains(deviceIds[i]))
        this.addedDevices.add(deviceIds[i]);
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    new StringBuilder("Uncaught Exception from ").append(thread.getName());
  }
}
