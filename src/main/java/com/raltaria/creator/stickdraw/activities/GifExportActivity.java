/*
 * Screen for exporting the current animation as a GIF. onCreate builds the form, sets
 * activeEncoder, shows a loading dialog and starts run on a background thread. run reads the
 * animation from the file path in the intent extras, makes it the current animation and sends
 * MSG_DONE to messageHandler. showAnimationSettings fills the form from that animation and
 * dismisses the dialog. A view tagged process starts encodeTask on its own thread; while
 * activeEncoder reports encoding, finish does nothing and back asks for confirmation.
 */
package com.raltaria.creator.stickdraw.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.a.AppUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.Encoder;
import com.raltaria.creator.stickdraw.GifEncoder;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.toast.ToastActivity;
import com.raltaria.creator.views.Modal;

import java.io.File;

public class GifExportActivity extends SherlockActivity implements Runnable {

    /**
     * Message codes for messageHandler; run sends MSG_DONE once the animation is loaded.
     */
    static int MSG_DONE = -89;
    static int MSG_PROGRESS = -90;
    static int MSG_FINISHED = -91;
    static int MSG_ERROR = -92;
    static int MSG_CANCELLED = -93;
    static int MSG_STARTED = -94;

    ProgressBar progressBar;
    CheckBox ratioCheckBox;
    TextView widthView, heightView;
    ProgressDialog progressDialog;

    private Encoder encoder = new GifEncoder();
    /**
     * finish and onBackPressed both read this, so it must be non-null before either runs. onCreate
     * sets it before starting the load thread, which may call finish.
     */
    Encoder activeEncoder = null;

    private Runnable encodeTask = new GifExportRunnable(this);

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new GifExportHandler(this);

