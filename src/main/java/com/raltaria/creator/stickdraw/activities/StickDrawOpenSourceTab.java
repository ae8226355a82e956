/*
 * Builds the open-source tab of the About screen: its title, HTML text read from a raw resource
 * chosen by whether StickDraw is pro, and an inflated view that displays the text.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.raltaria.creator.main.TabEntry;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;

final class StickDrawOpenSourceTab extends TabEntry {
    StickDrawOpenSourceTab(AboutActivity activity) {
        title = AppUtils.getString(R.string.open_source);
        // Called before isPro; its return value is not kept.
        StickDraw.getInstance();
        if (StickDraw.isPro()) {
            text = Html.fromHtml(AppUtils.readRaw(R.raw.open_source_pro).toString());
        } else {
            text = Html.fromHtml(AppUtils.readRaw(R.raw.open_source).toString());
        }

        view = activity.getLayoutInflater().inflate(R.layout.view_about, null);
        if (view != null) {
            TextView versionLabel = (TextView) view.findViewById(R.id.textView1);
            versionLabel.setText(text);
            versionLabel.setVerticalScrollBarEnabled(true);

            // The feedback button is wired to the activity but hidden on this tab.
            view.findViewById(R.id.button_feedback).setOnClickListener(activity);
            view.findViewById(R.id.button_feedback).setVisibility(View.GONE);
        }
    }
}
