package com.raltaria.creator.stickdraw.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.main.AboutActivity2;
import com.raltaria.creator.stickdraw.R;

/**
 * StickDraw's about screen: the about tab with the feedback button, then the open-source tab.
 */
public class AboutActivity extends AboutActivity2 implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearTabs();
		addTab(new StickDrawAboutTab(this));
		addTab(new StickDrawOpenSourceTab(this));
	}

	/**
	 * The feedback button opens the user's mail app on a new mail about this app and version; the
	 * code names no address, so the user fills it in.
	 */
	@Override
	public void onClick(View view) {
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
				.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + AppBase.getVersionName()));
	}

}
