/*
 * Loads or prepares the animation that DrawingActivity edits, in three AsyncTask stages. On the UI
 * thread, onPreExecute reads the mode and file name from the launching intent, makes a new
 * animation when no file is named, shows the progress dialog and sets the orientation. Off the UI
 * thread, doInBackground either reads the named file or applies the stored colour and brush
 * settings to the new animation and the drawer style. Back on the UI thread, onPostExecute builds
 * the surface and shows frame 0, or clears the animation and finishes the activity when anything
 * in it throws.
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

import java.io.File;
import java.net.URI;

final class AnimationLoadTask extends AsyncTask<Object, Bundle, Bundle> {
    /**
     * Set in onPreExecute and read later in doInBackground; null or empty means no file, so the
     * new animation is used.
     */
    private DrawingActivity activity;
    private String fileName;

    AnimationLoadTask(DrawingActivity activity) {
        this.activity = activity;
    }

    private Bundle loadAnimation() {
        Animation animation;
        try {
            if (!AppUtils.isNullOrEmpty(fileName)) {
                // An activityType of 1 reads the file as a Background, and every other type reads
                // it as a plain Animation.
                switch (activity.activityType) {
                    case 1:
                        animation = Background.read(new File(fileName));
                        break;
                    default:
                        animation = Animation.read(new File(fileName));
                        break;
                }
                StickDraw.setCurrentAnimation(animation);
            } else {
                // With no file, the animation made in onPreExecute is used, and StickDraw's
                // defaults are passed as fallback values for each preference key.
                animation = StickDraw.getCurrentAnimation();

                animation.setBackgroundColor(AppUtils.getPreference("com.raltaria.creator.stickdraw.pref.backgroundColor",
                        StickDraw.defaultBackgroundColor));
                animation.setForegroundColor(AppUtils.getPreference("com.raltaria.creator.stickdraw.pref.foregroundColor",
                        StickDraw.defaultForegroundColor));
                animation.setBrushSize(AppUtils.getPreference("com.raltaria.creator.stickdraw.pref.brushSize",
                        StickDraw.defaultBrushSize));
                // onStart may already have made the first frame, in the old background colour.
                animation.get(0).setBackgroundColor(animation.getBackgroundColor());

                // The drawer style is copied from the animation, so new strokes use the same
                // background, colour and brush size.
                activity.drawingView.getDrawer().getStyle().background = animation.getBackgroundColor();
                activity.drawingView.getDrawer().getStyle().color = animation.getForegroundColor();
                activity.drawingView.getDrawer().getStyle().brushSize = animation.getBrushSize();
            }

            // A null result from reading a file is sent down the same failure path as a thrown
            // error.
            if (animation == null) {
                throw new Exception(AppUtils.getString(R.string.error_decode_fail));
            }
        } catch (Throwable e) {
            // Any Throwable is caught here, including a null current animation in the no-file
            // branch, which fails at setBackgroundColor.
            StickDraw.log(String.format(AppUtils.getString(R.string.error_decode_fail), e));
            ToastActivity.showShortToast(activity, String.format(AppUtils.getString(R.string.error_decode_fail), e));
            e.printStackTrace();
            // No extras, so onPostExecute clears the animation and finishes.
            return null;
        }
        // The intent extras are returned only when loading succeeded.
        return activity.getIntent().getExtras();
    }

    @Override
    protected Bundle doInBackground(Object[] params) {
        return loadAnimation();
    }

    @Override
    protected void onPostExecute(Bundle extras) {
        try {
            // The value is discarded. The call fails only when extras is null, which throws into
            // the catch below, so a failed load finishes the activity.
            extras.getInt("com.raltaria.creator.bundleKey.mode");

            // The surface bitmap is created before frame 0 is drawn. Preferences are then loaded
            // and the dialog is closed.
            activity.drawingView.createSurfaceBitmap();
            activity.drawingView.showFrame(0);
            activity.loadPreferences();
            activity.progressDialog.hide();

            // The orientation is set only when the animation's orientation differs from the
            // activity's current one.
            if (StickDraw.getCurrentAnimation().getOrientation() != ToastActivity.getOrientation(activity)) {
                ToastActivity.setOrientation(activity, StickDraw.getCurrentAnimation().getOrientation());
            }

            activity.drawingView.setLabelY(StickDraw.getBannerHeight());
        } catch (Throwable e) {
            StickDraw.logException(e);
            // On any failure, the current animation is cleared before the activity finishes.
            StickDraw.getCurrentAnimation().clear();
            activity.finish();
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            // Mode 1 is used when the intent carries no extras.
            int mode = 1;
            // A file: URI is converted to an absolute path and stored as the name extra, so the
            // extras read below pick it up as a named file.
            if (activity.getIntent().getScheme() != null) {
                if (activity.getIntent().getScheme().equals("file")) {
                    activity.getIntent().putExtra("com.raltaria.creator.bundleKey.name", new File(new URI(activity
                            .getIntent().getData().toString())).getAbsolutePath());
                }
            }

            if (activity.getIntent().getExtras() != null) {
                mode = activity.getIntent().getExtras().getInt("com.raltaria.creator.bundleKey.mode");
                fileName = activity.getIntent().getExtras().getString("com.raltaria.creator.bundleKey.name");
            }

            boolean created = false;

            // A named file replaces mode with the orientation read from that file. No new
            // animation is made here, because doInBackground reads the whole file.
            if (!AppUtils.isNullOrEmpty(fileName)) {
                StickDraw.log("Reading from filename...");
                mode = Animation.readOrientation(new File(fileName));
                created = true;
            }

            if (!created) {
                StickDraw.log("Preparing new animation");
                Animation anim;
                // activity.activityType picks the kind of animation, while the local mode is passed as
                // the argument.
                switch (activity.activityType) {
                    case 1:
                        anim = Background.prepareNew(mode);
                        break;
                    default:
                        anim = Animation.prepareNew(mode);
                        break;
                }
                StickDraw.setCurrentAnimation(anim);
            }

            activity.progressDialog.setMessage(AppUtils.getString(R.string.loading));
            activity.progressDialog.show();

            // mode is used as the orientation here: the intent's mode for a new animation, or the
            // file's orientation.
            ToastActivity.setOrientation(activity, mode);
        } catch (Throwable e) {
            // On failure only the dialog is hidden, and AsyncTask still goes on to doInBackground.
            StickDraw.logException(e);
            activity.progressDialog.hide();
        }
    }
}
