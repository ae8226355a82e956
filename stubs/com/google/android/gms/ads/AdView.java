// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads); it loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * A banner view that never gets an ad: each load answers, a moment later on the main thread,
 * what the network answers when it has no ad to serve (no fill). Without an ad it takes no height.
 */
public class AdView extends View {

	/** The network's error code for "no ad to serve". */
	private static final int ERROR_CODE_NO_FILL = 3;

	private final Handler handler;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		handler = new Handler(context.getMainLooper());
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * Drops the listener and any answer still pending.
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
	}
}
