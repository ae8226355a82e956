/*
 * Runs one GIF export using the values currently on the activity's form. It logs the encoder's
 * converter name and posts MSG_STARTED to the activity's handler. It then builds an option map
 * from the form and hands it to the active encoder, together with the target file and a progress
 * listener wrapping this runnable.
 */
package com.raltaria.creator.stickdraw.activities;

import android.support.v4.a.AppUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class GifExportRunnable implements Runnable {
    /**
     * Package-private so that GifExportProgressListener, which receives this runnable, can reach
     * the activity.
     */
    final GifExportActivity activity;

    GifExportRunnable(GifExportActivity gifExportActivity) {
        this.activity = gifExportActivity;
    }

    @Override
    public final void run() {
        StickDraw.log(String.format("GifExportActivity {converter=%s}", new Object[] { this.activity.activeEncoder.getConverterName() }));
        // Started is announced before the form is read, so the handler learns of the export even
        // if reading the form fails.
        this.activity.messageHandler.sendEmptyMessage(GifExportActivity.MSG_STARTED);
        Map<String, Object> map = new HashMap<String, Object>();
        // Each number field is parsed with the current animation's own value as the second
        // argument to parseInt; the keys "delay", "repeat", "width" and "height" are what the
        // encoder receives.
        map.put("delay", AppUtils.parseInt(((EditText) this.activity.findViewById(R.id.gifexport_frameDelay)).getText().toString(), StickDraw.getCurrentAnimation().getDelay()));
        map.put("repeat", ((CheckBox) this.activity.findViewById(R.id.gifexport_repeatButton)).isChecked());
        map.put("width", AppUtils.parseInt(((EditText) this.activity.findViewById(R.id.gifexport_width)).getText().toString(), StickDraw.getCurrentAnimation().getWidth()));
        map.put("height", AppUtils.parseInt(((EditText) this.activity.findViewById(R.id.gifexport_height)).getText().toString(), StickDraw.getCurrentAnimation().getHeight()));
        // Whatever name was typed has its extension passed through stripExtension and then gets
        // ".gif" appended, so the saved file always ends in ".gif".
        String filename = AnimationLoader.stripExtension(((TextView) this.activity.findViewById(R.id.gifexport_gifFilename)).getText().toString()) + ".gif";
        // The file always goes into StickDraw.exportDirectory; the name alone cannot choose
        // another directory unless it contains path separators.
        File file = new File(StickDraw.exportDirectory, filename);
        this.activity.activeEncoder.encode(file, map, new GifExportProgressListener(this));
    }
}
