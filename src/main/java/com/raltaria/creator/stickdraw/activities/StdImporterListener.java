/*
 * Receives the events of an animation import and forwards each one as an ImporterState update with
 * messageWhat 2. onMaxProgress sets the frame bar's maximum and onProgress sets its position.
 * onComplete writes the animation under the base name of its source file and then clears it, and
 * errors are logged and shown as a toast.
 */
package com.raltaria.creator.stickdraw.activities;

import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.EncodingProgressListener;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

final class StdImporterListener implements EncodingProgressListener {
    private StdImporterActivity activity;
    /**
     * One ImporterState is reused for every update, so any field a call does not set keeps its
     * last value.
     */
    private ImporterState progress;

    StdImporterListener(StdImporterActivity activity) {
        this.activity = activity;
        this.progress = new ImporterState(this.activity);
    }

    @Override
    public void onComplete(Object obj) {
        Animation animation = (Animation) obj;
        try {
            progress.messageWhat = 2;
            // While the file is written the bar stops one short of full, for example 9 of 10, and
            // it reaches 10 only after Animation.write returns.
            progress.frameProgress = progress.frameMax - 1;
            progress.sendUpdate();

            String path = AnimationLoader.getBaseName(animation.getFile());
            Animation.write(animation, path);

            progress.messageWhat = 2;
            progress.frameProgress = progress.frameMax;
            progress.sendUpdate();
            animation.clear();
        } catch (Exception e) {
            onError(e);
        } finally {
            // Runs after both success and failure.
            System.gc();
        }
    }

    @Override
    public void onError(Exception e) {
        StickDraw.logException(e);
        ToastActivity.showShortToast(activity, e.getMessage());
    }

    @Override
    public void onStatus(String string) {
    }

    @Override
    public void onMaxProgress(int index) {
        progress.messageWhat = 2;
        // index is treated as the last frame index, so an index of 9 gives a maximum of 10.
        progress.frameMax = index + 1;
        progress.sendUpdate();
    }

    @Override
    public void onProgress(int size) {
        progress.messageWhat = 2;
        progress.frameProgress = size;
        progress.sendUpdate();
    }
}
