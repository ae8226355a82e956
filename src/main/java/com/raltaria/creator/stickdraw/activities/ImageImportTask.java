/*
 * Imports a picked image as a background resource. Off the UI thread it decodes the image scaled
 * to the current animation's width and height, wraps it in an Image and adds it as a resource. On
 * the UI thread it assigns that resource to the current frame, redraws and hides the dialog.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Image;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

final class ImageImportTask extends AsyncTask<Object, Object, Object> {
    private DrawingActivity activity;
    private Intent intent;

    ImageImportTask(DrawingActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    private Integer loadImage() {
        int index = -1;
        try {
            int width = StickDraw.getCurrentAnimation().getWidth();
            int height = StickDraw.getCurrentAnimation().getHeight();

            // The scale is worked out from the file at the resolved path, while the pixels below
            // are decoded from the intent's content URI.
            String path = AppUtils.getPath(activity, intent);
            FileInputStream fis = new FileInputStream(new File(path));
            BufferedInputStream bis = new BufferedInputStream(fis);
            int scale = Image.getProperScale(bis, width, height);

            InputStream is = activity.getContentResolver().openInputStream(intent.getData());
            // The decoded bitmap is kept in activity.bitmap as well as in the new Image.
            activity.bitmap = Image.fromStream(is, scale, width, height);
            is.close();

            Image res = new Image();
            res.setBitmap(activity.bitmap);

            // Any failure leaves index at -1, and onPostExecute then keeps the frame's background.
            index = StickDraw.getCurrentAnimation().addResource(res);
        } catch (Exception e) {
            StickDraw.logException(e);
        }
        return index;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadImage();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The redraw and the dialog hide run whether or not a resource was added.
        Integer index = (Integer) result;
        if (index != -1) {
            activity.drawingView.getCurrentFrame().setBackgroundResourceId(index);
        }
        activity.drawingView.showFrame(activity.drawingView.getFrameIndex());
        activity.progressDialog.hide();
    }
}
