package com.raltaria.creator.ads;

/**
 * Generic Ad Listener
 */
public interface AdEventListener {

	/**
	 * Called when there's a state changes
	 * 
	 * @param adBanner
	 *            The instance of AdBanner
	 * @param status
	 *            The status
	 */
	public void onAdEvent(AdBanner adBanner, AdStatus status);

}
