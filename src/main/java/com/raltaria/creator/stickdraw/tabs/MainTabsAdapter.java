/*
 * Supplies the two main tabs: titles and count come from MainTabsFragment.titles, and each page is
 * a FileListFragment whose arguments pick the folder and turn pick mode off.
 */
package com.raltaria.creator.stickdraw.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.raltaria.creator.tabs.TabPagerAdapter;
import com.raltaria.creator.stickdraw.tabs.browser.FileListFragment;

final class MainTabsAdapter extends TabPagerAdapter {
    private MainTabsFragment fragment;

    public MainTabsAdapter(final MainTabsFragment tabFragment, final FragmentManager fm) {
        super(fm);
        fragment = tabFragment;
    }

    @Override
    public final String getTabTitle(final int position) {
        return MainTabsFragment.titles[position];
    }

    @Override
    public final int getCount() {
        return MainTabsFragment.titles.length;
    }

    @Override
    public final Fragment getItem(final int pos) {
        final Bundle args = new Bundle();
        // Position 0 lists animations (type 0); every other position lists backgrounds (type 1),
        // which FileListFragment.refresh maps to the backgrounds folder.
        if (pos == 0) {
            args.putInt("com.raltaria.creator.bundleKey.type", 0);
        } else {
            args.putInt("com.raltaria.creator.bundleKey.type", 1);
        }

        args.putBoolean("com.raltaria.creator.bundleKey.mode", false);
        return Fragment.instantiate(fragment.getActivity(), FileListFragment.class.getName(), args);
    }
}
