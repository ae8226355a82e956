/*
 * Centres a selected tab inside the horizontal scroll view that holds the tab widget, then posts a
 * PageSelectTask 250 ms later to report the selection.
 */
package com.raltaria.creator.tabs;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TabWidget;

final class ScrollToTabTask implements Runnable {

	final TabbedPagerFragment fragment;
	final int index;
	private	TabWidget tabWidget;
	
	ScrollToTabTask(TabbedPagerFragment fragment, TabWidget tabWidget, int index) {
		this.fragment = fragment;
		this.tabWidget = tabWidget;
		this.index = index;
	}
	
	@Override 
	public final void run() {
		View view = tabWidget.getChildAt(index);
		if(view != null) {
			HorizontalScrollView scroller = (HorizontalScrollView) tabWidget.getParent();
			assert scroller != null;

			// calculate the scroll position that centers the tab
			scroller.setFillViewport(true);
			int scrollerWidth = scroller.getWidth();
			int tabLeft = view.getLeft(); 
			int tabWidth = view.getWidth();
			// This is the left edge that puts the tab's centre at the viewport's centre. For
			// example, a 480-wide scroller with a 120-wide tab at 600 gives 600 - 180 = 420.
			int scrollX = tabLeft - ((scrollerWidth - tabWidth) / 2);

			scroller.smoothScrollTo(scrollX, 0);
			scroller.postDelayed(new PageSelectTask(this), 250);
		}
	}
	
}
