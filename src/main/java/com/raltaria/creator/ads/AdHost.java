/*
 * Gives an ad session the context, container, selector, UI-thread runner and enabled flag it
 * needs, and receives ad events.
 */
package com.raltaria.creator.ads;

import android.content.Context;

public abstract interface AdHost
  extends AdEventListener
{
  public abstract Context getContext();

  public abstract AdContainer getContainer();

  public abstract AdSelector getSelector();

  public abstract void runOnUiThread(Runnable action);

  public abstract boolean isEnabled();
}
