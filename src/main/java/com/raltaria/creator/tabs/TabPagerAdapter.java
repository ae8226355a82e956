/*
 * Base pager adapter that also supplies a title for each page, for the tab strip built by
 * TabbedPagerFragment.
 */
package com.raltaria.creator.tabs;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class TabPagerAdapter extends FragmentStatePagerAdapter {

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	abstract public String getTabTitle(int position);
	
	@Override 
	abstract public int getCount();

	@Override
	public final int getItemPosition(Object object) {
		// Always recreate the pages when the data set changes
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		try {
			// An IllegalStateException from the refresh is swallowed, so callers such as setupTabs
			// never see it.
			super.notifyDataSetChanged();
		}catch(IllegalStateException e) {
			// ignored
		}
	}

}
