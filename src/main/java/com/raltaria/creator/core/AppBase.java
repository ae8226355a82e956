package com.raltaria.creator.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.support.v4.a.AppUtils;
import android.support.v4.app.FragmentActivity;

import com.raltaria.creator.main.AboutActivity2;
import com.raltaria.creator.tabs.EulaFragment;

/**
 * The static helpers below dereference instance. It must be assigned before any of them runs, or
 * they throw NullPointerException.
 */
public abstract class AppBase extends Application
{
	protected static AppBase instance;

	private final String appName;
	private final String logTag;
	private boolean debuggable;

	/**
	 * Get the instance
	 * 
	 * @return the instance
	 */
	public static AppBase getInstance() {
		return instance;
	}

	/**
	 * Debug log hook for a message; only acts in debug mode
	 * 
	 * @param message
	 */
	public static void log(String message) {
		logDebug(message);
	}

	/**
	 * Debug log hook for an exception; only acts in debug mode
	 * 
	 * @param throwable
	 */
	public static void logException(Throwable throwable) {
		if(instance.debuggable) {
			String tag = instance.logTag;
		}
	}

	public Class<?> getMainActivityClass() {
		return AboutActivity2.class;
	}

	/**
	 * Check whether the user has accepted the EULA or not. 
	 * 
	 * @param activity
	 * @return true if this is okay to start, false otherwise
	 */
	public static boolean checkEula(FragmentActivity activity) {
		// Creates a new EulaFragment on every call, and it may show itself. The result only says
		// whether the EULA was already accepted.
		return new EulaFragment().showIfNotAccepted(activity);
	}

	/**
	 * Get the typed instance
	 * 
	 * @param <T>
	 * @return the instance
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AppBase> T getTypedInstance() {
		// Unchecked cast: a wrong T fails with ClassCastException only where the caller uses the
		// result.
		return (T) instance;
	}

	// ** INTERNAL METHODS ** //

	private static void logDebug(String message)
	{
		// Reads instance, so calling this before instance is set throws NullPointerException.
		if(instance.debuggable) 
		{
			String tag = instance.logTag;
		}
	}

	/**
	 * Constructor
	 */
	public AppBase(String name, String tag) 
	{
		appName = name;
		logTag = tag;
	}

	/**
	 * Get the app name
	 * 
	 * @return the app name
	 */
	public final String getAppName() {
		return appName;
	}

	/**
	 * Return true if this is debuggable
	 * 
	 * @return true if this is debuggable
	 */
	public final boolean isDebuggable() {
		return debuggable;
	}

	/**
	 * Get the current version name
	 * @return the current version name
	 */
	public static String getVersionName() {
		// Needs instance to be set, because the package name is read from it.
		return AppUtils.getVersionName(instance.getPackageName());
	}


	// ** OVERRIDES ** //

	@Override
	public void onCreate() {
		// debuggable must be read before the logDebug calls below, since each of them checks it.
		super.onCreate();

		//
		// Get whether we are debuggable
		//
		debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		// 
		// Print some log
		//
		logDebug("********** Starting Application **********");
		logDebug("Name       : " + appName);
		logDebug("Log Tag    : " + logTag);
		logDebug("Debuggable : " + debuggable);
		logDebug("Package    : " + getPackageName());
	}


	@Override
	public void onTerminate() {
		super.onTerminate();
		// onTerminate is never called on production devices, so in practice this line normally
		// does not run.
		logDebug("************ " + appName + " is terminated **********");	
	}

}
