// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads); it loads no ad.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * A banner view that never gets an ad: each load answers, a moment later on the main thread,
 * with the failure callback the network gives when it has no ad to serve (no fill). Without an
 * ad it takes no height.
 */
public class AdLayout extends View {

	private final Handler handler;
	private AdListener listener;

	public AdLayout(Activity activity, AdSize adSize) {
		super(activity);
		handler = new Handler(activity.getMainLooper());
	}

	/** Sets the listener. */
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad with the given targeting. */
	public void loadAd(AdTargetingOptions options) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(new AdError("No Fill: no ad is available for this request"));
				}
			}
		});
	}

	/** Destroys the view: drops the listener and any answer still pending. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
	}
}
