/*
 * Turns export status codes into UI changes on the parent export activity, and runs on the thread
 * whose looper the handler is bound to. Each message code picks one branch in handleMessage. Start
 * freezes the controls. Done, cancel, finish and error unfreeze them and set the info text or show
 * a toast. Progress writes a status string. Freezing and unfreezing go through one helper that
 * toggles the OK, defaults and Cancel buttons and the progress bar together.
 */
package com.raltaria.creator.stickdraw.activities;

import android.os.Handler;
import android.os.Message;
import android.support.v4.a.AppUtils;
import android.view.View;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

/**
 * Message handler to manage UI updates during GIF export.
 */
final class GifExportHandler extends Handler {
  /** Instance of {@link GifExportActivity}. */
  private GifExportActivity activity;

  /**
   * Default constructor.
   * 
   * @param parent
   *          Instance of the parent activity.
   */
  GifExportHandler(final GifExportActivity parent) {
    // The no-argument Handler constructor binds to the looper of the constructing thread, so the
    // handler must be built on the UI thread for handleMessage to touch views.
    super();
    activity = parent;
  }

  /**
   * Un/Freezes the export UI as necessary to stop user input during exports.
   * 
   * @param isFrozen
   *          The state to un/freeze to.
   */
  private void setExportingState(final boolean isFrozen) {
    // Frozen hides and disables OK, hides the defaults button, disables Cancel and shows the
    // progress bar. Unfrozen reverses each of these.
    activity.findViewById(R.id.gifexport_okButton).setVisibility(isFrozen ? View.GONE : View.VISIBLE);
    activity.findViewById(R.id.gifexport_defaultButton).setVisibility(isFrozen ? View.GONE : View.VISIBLE);
    activity.findViewById(R.id.gifexport_okButton).setEnabled(!isFrozen);
    activity.findViewById(R.id.gifexport_cancelButton).setEnabled(!isFrozen);
    activity.progressBar.setVisibility(isFrozen ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void handleMessage(final Message msg) {
    if (msg.what == GifExportActivity.MSG_DONE) {
      GifExportActivity.showAnimationSettings(activity);
      setExportingState(false);
      activity.findViewById(R.id.gifexport_cancelButton).setEnabled(true);

    } else if (msg.what == GifExportActivity.MSG_STARTED) {
      activity.progressBar.setProgress(msg.what);
      setExportingState(true);
      // Freezing just disabled Cancel, so it is turned back on here to keep one way out while the
      // export runs.
      activity.findViewById(R.id.gifexport_cancelButton).setEnabled(true);

    } else if (msg.what == GifExportActivity.MSG_CANCELLED) {
      ((TextView) activity.findViewById(R.id.gifexport_info)).setText(AppUtils.getString(R.string.gif_encoding_info,
          StickDraw.exportDirectory.getAbsolutePath()));
      ToastActivity.showLongToast(activity, AppUtils.getString(R.string.export_webm_abort));
      setExportingState(false);
      // Any exception from hiding the dialog is swallowed, so this branch ends quietly after the
      // controls were already unfrozen above.
      try {
        activity.progressDialog.hide();
      } catch (Exception e) {
        // do nothing
      }

    } else if (msg.what == GifExportActivity.MSG_FINISHED) {
      ((TextView) activity.findViewById(R.id.gifexport_info)).setText(AppUtils.getString(R.string.gif_encoding_info,
          StickDraw.exportDirectory.getAbsolutePath()));
      setExportingState(false);
      ToastActivity.showShortToast(activity, AppUtils.getString(R.string.export_gif_complete));
      // On success the screen closes right after the toast, so unlike the error branch the
      // animation settings are not shown again.
      activity.finish();
    } else if (msg.what == GifExportActivity.MSG_ERROR) {
      ((TextView) activity.findViewById(R.id.gifexport_info)).setText(AppUtils.getString(R.string.gif_encoding_info,
          StickDraw.exportDirectory.getAbsolutePath()));
      // msg.obj holds whatever the listener sent with the error code, and it is formatted into the
      // error string.
      String errorMessage = AppUtils.getString(R.string.gif_encoding_error, msg.obj);
      ToastActivity.showLongToast(activity, errorMessage);
      GifExportActivity.showAnimationSettings(activity);
      setExportingState(false);
    } else if (msg.what == GifExportActivity.MSG_PROGRESS) {
      // The info view is forced visible before its text is replaced, and msg.obj must be a String
      // here or the cast throws ClassCastException.
      activity.findViewById(R.id.gifexport_info).setVisibility(View.VISIBLE);
      ((TextView) activity.findViewById(R.id.gifexport_info)).setText((String) msg.obj);
    }
  }
}
