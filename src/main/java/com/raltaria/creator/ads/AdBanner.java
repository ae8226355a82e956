package com.raltaria.creator.ads;

import android.content.Context;
import android.support.v4.b.FloatRange;
import android.view.View;

/**
 * Common surface over one ad network's banner. setListener and clear return an AdBanner, so calls
 * can be chained.
 */
public interface AdBanner {

	/**
	 * Builds the banner's view. adUnitId is varargs, so callers may pass no id at all.
	 */
	public abstract View createView(Context context, String... adUnitId);

	/**
	 * Get the Ad Unit Id
	 * 
	 * @return The Ad Network unit id.
	 */
	public abstract String getAdUnitId();

	/**
	 * Get the underlying view object. Use this method if you want to manipulate
	 * layout issues.
	 * 
	 * @return the underlying view object.
	 */
	public abstract View getView();

	/**
	 * Set the range of weighted rolls that picks this ad.
	 * 
	 * @param newWeightRange the new range
	 */
	public abstract void setWeightRange(FloatRange newWeightRange);

	/**
	 * Get the range of weighted rolls that picks this ad
	 * 
	 * @return the current range
	 */
	public abstract FloatRange getWeightRange();

	/**
	 * Set whether the ad is enabled.
	 * 
	 * @param enabled
	 */
	public abstract void setEnabled(boolean enabled);

	/**
	 * Listener
	 * 
	 * @param listener
	 */
	public abstract AdBanner setListener(AdEventListener listener);

	/**
	 * Whether the ad is loaded.
	 */
	public abstract boolean isLoaded();

	/**
	 * Clear off the ad.
	 */
	public abstract AdBanner clear();

}