    // Fills the form with the loaded animation's values and the saved GIF size preferences.
    static void showAnimationSettings(GifExportActivity activity) {
        ((TextView) activity.findViewById(R.id.gifexport_info)).setText(AppUtils.getString(
                R.string.gif_encoding_info, StickDraw.exportDirectory.getAbsolutePath()));
        ((TextView) activity.findViewById(R.id.gifexport_animationFilename))
                .setText(StickDraw.getCurrentAnimation().getFile().getName());
        ((EditText) activity.findViewById(R.id.gifexport_width))
                .setText("" + StickDraw.getCurrentAnimation().getWidth());
        ((EditText) activity.findViewById(R.id.gifexport_height))
                .setText("" + StickDraw.getCurrentAnimation().getHeight());
        ((CheckBox) activity.findViewById(R.id.gifexport_repeatButton)).setChecked(true);
        ((EditText) activity.findViewById(R.id.gifexport_frameDelay))
                .setText("" + StickDraw.getCurrentAnimation().getDelay());
        // In portrait, the width field gets the gifWidth preference and the height field gets
        // gifHeight; otherwise the two preferences are swapped into the opposite fields.
        if (StickDraw.getCurrentAnimation().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            ((EditText) activity.findViewById(R.id.gifexport_width)).setText(""
                    + AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.gifWidth",
                    StickDraw.defaultGifWidth));
            ((EditText) activity.findViewById(R.id.gifexport_height)).setText(""
                    + AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.gifHeight",
                    StickDraw.defaultGifHeight));
            activity.findViewById(R.id.gifexport_height).requestFocus();
        } else {
            ((EditText) activity.findViewById(R.id.gifexport_width)).setText(""
                    + AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.gifHeight",
                    StickDraw.defaultGifHeight));
            ((EditText) activity.findViewById(R.id.gifexport_height)).setText(""
                    + AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.gifWidth",
                    StickDraw.defaultGifWidth));
            activity.findViewById(R.id.gifexport_width).requestFocus();
        }
        // The GIF takes the animation file's base name; a base name of walk gives walk.gif.
        String gifName = AnimationLoader.getBaseName(StickDraw.getCurrentAnimation().getFile()) + ".gif";
        ((EditText) activity.findViewById(R.id.gifexport_gifFilename)).setText(gifName);
        // Closes the loading dialog shown in onCreate; any exception from dismissing is ignored.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
        }
        activity.progressBar.setProgress(0);
        // The maximum is the animation's frame count, so progress is counted in frames.
        activity.progressBar.setMax(StickDraw.getCurrentAnimation().size());
        activity.findViewById(R.id.gifexport_animationFilename).requestFocus();
    }

    @Override
    public void finish() {
        // While encoding, finish does nothing, so home and a cancel with the OK button enabled
        // have no effect until encoding stops. Otherwise it sets a fade transition and kills the
        // whole process, ending every thread in it.
        if (!activeEncoder.isEncoding()) {
            super.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling a running encode needs confirmation in a modal; GifExportDialogCallback
        // receives the answer.
        if (activeEncoder.isEncoding()) {
            Modal.createConfirm(this, AppUtils.getString(R.string.gif_encoding_confirm_cancel))
                .showWithCallback(new GifExportDialogCallback(this));
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View view) {
        if (view.getTag().equals("process")) {
            // Each click starts encodeTask on a new thread.
            new Thread(encodeTask).start();
        } else if (view.getTag().equals("cancel")) {
            View vw = findViewById(R.id.gifexport_okButton);
            // With the OK button disabled, cancel disables itself and goes through onBackPressed,
            // which asks for confirmation if encoding; with OK enabled it simply calls finish.
            if (!vw.isEnabled()) {
                findViewById(R.id.gifexport_cancelButton).setEnabled(false);
                this.onBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gifexport);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.title);
        getSupportActionBar().setTitle("");
        ToastActivity.setOrientation(this, ToastActivity.getOrientation(this));
        // Shown as indeterminate and cancelable, then made non-cancelable on the next line; the
        // cancel listener is still attached.
        progressDialog = ProgressDialog.show(this, "StickDraw", AppUtils.getString(R.string.loading),
                true, true);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new GifExportCancelListener(this));
        ((TextView) findViewById(R.id.gifexport_info)).setText(AppUtils.getString(R.string.gif_encoding_info,
                StickDraw.exportDirectory.getAbsolutePath()));
        progressBar = (ProgressBar) findViewById(R.id.gifexport_progressBar);
        progressBar.setVisibility(View.GONE);
        ratioCheckBox = (CheckBox) findViewById(R.id.gifexport_ratioButton);
        widthView = (EditText) findViewById(R.id.gifexport_width);
        widthView.setOnFocusChangeListener(new GifExportWidthFocusListener(this));
        heightView = (EditText) findViewById(R.id.gifexport_height);
        heightView.setOnFocusChangeListener(new GifExportHeightFocusListener(this));
        findViewById(R.id.gifexport_defaultButton).setOnClickListener(new GifExportDefaultsClickListener(this));
        findViewById(R.id.gifexport_okButton).requestFocus();
        findViewById(R.id.gifexport_animationFilename).setEnabled(false);
        activeEncoder = this.encoder;
        // Loads the animation off the UI thread; see run.
        new Thread(this).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void run() {
        try {
            if (getIntent().getExtras() != null) {
                String filePath = getIntent().getExtras().getString("com.raltaria.creator.bundleKey.name");
                // A blank path throws into the catch, which logs the error and calls finish from
                // this background thread.
                if (AppUtils.isNullOrEmpty(filePath)) {
                    throw new Exception(AppUtils.getString(R.string.error_empty_filename));
                }
                Animation animation = Animation.read(new File(filePath));
                // Published through StickDraw before MSG_DONE is sent, so code handling the
                // message can read it with getCurrentAnimation.
                StickDraw.setCurrentAnimation(animation);
                Message message = new Message();
                message.what = MSG_DONE;
                messageHandler.sendMessage(message);
            }
        } catch (Throwable e) {
            StickDraw.logError(e);
            this.finish();
        }
    }
}
