/*
 * Shows a file list fragment for choosing a background, using the main activity's layout and its
 * placeholder container. The fragment gets its type and mode through bundle arguments, and the up
 * button closes the screen.
 */
package com.raltaria.creator.stickdraw.activities;

import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.tabs.browser.FileListFragment;

public class PickBackgroundActivity extends SherlockFragmentActivity {
	private Fragment backgroundFragment;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.actionBar = getSupportActionBar();
		this.actionBar.setTitle(AppUtils.getString(R.string.select_background));
		this.actionBar.setHomeButtonEnabled(true);
		this.actionBar.setDisplayShowTitleEnabled(true);
		this.actionBar.setDisplayHomeAsUpEnabled(true);
		this.actionBar.setDisplayUseLogoEnabled(false);
		// Logo and icon are cleared so only the title and up arrow show.
		this.actionBar.setLogo(null);
		this.actionBar.setIcon(null);
		Bundle args = new Bundle();
		// The fragment reads these two keys; type 1 and mode true are the values this picker
		// passes.
		args.putInt("com.raltaria.creator.bundleKey.type", 1);
		args.putBoolean("com.raltaria.creator.bundleKey.mode", true);
		// Fragment.instantiate builds it by class name with the arguments attached, so they
		// survive if the fragment is recreated.
		this.backgroundFragment = Fragment.instantiate(this, FileListFragment.class.getName(), args);
		getSupportFragmentManager().beginTransaction().replace(R.id.placeholder, this.backgroundFragment).commitAllowingStateLoss();
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// The superclass result is returned even after finishing on up.
		return super.onOptionsItemSelected(item);
	}
}
