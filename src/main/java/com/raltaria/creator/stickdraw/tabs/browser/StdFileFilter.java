/*
 * Keeps files whose name ends in .std in any letter case, such as a.STD.
 */
package com.raltaria.creator.stickdraw.tabs.browser;

import java.io.File;
import java.io.FileFilter;

// Accepts .std files
final class StdFileFilter implements FileFilter {
    StdFileFilter(FileListFragment fileListFragment) {
    }

    @Override
    public final boolean accept(final File pathname) {
        return pathname.getName().toLowerCase().endsWith(".std");
    }
}
