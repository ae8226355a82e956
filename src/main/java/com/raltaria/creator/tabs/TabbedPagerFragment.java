/*
 * Fragment that pairs a tab strip with a ViewPager and keeps them in step. setAdapter must be
 * called before the view is created, because onCreateView hands the adapter to the pager and
 * builds one tab per page. Swiping selects the matching tab, which in turn sets the pager item.
 * After two 250 ms delays the tab is centred and onTabSelected reports the position to the
 * subclass.
 */
package com.raltaria.creator.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.views.RobotoTabHost;

public abstract class TabbedPagerFragment extends Fragment implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, RobotoTabHost.OnTabReselectedListener {

	protected TabPagerAdapter adapter;
	private RobotoTabHost tabHost;
	private ViewPager pager;
	private LinearLayout container;

	public final void setAdapter(TabPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.container = (LinearLayout) inflater.inflate(R.layout.tab_pager, null, false);
		assert(this.container != null);

		//
		// TabHost
		//
		tabHost = (RobotoTabHost) this.container.findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);
		tabHost.setOnTabReselectedListener(this);

		//
		// Setup Pager
		//
		pager = (ViewPager) this.container.findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		pager.setAdapter(adapter);

		// 
		// Setup tabs
		//
		setupTabs();

		return this.container;
	}

	private void setupTabs() 
	{
		// Does nothing until onCreateView has inflated the layout; with a null adapter, the host
		// is set up with no tabs.
		if(this.container != null && tabHost != null) 
		{
			tabHost.clearAllTabs();
			tabHost.setup();
			if(adapter != null) 
			{
				adapter.notifyDataSetChanged();
				// Tabs are added in page order, so tab index and page index match, which
				// onPageSelected and onTabChanged rely on.
				for(int i = 0; i < adapter.getCount(); i++) 
				{
					tabHost.addTab(adapter.getTabTitle(i));
				}
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	@Deprecated
	public final void onPageSelected(int position) {
		TabWidget tabWidget = tabHost.getTabWidget();
		if(tabWidget != null) 
		{
			tabHost.setCurrentTab(position);
			Runnable r = new ScrollToTabTask(this, tabWidget, position);
			if(container != null) {
				container.postDelayed(r, 250);
			}
		}
	}

	/**
	 * Called about 500 ms after a page is selected, once the tab has been scrolled into view.
	 */
	public abstract void onTabSelected(int position);

	@Override
	public final void onPageScrollStateChanged(int state) { }

	@Override
	@Deprecated
	public final void onTabChanged(String tabId) {
		// sync pager position
		pager.setCurrentItem(tabHost.getCurrentTab());
	}

}
