/*
 * Hosts a resource list fragment in the main layout's placeholder so the user can pick an existing
 * resource. The action bar's home button closes the screen. The fragment is configured only
 * through the arguments bundle built in onCreate.
 */
package com.raltaria.creator.stickdraw.activities;

import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.tabs.browser.ResourceListFragment;

/**
 * Activity for picking an existing resource.
 */
public class PickResourceActivity extends SherlockFragmentActivity {

  /** The action bar. */
  private ActionBar actionBar;

  /** Fragment instance. */
  private Fragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    actionBar = getSupportActionBar();
    actionBar.setTitle(AppUtils.getString(R.string.select_existing));
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayUseLogoEnabled(false);
    actionBar.setLogo(null);
    actionBar.setIcon(null);

    // Setup fragment arguments bundle
    Bundle bundle = new Bundle();
    // The list fragment reads these keys; this screen passes type 1 with mode set to true.
    bundle.putInt("com.raltaria.creator.bundleKey.type", 1);
    bundle.putBoolean("com.raltaria.creator.bundleKey.mode", true);
    // The transaction below uses commitAllowingStateLoss, so it does not throw if the activity
    // state was already saved.
    fragment = Fragment.instantiate(this, ResourceListFragment.class.getName(), bundle);

    // Display Fragment
    getSupportFragmentManager().beginTransaction().replace(R.id.placeholder, fragment).commitAllowingStateLoss();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    // Home finishes the activity, but the item still goes on to the superclass, whose result is
    // returned.
    return super.onOptionsItemSelected(item);
  }

}
