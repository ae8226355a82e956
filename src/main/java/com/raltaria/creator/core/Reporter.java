package com.raltaria.creator.core;

public class Reporter 
{
	protected static Reporter instance;

	private final String tag;

	/**
	 * Constructor
	 * 
	 * @param appName
	 * @param tag
	 */
	public Reporter(String appName, String tag) 
	{
		this.tag = tag;
	}
	
	/**
	 * Report an error
	 * 
	 * @param th
	 */
	public static void reportError(Throwable th) 
	{
		// Dereferences the static instance, so it must be set before any error is reported.
		String tag = instance.tag;
	}

}
