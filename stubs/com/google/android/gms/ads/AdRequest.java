// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads); it loads no ad.
package com.google.android.gms.ads;

/**
 * The targeting sent with a load. The stand-in sends no request, so the builder keeps none of it.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder setGender(int gender) {
			return this;
		}

		public Builder addKeyword(String keyword) {
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
