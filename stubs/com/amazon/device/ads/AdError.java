// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads); it loads no ad.
package com.amazon.device.ads;

/**
 * Why a load gave no ad.
 */
public final class AdError {

	private final String message;

	AdError(String message) {
		this.message = message;
	}

	/** The message. */
	public String getMessage() {
		return message;
	}
}
