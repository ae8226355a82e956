/*
 * Chooses which registered banner to show by giving each one a contiguous slice of a cumulative
 * weight scale and testing a random roll against those slices.
 */
package com.raltaria.creator.ads;

import android.support.v4.b.FloatRange;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class AdSelector
{
  /**
   * Holds each banner unit id at most once, in the order added.
   */
  private final List<AdBanner> ads = new LinkedList<AdBanner>();
  private float totalWeight = 0.0F;

  public AdSelector()
  {
    this.totalWeight = 0.0F;
  }

  // Picks an enabled ad whose weight range holds a random value in [0, 100],
  // falling back to the first enabled ad.
  public final AdBanner pickAd()
  {
    // Math.random() lies in [0, 1), so truncating times 101 yields a whole number from 0 to 100.
    float roll = 0.0F + (int)(101.0D * Math.random());
    Iterator<AdBanner> adIterator = this.ads.iterator();
    AdBanner ad;
    while (adIterator.hasNext())
    {
      ad = adIterator.next();
      if ((ad.isLoaded()) && (ad.getWeightRange().contains(roll)))
        return ad;
    }
    // The second pass ignores weights, returning the first banner whose isLoaded is true, or null
    // when none is.
    try
    {
      Iterator<AdBanner> adIterator2 = this.ads.iterator();
      while (adIterator2.hasNext())
      {
        ad = adIterator2.next();
        if (ad.isLoaded())
          return ad;
      }
      return null;
    }
    catch (Throwable e)
    {
      return null;
    }
  }

  protected final AdBanner findAd(String adID)
  {
    Iterator<AdBanner> adIterator = this.ads.iterator();
    while (adIterator.hasNext())
    {
      AdBanner ad = adIterator.next();
      if (ad.getAdUnitId().equalsIgnoreCase(adID))
        return ad;
    }
    return null;
  }

  /**
   * Matching is by unit id ignoring case; a duplicate gets no range and leaves the total weight
   * unchanged.
   */
  public final void addAd(AdBanner ad, float adWeight)
  {
    Iterator<AdBanner> adIterator = this.ads.iterator();
    boolean isExist = false;
    while (adIterator.hasNext())
    {
      if (adIterator.next().getAdUnitId().equalsIgnoreCase(ad.getAdUnitId()))
      {
        isExist = true;
        break;
      }
    }
    if (!isExist)
    {
      assignRange(ad, adWeight);
      this.ads.add(ad);
    }
  }

  /**
   * Only the running total is reset; ranges already given to banners stay as they were.
   */
  protected final void resetWeights()
  {
    this.totalWeight = 0.0F;
  }

  /**
   * With weights 30 then 70, the first range is 0 to 29, the second 30 to 99, and the total
   * becomes 100.
   */
  protected final void assignRange(AdBanner ad, float adWeight)
  {
    FloatRange weightRange = new FloatRange();
    weightRange.min = this.totalWeight;
    weightRange.max = (-1.0F + (weightRange.min + adWeight));
    this.totalWeight = (weightRange.max + 1.0F);
    ad.setWeightRange(weightRange);
  }
}
