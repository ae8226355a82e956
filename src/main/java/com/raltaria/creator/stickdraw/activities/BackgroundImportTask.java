/*
 * Imports a background file named by an intent. Off the UI thread it adds the file to the current
 * animation's resources, and on the UI thread it points the current frame at the new resource
 * index, redraws and hides the progress dialog.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Background;

import java.io.File;

final class BackgroundImportTask extends AsyncTask<Object, Object, Object> {
    private DrawingActivity activity;
    private Intent intent;

    BackgroundImportTask(DrawingActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    private Integer loadBackground() {
        int index = -1;
        try {
            // The file is located by the path of the intent's data URI.
            Background res = Background.read(new File(intent.getData().getPath()));
            // The index returned by addResource is what the frame later stores as its background
            // resource id.
            index = StickDraw.getCurrentAnimation().addResource(res);
        } catch (Exception e) {
            StickDraw.logException(e);
        }
        // Returns -1 on any failure, which leaves the frame's background as it was; the dialog is
        // still hidden.
        return index;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer index = (Integer) result;
        if (index != -1) {
            activity.drawingView.getCurrentFrame().setBackgroundResourceId(index);
        }
        activity.drawingView.showFrame(activity.drawingView.getFrameIndex());
        activity.progressDialog.hide();
    }
}
