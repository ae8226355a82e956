/*
 * Builds the about tab. It formats the raw about resource with the app name, version name and a
 * debug marker, and turns the result into HTML text. It then inflates a view whose text view shows
 * that text with clickable links, and whose feedback button sends clicks to the about activity.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.main.AboutTabEntry;
import com.raltaria.creator.stickdraw.R;

final class StickDrawAboutTab extends AboutTabEntry {

    StickDrawAboutTab(AboutActivity activity) {
        final String ABOUT_CONTENT = AppUtils.readRaw(R.raw.about).toString();

        // The three values fill the resource's format slots in order. Builds that are not
        // debuggable pass an empty string for the marker.
        Object[] args = new Object[3];

        args[0] = AppUtils.getString(R.string.app_name);

        AppBase.getInstance();
        args[1] = AppBase.getVersionName();

        args[2] = AppBase.getInstance().isDebuggable() ? "DEBUG" : "";

        this.text = Html.fromHtml(String.format(ABOUT_CONTENT, args));

        this.view = activity.getLayoutInflater().inflate(R.layout.view_about, null);

        // When inflation returns null, the text is still kept but the tab has no view to show it
        // in.
        if (this.view != null) {
            TextView textView = (TextView) this.view.findViewById(R.id.textView1);

            textView.setText(this.text);
            // LinkMovementMethod makes links in the HTML respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setVerticalScrollBarEnabled(true);

            this.view.findViewById(R.id.button_feedback).setOnClickListener(activity);
        }
    }
}
