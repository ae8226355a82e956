/*
 * Application object that, on start, lays out the app's folders under external storage, creates
 * them and points the shared GraphicsEnvironment at them. The directory fields stay null until
 * onCreate has run, so the static helpers that read them, such as clearTempDirectory, must only be
 * called after that. The current animation is not held here but is read from and written to
 * Animation's default. The two plugin license checkers are built on first use, kept in static
 * fields and reused by every later check.
 */
package com.raltaria.creator.stickdraw;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.a.AppUtils;

import com.google.android.gms.ads.AdSize;
import com.raltaria.creator.ads.AdMobAd;
import com.raltaria.creator.ads.AdSelector;
import com.raltaria.creator.ads.AmazonAd;
import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.core.LicenseChecker;
import com.raltaria.creator.stickdraw.activities.AboutActivity;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.GraphicItem;
import com.raltaria.creator.stickdraw.graphics.GraphicsEnvironment;
import com.raltaria.creator.stickdraw.graphics.Image;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: sets up the folders and the graphics environment, and holds the app-wide
 * defaults and plugin checks.
 */
public class StickDraw extends AppBase {

	/**
	 * Set in onCreate, where saveDirectory and animationsDirectory get the same File object.
	 */
	public static File saveDirectory;
	public static File animationsDirectory;
	public static File backgroundsDirectory;
	public static File exportDirectory;
	public static File videosDirectory;
	public static File stickFiguresDirectory;
	private static File tempDirectory;

	/**
	 * Copied from Animation's constants, so the app defaults and new animations agree.
	 */
	public static final int defaultBackgroundColor = Animation.DEFAULT_COLOR_BACKGROUND;
	public static final int defaultForegroundColor = Animation.DEFAULT_COLOR_FOREGROUND;
	public static final int defaultBrushSize = Animation.DEFAULT_BRUSH_SIZE;
	/**
	 * Brush sizes run from minBrushSize 5 to maxBrushSize 50.
	 */
	public static final int maxBrushSize = 50;
	public static final int minBrushSize = 5;
	public static final int defaultGifWidth = Animation.DEFAULT_SCREEN_WIDTH;
	public static final int defaultGifHeight = Animation.DEFAULT_SCREEN_HEIGHT;

	/**
	 * Null until the first loadPlugin or loadVideoPlugin call, then kept for the life of the
	 * process.
	 */
	private static LicenseChecker pluginChecker;
	private static LicenseChecker videoPluginChecker;

	public StickDraw() {
		super("StickDraw", "StickDraw");
		// Stores this object in the inherited instance field before onCreate, so getAppContext and
		// the other static helpers can reach it.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		File root = new File(Environment.getExternalStorageDirectory(), "StickDraw");
		animationsDirectory = saveDirectory = new File(root, "Animations");
		backgroundsDirectory = new File(root, "Backgrounds");
		exportDirectory = new File(root, "Export");
		videosDirectory = new File(root, "Videos");
		// Lives beside the root, not inside it, and the loop below does not create it.
		stickFiguresDirectory = new File(Environment.getExternalStorageDirectory(), "StickFigures");
		// On the same file system as the other folders, so temp files can be renamed onto them
		tempDirectory = new File(root, ".temp");
		// mkdirs also makes missing parents, so the first entry creates the root too; it returns
		// false for a folder that already exists, and the result is not checked.
		for (File dir : new File[] { animationsDirectory, backgroundsDirectory, exportDirectory, videosDirectory, tempDirectory }) {
			dir.mkdirs();
		}

		// Animations folder as root, backgrounds folder as output, and the temp folder for work
		// files.
		GraphicsEnvironment environment = GraphicsEnvironment.getInstance();
		environment.setRootDir(animationsDirectory);
		environment.setOutputDir(backgroundsDirectory);
		environment.setTempDir(tempDirectory);
	}

	@Override
	public Class<?> getMainActivityClass() {
		return AboutActivity.class;
	}

	public static Animation getCurrentAnimation() {
		return Animation.getDefaultAnimation();
	}

	public static void setCurrentAnimation(Animation animation) {
		Animation.setDefaultAnimation(animation);
	}

	public static Context getAppContext() {
		return getInstance();
	}

	/**
	 * Deletes the temp files, except the pictures that an image of the current animation still
	 * reads from there.
	 */
	public static void clearTempDirectory() {
		// File.equals compares paths, so a listed temp file counts as in use when its path equals
		// an image's temp file path.
		List<File> inUse = new LinkedList<File>();
		for (GraphicItem item : getCurrentAnimation().resourceList) {
			if (item instanceof Image) inUse.add(((Image) item).getTempFile());
		}
		// File.delete removes a subfolder only if it is empty.
		for (File file : tempDirectory.listFiles()) {
			if (!inUse.contains(file)) file.delete();
		}
	}

	public static AdSelector createAdConfig(Context context) {
		AdSelector selector = new AdSelector();
		// Both ads get the same weight, 50 each.
		selector.addAd(new AdMobAd(AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000"), 50);
		selector.addAd(new AmazonAd(0, "00000000000000000000000000000000"), 50);
		return selector;
	}

	/** True when the pro plugin is installed and licensed */
	public static boolean loadPlugin(boolean recheck) {
		// The key is loaded once, when the checker is created; recheck goes straight to
		// checkLicense on every call.
		if (pluginChecker == null) {
			pluginChecker = new LicenseChecker("com.raltaria.creator.stickdraw.plugins");
			pluginChecker.loadPublicKey(R.raw.bingzer);
		}
		return pluginChecker.checkLicense(recheck);
	}

	/** True when the video plugin is installed and licensed */
	public static boolean loadVideoPlugin(boolean recheck) {
		if (videoPluginChecker == null) {
			videoPluginChecker = new LicenseChecker("com.raltaria.creator.stickdraw.video");
			videoPluginChecker.loadPublicKey(R.raw.bingzer);
		}
		return videoPluginChecker.checkLicense(recheck);
	}

	/**
	 * Uses the cached result path (recheck false), so repeated calls don't force a new license
	 * check.
	 */
	public static boolean isPluginAvailable() {
		return loadPlugin(false);
	}

	public static boolean isPro() {
		return isPluginAvailable();
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed, which becomes
	 * false.
	 */
	public static boolean isCamInstalled() {
		try {
			getInstance().getPackageManager().getPackageInfo("com.raltaria.creator.stickdraw.cam", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns the same anti-aliased paint as createStrokePaint; callers set its style.
	 */
	public static Paint createTextPaint() {
		return new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public static Paint createStrokePaint() {
		return new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Height in pixels of the frame label strip */
	public static int getBannerHeight() {
		// 20 density-independent pixels in pixels: density 1.5 gives 30; the cast truncates, so
		// 1.33 gives 26.6, which becomes 26.
		return (int) (20 * AppUtils.getScreenDensity());
	}

	public static void forceGarbageCollection() {
		// Only a request; the VM may ignore it.
		System.gc();
	}

	/** Clears the settings; the EULA acceptance, stored in the same preferences, stays. */
	public static void resetPreferences() {
		// Reads the acceptance before clearing so it can be written back.
		String eula = AppUtils.getPreferenceEulaAccepted();
		boolean accepted = AppUtils.getPreference(eula, false);
		// Within one edit, clear is applied before the puts whatever the call order, so the EULA
		// value survives; commit writes synchronously.
		PreferenceManager.getDefaultSharedPreferences(getInstance()).edit().clear().putBoolean(eula, accepted).commit();
	}

	public static void logError(Throwable throwable) {
		logException(throwable);
	}
}
