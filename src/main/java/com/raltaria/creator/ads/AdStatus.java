package com.raltaria.creator.ads;

/**
 * Success flag with an optional message describing an ad load outcome.
 */
public class AdStatus
{
  /**
   * Shared by every banner, so a message written on FAILURE stays visible to later readers.
   */
  public static final AdStatusValue SUCCESS = new AdStatusValue(true);
  public static final AdStatusValue FAILURE = new AdStatusValue(false);
  boolean success;
  String message = null;

  public AdStatus()
  {
    this(true);
  }

  private AdStatus(boolean success)
  {
    this(success, null);
  }

  private AdStatus(boolean success, String message)
  {
    this.success = success;
    this.message = message;
  }

  public final boolean isSuccess()
  {
    return this.success;
  }
}
