package com.raltaria.creator.ads;

/**
 * Generic Ad Listener for all networks
 */
public interface ExtendedAdListener extends AdEventListener {

	/**
	 * Called when there's an Ad Click. You can use this to display some progress dialog
	 */
	public void onAdClicked();

	/**
	 * Called when there's an Ad Closed
	 */
	public void onAdClosed();

	/**
	 * Called when there's an Error
	 * 
	 * @param errorCode The error code depend on the implementation.
	 */
	public void onAdError(int errorCode);

	/**
	 * Called when there's a progress event.
	 * @param progress
	 */
	public void onAdProgress(int progress);

	/**
	 * Called when the AdView is being enlarged (the user click on the ad) or
	 * retracted.
	 * 
	 * @param expanding
	 *            The new state
	 * 
	 */
	public void onAdStateChanged(int expanding);

	/**
	 * Called when there's an URL is opened on the AdView.
	 * @param string
	 */
	public void onAdUrlOpened(String string);

}
