/*
 * Saves the current animation or background off the UI thread behind a progress dialog and reports
 * back through a Bundle. The caller passes a Boolean saying whether to close the activity
 * afterwards and the target path. doInBackground writes the file and packs the result, any error
 * message and that flag into the Bundle. onPostExecute reads the Bundle and either shows the error
 * or clears the changed state, empties the temp directory and optionally finishes the activity.
 */
package com.raltaria.creator.stickdraw.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.Background;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

final class SaveTask extends AsyncTask<Object, Void, Bundle> {
    private DrawingActivity activity;

    SaveTask(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Bundle doInBackground(Object... props) {
        final Bundle bundle = new Bundle();
        // The first argument must be a Boolean and the second a String; other types throw
        // ClassCastException before the try block is reached.
        boolean finishWhenSaved = (Boolean) props[0];
        String filePath = (String) props[1];  // File path

        boolean success = true;

        try {
            // Type 0 writes an animation and type 1 a background; any other value writes nothing
            // and leaves success true.
            switch (activity.activityType) {
                case 0:
                    Animation.write(StickDraw.getCurrentAnimation(), filePath);
                    break;

                case 1:
                    Background.write((Background) StickDraw.getCurrentAnimation(), filePath.toString());
                    break;
            }
        } catch (Throwable th) {
            success = false;
            StickDraw.logException(th);
            bundle.putString("com.raltaria.creator.bundleKey.message", th.getMessage());
        } finally {
            // The finally block records result and mode on both paths, so onPostExecute can always
            // read them.
            bundle.putBoolean("com.raltaria.creator.bundleKey.result", success);
            bundle.putBoolean("com.raltaria.creator.bundleKey.mode", finishWhenSaved);
        }

        return bundle;
    }

    @Override
    protected final void onPreExecute() {
        activity.drawingView.showFrame(activity.drawingView.getFrameIndex());
        activity.progressDialog.setMessage(AppUtils.getString(R.string.saving));
        activity.progressDialog.show();
    }

    @Override
    protected final void onPostExecute(final Bundle bundle) {
        activity.progressDialog.hide();

        if (!bundle.getBoolean("com.raltaria.creator.bundleKey.result")) {
            ToastActivity.showShortToast(activity, bundle.getString("com.raltaria.creator.bundleKey.message"));
        } else {
            activity.drawingView.clearChanged(false);
            StickDraw.clearTempDirectory();

            if (bundle.getBoolean("com.raltaria.creator.bundleKey.mode")) {
                activity.finish();
            }
        }
    }
}
