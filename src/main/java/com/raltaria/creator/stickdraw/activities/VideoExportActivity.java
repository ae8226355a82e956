/*
 * Hands a video export to a separate plugin service. It builds an ACTION_RUN intent limited to the
 * plugin package that carries the absolute output path. If the package manager resolves a service
 * for it, the service starts and the screen finishes. Otherwise an info modal appears and its
 * callback finishes the screen. When the intent has no extras, nothing happens and the screen
 * stays open.
 */
package com.raltaria.creator.stickdraw.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.views.Modal;

import java.io.File;

public class VideoExportActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (this.getIntent() != null && this.getIntent().getExtras() != null) {
                // A missing name makes new File throw; the catch below logs it and closes the screen.
                String mp4Output = this.getIntent().getExtras().getString("com.raltaria.creator.bundleKey.name");

                File file = new File(mp4Output);

                Intent exportIntent = new Intent(Intent.ACTION_RUN, Uri.parse("com.raltaria.creator.stickdraw.video://"));
                // setPackage limits the intent to that one package, so resolveService finds a
                // service only when that package provides one.
                exportIntent.setPackage("com.raltaria.creator.stickdraw.video");
                exportIntent.putExtra("com.raltaria.creator.bundleKey.name", file.getAbsolutePath());

                final String message;

                if (AppBase.getInstance().getPackageManager().resolveService(exportIntent, 0) != null) {
                    this.startService(exportIntent);
                    // The export continues in the service, so this screen can finish at once.
                    this.finish();
                } else {
                    message = AppUtils.getString(R.string.error_no_video_plugin);

                    // The modal stays until a click, and ExportFinishCallback then finishes the
                    // activity.
                    Modal.createInfo(this, message).setCallback(new ExportFinishCallback(this)).show();
                }
            }
        } catch (Throwable t) {
            // Catching Throwable also covers errors, so any failure ends in a log entry and a
            // finished screen.
            StickDraw.logError(t);
            finish();
        }
    }
}
