/*
 * Receives encoder callbacks for a GIF export and forwards most of them to the export activity's
 * message handler, so their UI changes run on that handler's thread. The exceptions are progress
 * and maximum, which are set on the activity's progress bar directly. Errors are split into
 * cancellations and real failures by their message text.
 */
package com.raltaria.creator.stickdraw.activities;

import android.os.Message;

import com.raltaria.creator.stickdraw.EncodingProgressListener;
import com.raltaria.creator.stickdraw.StickDraw;

import java.io.File;

/**
 * GIF export progress listener class.
 */
final class GifExportProgressListener implements EncodingProgressListener<File> {

  /** Parent runnable. */
  private GifExportRunnable host;

  /**
   * Default constructor.
   * 
   * @param runnable
   *          Parent runnable.
   */
  GifExportProgressListener(final GifExportRunnable runnable) {
    host = runnable;
  }

  @Override
  public final void onMaxProgress(final int maxFrames) {
    StickDraw.forceGarbageCollection();
    // The bar's maximum is the last frame index: 10 frames give 9, which matches progress values 0
    // to 9.
    host.activity.progressBar.setMax(maxFrames - 1);
  }

  @Override
  public final void onError(final Exception e) {
    // An exception whose message is exactly CANCEL counts as a user cancel, not a failure, and is
    // sent without the exception attached.
    if ("CANCEL".equals(e.getMessage())) {
      host.activity.messageHandler.sendEmptyMessage(GifExportActivity.MSG_CANCELLED);
    } else {
      Message msg = new Message();
      msg.what = GifExportActivity.MSG_ERROR;
      msg.obj = e;
      host.activity.messageHandler.sendMessage(msg);
    }
  }

  @Override
  public final void onComplete(final File file) {
    Message msg = new Message();
    msg.what = GifExportActivity.MSG_FINISHED;
    msg.obj = file.getAbsolutePath();
    host.activity.messageHandler.sendMessage(msg);
  }

  @Override
  public final void onStatus(String status) {
    Message msg = new Message();
    msg.what = GifExportActivity.MSG_PROGRESS;
    msg.obj = status;
    host.activity.messageHandler.sendMessage(msg);
  }

  @Override
  public final void onProgress(final int p) {
    host.activity.progressBar.setProgress(p);
  }
}
