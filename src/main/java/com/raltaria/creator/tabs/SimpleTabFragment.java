package com.raltaria.creator.tabs;

/**
 * Simple TabbedPagerFragment that does nothing
 */
public class SimpleTabFragment extends TabbedPagerFragment {

	/**
	 * Concrete fragment for pagers whose page changes need no extra handling.
	 */
	@Override
	public void onTabSelected(int position) { /* do nothing */ }

}
