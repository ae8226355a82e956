/*
 * Builds the set of device ids treated as test devices by merging a fixed default list with any
 * extra ids; a new set is returned on each call.
 */
package com.raltaria.creator.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TestDevices
{
	
	private static String [] defaultIds = null;
	
	/**
	 * Extra test device ids added to the default ones.
	 */
	private static List<String> extraIds = new ArrayList<String>();

	public static Set<String> getTestDeviceIds() {
		
		HashSet<String> ids = new HashSet<String>();
		
		// The defaults are built on the first call and kept in the static field for later calls.
		if (defaultIds == null) {
			defaultIds = new String[] { "EMULATOR",
					"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX",
					"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX",
					"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX",
					"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX",
					"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX",
			};
		}
		
		Collections.addAll(ids, defaultIds);
		// Because the result is a set, an extra id that repeats a default appears only once.
		Collections.addAll(ids, extraIds.toArray(new String[extraIds.size()]));
		return ids;
		
	}

}
