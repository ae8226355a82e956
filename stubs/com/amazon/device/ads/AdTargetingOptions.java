// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads); it loads no ad.
package com.amazon.device.ads;

/**
 * The targeting sent with a load. The stand-in sends no request, so it keeps none of it.
 */
public final class AdTargetingOptions {

	public enum Gender {
		MALE, FEMALE
	}

	/** Sets the gender. */
	public void setGender(Gender gender) {
	}

	/** Sets the age. */
	public void setAge(int age) {
	}
}
