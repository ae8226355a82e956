package com.raltaria.creator.views;

import android.content.Context;
import android.support.v4.a.AppUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * TabHost whose tab labels use the app typeface; the pages live in a ViewPager, so every
 * tab has empty content. A tap on the selected tab is reported to the reselect listener.
 */
public class RobotoTabHost extends TabHost implements TabHost.TabContentFactory {

	public interface OnTabReselectedListener {
		void onTabChanged(String tabId);
	}

	private OnTabReselectedListener reselectedListener;

	public RobotoTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Hosted outside a TabActivity, so it sets itself up once its tabs and tabcontent children
	 * exist; the pager fragment clears the tabs before its own setup() call.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setup();
	}

	public void addTab(String title) {
		addTab(newTabSpec(title).setIndicator(title).setContent(this));
		View tab = getTabWidget().getChildTabViewAt(getTabWidget().getTabCount() - 1);
		((TextView) tab.findViewById(android.R.id.title)).setTypeface(AppUtils.getTypeface());
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		this.reselectedListener = listener;
	}

	@Override
	public void setCurrentTab(int index) {
		if(index == getCurrentTab() && reselectedListener != null) {
			reselectedListener.onTabChanged(getCurrentTabTag());
		}
		super.setCurrentTab(index);
	}

	@Override
	public View createTabContent(String tag) {
		return new View(getContext());
	}

}
