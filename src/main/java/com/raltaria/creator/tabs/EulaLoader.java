/*
 * Runnable posted by EulaFragment that reads the raw license HTML, substitutes the app name and
 * version placeholders, renders the result, and then enables the fragment's accept button.
 */
package com.raltaria.creator.tabs;

import android.support.v4.a.AppUtils;
import android.text.Html;
import android.text.Spanned;

import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.stickdraw.R;

final class EulaLoader implements Runnable{
	
	private EulaFragment fragment;

	EulaLoader(EulaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		CharSequence cs = AppUtils.readRaw(R.raw.eula_html);
		String eula = cs.toString();
		
		// Replace the variables
		eula = eula.replaceAll("%APP_NAME%", AppBase.getInstance().getAppName());
		// replaceAll treats the placeholder as a regular expression and replaces every occurrence.
		eula = eula.replaceAll("%APP_VERSION%", AppBase.getVersionName());
		Spanned html = Html.fromHtml(eula);
		
		fragment.textView.setText(html);
		fragment.positiveButton.setEnabled(true);
	}

}
