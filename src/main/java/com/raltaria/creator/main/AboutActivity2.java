/*
 * Shows an About screen as a tabbed pager: it sets up a bold-titled action bar with an up button,
 * installs a tab fragment backed by an adapter, then fills the shared tab list with an about tab
 * and an open source tab. The adapter reads the activity's tab list on demand, so the list
 * contents at the time the pager asks decide which tabs appear.
 */
package com.raltaria.creator.main;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.tabs.SimpleTabFragment;
import com.raltaria.creator.tabs.TabbedPagerFragment;
import com.raltaria.creator.tabs.TabPagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class AboutActivity2 extends FragmentActivity
{
  private TabbedPagerFragment tabFragment;
  private TabPagerAdapter tabAdapter;
  /**
   * Read live by AboutPagerAdapter for titles, count and fragments.
   */
  protected final List<TabEntry> tabs = new LinkedList<TabEntry>();

  public final void clearTabs()
  {
    this.tabs.clear();
  }

  /**
   * Uses TabEntry.equals, so a second entry of the same class and title is ignored.
   */
  public final void addTab(TabEntry entry)
  {
    if (!this.tabs.contains(entry))
      this.tabs.add(entry);
  }

  @Override
  @TargetApi(11)
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    // Any failure while styling the action bar is swallowed so the screen still builds.
    try
    {
      if (getActionBar() != null)
      {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(AppUtils.getString(R.string.about));
        Window window = getWindow();
        Resources systemResources = Resources.getSystem();
        if (systemResources != null)
        {
          // Apply the bold typeface to the platform action bar title views
          TextView titleView = (TextView)window.findViewById(systemResources.getIdentifier("action_bar_title", "id", "android"));
          if (titleView != null)
            titleView.setTypeface(AppUtils.getTypefaceBold());
          TextView subtitleView = (TextView)window.findViewById(systemResources.getIdentifier("action_bar_subtitle", "id", "android"));
          if (subtitleView != null)
            subtitleView.setTypeface(AppUtils.getTypefaceBold());
        }
      }
    }
    catch (Throwable ignored)
    {
    }
    this.tabAdapter = new AboutPagerAdapter(this);
    this.tabFragment = ((TabbedPagerFragment)Fragment.instantiate(this, SimpleTabFragment.class.getName()));
    this.tabFragment.setAdapter(this.tabAdapter);
    // commit only schedules the transaction, so the tabs added below exist before the fragment
    // builds its pager.
    getSupportFragmentManager().beginTransaction().replace(R.id.placeholder, this.tabFragment).commit();
    // Clearing first keeps the two tabs at positions 0 and 1 in this order.
    clearTabs();
    addTab(new AboutTabEntry());
    addTab(new OpenSourceTabEntry());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The up button, turned on in onCreate.
    if (item.getItemId() == android.R.id.home)
    {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
