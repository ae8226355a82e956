/*
 * Gathers static shortcuts that fetch strings, colours, drawables, raw text, default-preference
 * values, package info and display sizes from AppBase.getInstance(), so each call reads current
 * application state and keeps none itself. Screen sizes come from the display metrics, except
 * getScreenHeight() with no argument, which asks ToastActivity. The orientation overloads derive
 * width and height from the same short and long sides, and getScreenSize packs the pair into a
 * Point. The rest parse numbers with a fallback, turn an intent's URI into a file path, open the
 * uninstall screen and forward animation reading to AnimationLoader.
 */
package android.support.v4.a;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.raltaria.creator.Point;
import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Static helpers of the app: strings, resources, preferences (the default SharedPreferences) and
 * screen sizes, all through the application instance, which must be set first.
 */
public final class AppUtils {

	private AppUtils() {
	}

	public static String getString(int resId) {
		return AppBase.getInstance().getString(resId);
	}

	public static String getString(int resId, Object... args) {
		return AppBase.getInstance().getString(resId, args);
	}

	public static boolean getPreference(String key, boolean def) {
		return PreferenceManager.getDefaultSharedPreferences(AppBase.getInstance()).getBoolean(key, def);
	}

	public static int getPreference(String key, int def) {
		return PreferenceManager.getDefaultSharedPreferences(AppBase.getInstance()).getInt(key, def);
	}

	public static String getPreference(String key, String def) {
		return PreferenceManager.getDefaultSharedPreferences(AppBase.getInstance()).getString(key, def);
	}

	public static void setPreference(String key, int value) {
		// commit() writes to storage before returning; its success flag is dropped here and in the
		// String overload.
		PreferenceManager.getDefaultSharedPreferences(AppBase.getInstance()).edit().putInt(key, value).commit();
	}

	public static void setPreference(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(AppBase.getInstance()).edit().putString(key, value).commit();
	}

	/** The key under which the EULA acceptance is stored */
	public static String getPreferenceEulaAccepted() {
		return "com.raltaria.creator.prefs.eulaAccepted";
	}

	public static String getVersionName(String packageName) {
		try {
			// A package that is not installed yields null instead of an exception, so callers must
			// check for null.
			return AppBase.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Object getApplicationMetaValue(String packageName, String key) {
		try {
			// Returns null both for an unknown package and, through Bundle.get, for a key absent
			// from the meta-data.
			return AppBase.getInstance().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The whole raw resource as text */
	public static CharSequence readRaw(int rawResId) {
		InputStream in = AppBase.getInstance().getResources().openRawResource(rawResId);
		// The \\A delimiter matches only at the start of input, so one next() returns the whole
		// stream; an empty resource has no token and gives the empty string. Closing the Scanner
		// also closes the resource stream.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}

	@SuppressWarnings("deprecation")
	public static int getColor(int colorResId) {
		return AppBase.getInstance().getResources().getColor(colorResId);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(int drawableResId) {
		return AppBase.getInstance().getResources().getDrawable(drawableResId);
	}

	public static Typeface getTypeface() {
		return Typeface.DEFAULT;
	}

	public static Typeface getTypefaceBold() {
		return Typeface.DEFAULT_BOLD;
	}

	public static int getScreenWidth() {
		return AppBase.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return ToastActivity.getScreenHeight(AppBase.getInstance());
	}

	/** Screen width for the orientation: the short side in portrait, the long side otherwise */
	public static int getScreenWidth(int orientation) {
		DisplayMetrics dm = AppBase.getInstance().getResources().getDisplayMetrics();
		// Independent of the current rotation: with metrics 1080 by 1920, portrait gives 1080 and
		// landscape 1920.
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		return orientation == Configuration.ORIENTATION_PORTRAIT ? shortSide : longSide;
	}

	/** Screen height for the orientation: the long side in portrait, the short side otherwise */
	public static int getScreenHeight(int orientation) {
		// Asks for the width of the other orientation: portrait becomes landscape and yields the
		// long side (1920 in the example above), while any other value, undefined included,
		// becomes portrait and yields the short side.
		return getScreenWidth(orientation == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
	}

	public static Point getScreenSize(int orientation) {
		return new Point(getScreenWidth(orientation), getScreenHeight(orientation));
	}

	public static float getScreenDensity() {
		return AppBase.getInstance().getResources().getDisplayMetrics().density;
	}

	public static int parseInt(String s, int def) {
		try {
			// Integer.parseInt throws NumberFormatException for null and for the empty string, so
			// a missing XML attribute read as "" also returns def.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static void showUninstallIntent(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
	}

	/** File system path of the intent's data: a file URI's path, or a content URI's DATA column */
	public static String getPath(Context context, Intent intent) {
		Uri uri = intent.getData();
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					// A missing DATA column (index -1) or an empty cursor falls through to
					// uri.getPath(); the finally block closes the cursor on both the return and
					// the fall-through.
					if (column >= 0 && cursor.moveToFirst()) {
						return cursor.getString(column);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return uri.getPath();
	}

	public static Animation read(File file) throws IOException, ClassNotFoundException {
		return AnimationLoader.read(file);
	}

	public static int readOrientation(File file) throws IOException {
		return AnimationLoader.readOrientation(file);
	}
}
