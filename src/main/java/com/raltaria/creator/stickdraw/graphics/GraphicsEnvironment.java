/*
 * Holds process-wide graphics settings: the platform name, a device description, and the root,
 * temp and output directories that the file writers read. getInstance creates the single
 * environment lazily, and on that first call it also prepares a fresh default-orientation
 * animation, so both are set up together.
 */
package com.raltaria.creator.stickdraw.graphics;

import android.os.Build;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.core.Reporter;
import com.raltaria.creator.stickdraw.R;

import java.io.File;

public class GraphicsEnvironment extends Reporter {
	private GraphicsEnvironment() {
		super("StickDraw.Graphics", "StickDraw.Graphics");
	}

	public static String getPlatform() {
		return "Android";
	}

	public static String getDeviceInfo() {
		String info;

		// If reading the build fields throws, the error is reported and the localized "unknown"
		// string is returned instead.
		try {
			info = Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT;
		} catch (Throwable t) {
			reportError(t);
			info = AppUtils.getString(R.string.unknown);
		}

		return info;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Reporter> T getInstance() {
		if (instance == null) {
			instance = new GraphicsEnvironment();
			Animation.instance = Animation.prepareNew(Animation.DEFAULT_SCREEN_ORIENTATION);
		}

		return (T) instance;
	}

	private File rootDir;

	private File tempDir;

	private File outputDir;

	public final File getRootDir() {
		return rootDir;
	}

	public final void setRootDir(File rootDir) {
		this.rootDir = rootDir;
	}

	public final File getTempDir() {
		return tempDir;
	}

	public final void setTempDir(File tempDir) {
		this.tempDir = tempDir;
	}

	public final File getOutputDir() {
		return outputDir;
	}

	public final void setOutputDir(File outputDir) {
		this.outputDir = outputDir;
	}
}
