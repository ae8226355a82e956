/*
 * Supplies the About pager with titles, count and fragments taken from the activity's tab list.
 */
package com.raltaria.creator.main;

import android.support.v4.app.Fragment;

import com.raltaria.creator.tabs.TabPagerAdapter;

final class AboutPagerAdapter extends TabPagerAdapter
{
  private AboutActivity2 activity;

  public AboutPagerAdapter(AboutActivity2 activity)
  {
    super(activity.getSupportFragmentManager());
    this.activity = activity;
  }

  @Override
  public final String getTabTitle(int position)
  {
    return this.activity.tabs.get(position).title;
  }

  @Override
  public final int getCount()
  {
    return this.activity.tabs.size();
  }

  @Override
  public final Fragment getItem(int position)
  {
    // A new TabFragment is made for each requested position and given that position's entry
    // directly.
    TabFragment tabFragment = (TabFragment)TabFragment.instantiate(this.activity, TabFragment.class.getName());
    tabFragment.entry = this.activity.tabs.get(position);
    return tabFragment;
  }
}
