package com.raltaria.creator.stickdraw.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.raltaria.creator.Point;
import com.raltaria.creator.stickdraw.graphics.Animation;

/**
 * Activity that shows a Toast message when it cannot be shown directly
 * from the calling context, plus a few screen and device helpers
 */
@SuppressLint("Registered")
public class ToastActivity extends Activity {
	
	/** Scale the value according to orientation */
	public static int scaleByOrientation(int value, Point scale, int orientation) {
		// Integer math multiplies before dividing, so the result is truncated. For example, 100
		// with scale (320, 480) in portrait gives 100 * 320 / 480 = 66. A zero scale.x or scale.y
		// throws ArithmeticException.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return value * scale.x / scale.y;
		}
		return value * scale.y / scale.x;
	}
	
	/** Get the device's screen orientation */
	public static int getOrientation(Context context) {
		return context.getApplicationContext().getResources().getConfiguration().orientation;
	}
	
	/** Set the window orientation */
	public static void setOrientation(Activity context, int orientation) {
		context.setRequestedOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ?
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	/** Show a short Toast message, falling back to this activity if that fails */
	public static void showShortToast(Context context, String message) {
		try {
			Toast.makeText(context, message, Toast.LENGTH_SHORT)
					.show();
		} catch (Throwable e) {
			// Fallback is to relaunch this activity and show the toast from there.
			// FLAG_ACTIVITY_NEW_TASK is required because the calling context may not be an
			// Activity.
			Intent toast = new Intent(context, ToastActivity.class);
			toast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toast.putExtra("com.raltaria.creator.toastLength",
					Toast.LENGTH_SHORT);
			toast.putExtra("com.raltaria.creator.toastMessage", message);
			try {
				// Any failure to start the fallback is swallowed, so showShortToast never throws.
				context.startActivity(toast);
			} catch (Throwable ex2) {}

		}
	}
	
	/** Scale the value according to the inverse of the orientation */
	public static int inverseScaleByOrientation(int value, Point scale,
										 int orientation) {
		// Uses the opposite ratio to scaleByOrientation, so the two undo each other apart from
		// integer truncation.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return value * scale.y / scale.x;
		}
		return value * scale.x / scale.y;
	}
	
	/** Get the screen height in pixels */
	public static int getScreenHeight(Context context) {
		if (context == null) {
			// Without a context this falls back to 480, the same as
			// Animation.DEFAULT_SCREEN_HEIGHT.
			return Animation.DEFAULT_SCREEN_HEIGHT;
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	/** Show a long Toast message, falling back to this activity if that fails */
	public static void showLongToast(Context context, String message) {
		try {
			Toast.makeText(context, message, Toast.LENGTH_LONG)
					.show();
		} catch (Throwable e) {
			Intent toast = new Intent(context, ToastActivity.class);
			toast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toast.putExtra("com.raltaria.creator.toastLength",
					Toast.LENGTH_LONG);
			toast.putExtra("com.raltaria.creator.toastMessage", message);
			// Unlike showShortToast, a failure to start the fallback activity propagates to the
			// caller.
			context.startActivity(toast);
		}
	}
	
	/** Vibrate the phone briefly */
	public static void vibrate(Context context) {
		try {
			Vibrator v = (Vibrator) context.getSystemService(
					Context.VIBRATOR_SERVICE);
			// Errors such as a missing service or permission are ignored, so this never throws.
			v.vibrate(15);
		} catch (Exception e) {}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects to be started by showShortToast or showLongToast. Started without extras,
		// getExtras() returns null.
		int duration = getIntent().getExtras().getInt("com.raltaria.creator.toastLength");
		String message = getIntent().getExtras().getString("com.raltaria.creator.toastMessage");
		// 1 is the value of Toast.LENGTH_LONG. Any other duration shows a short toast.
		if (duration == Toast.LENGTH_LONG) {
			showLongToast(this, message);
		} else {
			showShortToast(this, message);
		}
		// This activity has no UI of its own, so it finishes as soon as the toast is queued.
		finish();
	}
}
