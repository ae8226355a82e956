/*
 * Public subtype that fixes the success flag, used for the shared SUCCESS and FAILURE.
 */
package com.raltaria.creator.ads;

public final class AdStatusValue extends AdStatus
{
  public AdStatusValue(boolean success)
  {
    this.success = success;
  }
}
