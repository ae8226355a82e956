/*
 * Start screen that hosts MainTabsFragment in the placeholder container and shows the title icon
 * without text. Menu actions go to the fragment first. Items it does not handle can open
 * preferences or a store page for rating, and menu preparation is also delegated to the fragment.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raltaria.creator.Marker;
import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.tabs.MainTabsFragment;

public class MainActivity extends SherlockFragmentActivity implements Marker{
	private MainTabsFragment projectListFragment;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.actionBar = getSupportActionBar();
		this.actionBar.setTitle(AppUtils.getString(R.string.select_existing));
		this.actionBar.setHomeButtonEnabled(false);
		this.actionBar.setDisplayShowTitleEnabled(false);
		this.actionBar.setDisplayHomeAsUpEnabled(false);
		this.actionBar.setDisplayUseLogoEnabled(false);
		this.actionBar.setIcon(R.drawable.title);
		final FragmentManager fm = getSupportFragmentManager();
        this.projectListFragment = new MainTabsFragment();
		// commitAllowingStateLoss lets the swap go through even if state has already been saved,
		// at the cost of that fragment state not being restored.
		fm.beginTransaction().replace(R.id.placeholder, this.projectListFragment).commitAllowingStateLoss();
		// Ad setup and the EULA check run only after the fragment transaction is queued.
		StickDraw.createAdConfig(this);
		AppBase.checkEula(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// When the fragment reports it handled the id, the activity stops there.
		if(this.projectListFragment.handleMenuItem(item.getItemId())) {
			return true;
		}
		else {
			switch(item.getItemId()) {
				case R.id.main_menu_preferenceItem:{
					Intent configIntent = new Intent(AppBase.getInstance(), GlobalPreferencesActivity.class);
					startActivity(configIntent);
					return true;
				}
				case R.id.main_menu_ratingItem: {
					try{
						// The store name comes from application metadata and is lowercased, so
						// "Amazon" and "amazon" both select the Amazon store page.
						String appStoreName=String.valueOf(AppUtils.getApplicationMetaValue("com.raltaria.creator.stickdraw", "com.raltaria.creator.meta.appStoreName")).toLowerCase();
						if(appStoreName.equals("amazon")){
							String url="http://www.amazon.com/gp/mas/dl/android?p=" + "com.raltaria.creator.stickdraw";
							Intent i=new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
							// The flag is set because the start goes through the AppBase instance
							// rather than this activity.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AppBase.getInstance().startActivity(i);
						}
						else{
							try {
								// Other builds try the market: scheme first; if starting it
								// throws, for example because no app handles it, the Play web page
								// is opened instead.
								Intent marketIntent=new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
								+ "com.raltaria.creator.stickdraw"));
								marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								AppBase.getInstance()
								.startActivity(marketIntent);
							} catch (Throwable t) {
								Intent marketIntent=new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
								+ "com.raltaria.creator.stickdraw"));
								marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								AppBase.getInstance()
								.startActivity(marketIntent);
							}
						}
						return true;
					}
					catch (Throwable t) {
						// Any failure, including one from the fallback start, is rethrown
						// unchecked.
						throw new RuntimeException(t);
					}
				}
			}
		}
		// Ids matched by neither the fragment nor the switch go to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The fragment prepares the menu before the superclass result is returned.
		this.projectListFragment.prepareMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}
}
