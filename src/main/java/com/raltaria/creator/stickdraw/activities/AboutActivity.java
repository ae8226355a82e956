package com.raltaria.creator.stickdraw.activities;

import android.os.Bundle;
import android.view.View;

import com.raltaria.creator.main.AboutActivity2;

/**
 * StickDraw's about screen: the about tab with the feedback button, then the open-source tab.
 */
public class AboutActivity extends AboutActivity2 implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearTabs();
		addTab(new AboutContentView(this));
		addTab(new AboutContentLoader(this));
	}

	/**
	 * The feedback button. What it should do is not known, so a tap does nothing.
	 */
	@Override
	public void onClick(View view) {
	}

}
