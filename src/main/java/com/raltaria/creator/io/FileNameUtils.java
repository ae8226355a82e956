package com.raltaria.creator.io;

/**
 * File name helpers
 */
public final class FileNameUtils {

	/**
	 * Returns the name without its extension. Only a dot after the first character starts an
	 * extension, and the last dot is the one cut, so "a.b.c" becomes "a.b" and ".hidden" stays.
	 */
	public static String removeExtension(String fileName) {
		if (fileName.indexOf(".") > 0) {
			return fileName.substring(0, fileName.lastIndexOf("."));
		}
		return fileName;
	}
}
