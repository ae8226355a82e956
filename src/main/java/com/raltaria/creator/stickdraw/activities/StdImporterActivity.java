/*
 * Imports every .xml animation in a chosen folder by running this activity's own run method on a
 * separate thread. A handler relays progress to two progress bars. The importing flag blocks a
 * second run and lets a cancel stop the loop between files. Together with the loader's own state,
 * it also decides whether leaving needs a confirmation. Each progress step is sent through an
 * ImporterState built around this activity, and finishing the screen ends the whole process.
 */
package com.raltaria.creator.stickdraw.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.a.AppUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.EncodingProgressListener;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.toast.ToastActivity;
import com.raltaria.creator.views.Modal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Imports Stick Figure(s).
 * 
 */
public class StdImporterActivity extends SherlockActivity implements Runnable {

  /**
   * Import marker file, written when an import starts.
   */
  private static File importMarkerFile = new File(StickDraw.stickFiguresDirectory, "imported");

  /** Progress bar for overall jobs. */
  ProgressBar overallProgress;
  /** Progress bar for frame-by-frame details. */
  ProgressBar detailProgress;
  /** Source directory input. */
  EditText dirEditText;

  /** Message handler. Used for updating the UI. */
  @SuppressLint("HandlerLeak")
  Handler progressHandler;

  /** Animation importer/loader. */
  AnimationLoader importer;

  /** Is importing flag. */
  boolean importing = false;

  /** Progress listener instance. */
  private EncodingProgressListener<Animation> importListener;

  /**
   * Default constructor.
   */
  public StdImporterActivity() {
    super();
    // The handler and listener are created once per instance here, before onCreate runs, and are
    // shared by the UI and the import thread.
    progressHandler = new StdImporterHandler(StdImporterActivity.this);
    importListener = new StdImporterListener(StdImporterActivity.this);
  }

  /**
   * Called when user attempting to cancel the import operation.
   */
  final void onCancelRequested() {
    // A confirmation is needed while the run loop is active or the loader is still busy; otherwise
    // the screen closes at once.
    if (importing || importer.isLoading()) {
      Modal modal = Modal.createConfirm(StdImporterActivity.this, AppUtils.getString(R.string.gif_encoding_confirm_cancel));
      modal.showWithCallback(new StdImporterDialogCallback(StdImporterActivity.this));
    } else {
      finish();
    }
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // The process kill follows the transition call, so finishing this screen always ends the app's
    // process.
    Process.killProcess(Process.myPid());
  }

  @Override
  public void onBackPressed() {
    // Back goes through the same confirmation path as the home button.
    onCancelRequested();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stdimport);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setIcon(R.drawable.title);
    getSupportActionBar().setTitle("");
    ToastActivity.setOrientation(StdImporterActivity.this, ToastActivity.getOrientation(StdImporterActivity.this));

    importer = new AnimationLoader();

    overallProgress = (ProgressBar) findViewById(R.id.stdimporter_overallProgress);
    detailProgress = (ProgressBar) findViewById(R.id.stdimporter_detailProgress);
    dirEditText = (EditText) findViewById(R.id.stdimporter_dirEditText);

    // If the default folder path cannot be read, the field keeps whatever the layout gave it.
    try {
      dirEditText.setText(StickDraw.stickFiguresDirectory.getAbsolutePath());
    } catch (Exception e) {
      // do nothing
    }

    if (getIntent() != null) {
      // When the mode extra is set, the import starts at once, as if OK had been tapped.
      if (getIntent().getBooleanExtra("com.raltaria.creator.bundleKey.mode", false)) {
        onImporterClick(findViewById(R.id.stdimporter_okButton));
      }
    }
  }

  public void onImporterClick(View v) {
    // Buttons are told apart by their view tag, so each must carry the tag ok or cancel; a view
    // without a tag throws here.
    if (v.getTag().equals("ok")) {
      // Launch import task
      new Thread(this).start();
    } else if (v.getTag().equals("cancel")) {
      // Stop import task
      if (findViewById(R.id.stdimporter_okButton).isEnabled()) {
        // If OK is still enabled, cancel just closes the screen; otherwise code 4 with the current
        // state goes to the handler.
        finish();
      } else {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = new ImporterState(StdImporterActivity.this);
        progressHandler.sendMessage(msg);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onCancelRequested();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    // A run that starts while importing is already true does nothing.
    if (!importing) {
      try {
        importing = true;
        File sourceDir = new File(dirEditText.getText().toString());
        File[] stdList = AnimationLoader.listFilesByExtension(sourceDir, new String[] { ".xml" });
        // A null listing returns early, and the finally block still clears the flag.
        if (stdList == null) {
          return;
        }

        // Reset UI
        ImporterState importerState = new ImporterState(StdImporterActivity.this);
        importerState.messageWhat = 0;
        // fileMax is the last index, so five files give 4.
        importerState.fileMax = stdList.length - 1;
        importerState.frameMax = 1;
        importerState.fileProgress = 0;
        importerState.frameProgress = 0;
        importerState.path = "E=mc^2";
        importerState.sendUpdate();

        // Write import marker file
        try {
          // The marker file holds a single byte, and write failures are ignored so the import
          // continues.
          FileOutputStream fos = new FileOutputStream(importMarkerFile);
          fos.write(1);
          fos.flush();
          fos.close();
        } catch (IOException e) {
          // do nothing
        }

        importerState.messageWhat = 1;

        // Import each file
        for (int i = 0; i < stdList.length && importing; i++) {
          // Each file sends an update before it loads, so the bar shows file i of fileMax during
          // the load; clearing importing ends the loop before the next file.
          importerState.fileProgress = i;
          importerState.path = stdList[i].getName();
          importerState.sendUpdate();

          // Per-frame progress for each file is reported through importListener during this call.
          importer.load(stdList[i], null, importListener);

          StickDraw.forceGarbageCollection();
        }
        importing = false;
        StickDraw.forceGarbageCollection();
        // After the loop the counters are reset, and a final update with message 3 carries the
        // StickFigures path under external storage.
        importerState.messageWhat = 3;
        importerState.reset();
        importerState.path = new File(Environment.getExternalStorageDirectory(), "StickFigures").getAbsolutePath();
        importerState.sendUpdate();
      } finally {
        // The finally block clears the flag even when a load throws, so a later run can still
        // start.
        importing = false;
        StickDraw.forceGarbageCollection();
      }
    }
  }
}
