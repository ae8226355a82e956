/*
 * Loads the animation for the playback screen in doInBackground. A file URI from the launching
 * intent becomes a path in the extras, and the file named there becomes StickDraw's current
 * animation, whose orientation is applied. A progress dialog shows in onPreExecute and hides in
 * onPostExecute. There the returned extras choose whether the controls show and which playback
 * type starts. Any failure is logged, reported in a short toast, and finishes the activity.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.view.View;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

import java.io.File;
import java.net.URI;

final class LoadAnimationTask extends AsyncTask {

    private PlaybackActivity activity;

    LoadAnimationTask(PlaybackActivity act) {
        this.activity = act;
    }

    private Bundle loadAnimation() {
        try {
            // Any intent with a scheme, file or not, sets openedFromEditor.
            if (activity.getIntent() != null && activity.getIntent().getScheme() != null) {
                // For file URIs the absolute path goes into the extras under the name key, so the
                // code below reads it the same way as a launch that passed the name directly.
                if (activity.getIntent().getScheme().equals(ContentResolver.SCHEME_FILE)) {
                    String filePath =
                            new File(new URI(activity.getIntent().getData().toString())).getAbsolutePath();

                    activity.getIntent().putExtra("com.raltaria.creator.bundleKey.name", filePath);
                }

                activity.openedFromEditor = true;
            }

            boolean finished = false;

            // Without extras, finished stays false and the exception below sends control to the
            // error path.
            if (activity.getIntent() == null || activity.getIntent().getExtras() == null) {
                finished = false;
            } else {
                String name = activity.getIntent().getExtras().getString("com.raltaria.creator.bundleKey.name");

                int orientation;

                // A missing or empty name skips reading but still counts as finished, leaving the
                // current animation unchanged.
                if (!AppUtils.isNullOrEmpty(name)) {
                    // The file's orientation is applied before the full read only when
                    // readOrientation returns something other than -1.
                    if ((orientation = Animation.readOrientation(new File(name))) != -1) {
                        ToastActivity.setOrientation(activity, orientation);
                    }

                    StickDraw.setCurrentAnimation(Animation.read(new File(name)));
                }

                finished = true;
            }

            // The orientation is set again from whichever animation is now current, so it also
            // applies when no file was read.
            ToastActivity.setOrientation(activity, StickDraw.getCurrentAnimation().getOrientation());

            if (!finished) {
                // The exception is thrown only to reach the shared catch block, which logs, toasts
                // and finishes.
                throw new Exception("Not sure what to do... :(");
            }
        } catch (Throwable e) {
            // Catching Throwable sends errors as well as exceptions down the same log, toast and
            // finish path.
            StickDraw.logError(e);

            String message = AppUtils.getString(R.string.error_decode_fail);
            // The error resource is a format string, and the throwable's string form fills it.
            message = String.format(message, e);

            ToastActivity.showShortToast(activity, message);
            activity.finish();
        }

        // The extras are returned even after a failure. onPostExecute skips playback when they are
        // null.
        return activity.getIntent().getExtras();
    }

    @Override
    protected final Object doInBackground(Object[] data) {
        return loadAnimation();
    }

    @Override
    protected final void onPostExecute(Object data) {
        // A missing type key reads as 0, which hides the controls; the same type is passed to
        // playback. Without extras the load failed and the activity is finishing, so nothing plays.
        Bundle finalResult = (Bundle) data;

        // The dialog is hidden before the null check, so it is gone even when nothing plays.
        activity.progressDialog.hide();
        if (finalResult == null) {
            return;
        }

        activity.controlLayout.setVisibility((finalResult.getInt("com.raltaria.creator.bundleKey.type") == 0) ? View.GONE : View.VISIBLE);
        activity.playbackView.startPlayback(finalResult.getInt("com.raltaria.creator.bundleKey.type"));
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is up while the file loads.
        activity.progressDialog.setMessage(AppUtils.getString(R.string.loading));
        activity.progressDialog.show();
    }
}
