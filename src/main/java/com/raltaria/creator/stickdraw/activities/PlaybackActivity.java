/*
 * Full-screen player that loads the current animation in a background task and shows it in a
 * PlaybackView. The activity is that view's callback, so the seek bar follows each rendered frame.
 * The view's playback mode picks the behaviour. Mode 0 is normal playback with tap-to-toggle
 * controls, an info dialog and a process exit on close. Mode 1 is a preview with a speed dialog.
 * The click and cancel listeners each receive this activity and share its package-visible fields,
 * such as the buttons, the control layout and the progress dialog.
 */
package com.raltaria.creator.stickdraw.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.a.AppUtils;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.views.PlaybackCallback;
import com.raltaria.creator.stickdraw.views.PlaybackView;
import com.raltaria.creator.stickdraw.views.TimerDialog;
import com.raltaria.creator.views.Modal;

/**
 * Displays animations. Playback controls are shown only in normal playback mode.
 */
public class PlaybackActivity extends Activity implements PlaybackCallback {
  /** The playback view. */
  PlaybackView playbackView;
  /** Container for navigation bar and playback button. */
  LinearLayout controlLayout;
  /** Play/Pause button. */
  ImageView playButton;
  /** Repeat button. */
  ImageView repeatButton;
  /** Speed dialog. */
  Modal timerDialog;
  /** Navigation bar. */
  private SeekBar navigationBar;
  /** Progress dialog. */
  ProgressDialog progressDialog;
  /** Whether the menu option to open StickDraw is shown. */
  boolean openedFromEditor = false;

  /**
   * Shows a dialog with the animation's properties.
   */
  final void showFileInfo() {
    // Builds one line per property in the form label : value, reading the current animation each
    // time. The lines are shown in an info modal titled with the animation's name.
    StringBuilder sb = new StringBuilder();
    sb.append(AppUtils.getString(R.string.name)).append(" : ").append(StickDraw.getCurrentAnimation().getName())
        .append("\n").append(AppUtils.getString(R.string.author)).append(" : ").append(StickDraw.getCurrentAnimation().getAuthor())
        .append("\n").append(AppUtils.getString(R.string.frame)).append(" : ").append(StickDraw.getCurrentAnimation().size())
        .append("\n").append(AppUtils.getString(R.string.size)).append(" : ").append(StickDraw.getCurrentAnimation().getWidth()).append(" x ")
        .append(StickDraw.getCurrentAnimation().getHeight()).append("\n").append(AppUtils.getString(R.string.filename)).append(" : ")
        .append(StickDraw.getCurrentAnimation().getFile().getAbsolutePath()).append("\n").append(AppUtils.getString(R.string.file_size)).append(" : ")
        .append(Formatter.formatFileSize(StickDraw.getAppContext(), StickDraw.getCurrentAnimation().getFile().length()));
    Modal.createInfo(this, sb, StickDraw.getCurrentAnimation().getName(), AppUtils.getString(R.string.ok)).show();
  }

  @Override
  public final void onFrameChanged(final int max) {
    // The bar spans max + 1 so it can reach the value onFrameRendered sets for the last frame;
    // with max 9 the bar runs from 0 to 10.
    navigationBar.setMax(max + 1);
    navigationBar.setProgress(0);
  }

  @Override
  public final void onPlayStateChanged(final boolean playing) {
    // The icon swap goes through runOnUiThread so it runs on the UI thread whichever thread
    // reports the change.
    runOnUiThread(new UpdatePlayPauseIconRunnable(this, playing));
  }

  @Override
  public final void onFrameRendered(final int frame) {
    // Progress is shifted by one, so frame 0 shows as 1 and 0 stays the reset value set by
    // onFrameChanged.
    navigationBar.setProgress(frame + 1);
  }

  @Override
  public void finish() {
    // Playback is paused before closing, and the same mode check used for the menu decides the
    // extra cleanup below.
    playbackView.pausePlayback();
    super.finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // Normal playback mode: clear the animation and end the process
    if (playbackView.getPlaybackMode() == 0) {
      StickDraw.getCurrentAnimation().clear();
      // Killing the process ends everything, so it comes last, after the animation has been
      // cleared.
      Process.killProcess(Process.myPid());
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    // Hide the title bar to enable full-screen
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Hide notification bar (full-screen)
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Initialize progress dialog
    progressDialog = new ProgressDialog(PlaybackActivity.this);
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new PlaybackCancelListener(PlaybackActivity.this));

    // Initialize layout
    super.onCreate(savedInstanceState);
    // The title feature was requested before setContentView because Android requires window
    // features to be set before content is added.
    setContentView(R.layout.activity_playback);

    timerDialog = new TimerDialog(this);

    playbackView = (PlaybackView) findViewById(R.id.playback_playbackView);
    // Registering the callback lets the view drive the seek bar and the play icon through the
    // methods above.
    playbackView.setCallback(PlaybackActivity.this);

    // Initialize controls
    controlLayout = (LinearLayout) findViewById(R.id.playback_controlLayout);
    navigationBar = (SeekBar) findViewById(R.id.playback_navigationBar);
    playButton = (ImageView) findViewById(R.id.playback_playButton);
    playButton.setOnClickListener(new PlaybackPlayClickListener(PlaybackActivity.this));
    repeatButton = (ImageView) findViewById(R.id.playback_repeatButton);
    repeatButton.setOnClickListener(new PlaybackRepeatClickListener(PlaybackActivity.this));
    navigationBar = (SeekBar) findViewById(R.id.playback_navigationBar);
    navigationBar.setOnSeekBarChangeListener(new PlaybackSeekListener(PlaybackActivity.this));
    findViewById(R.id.playback_moreButton).setOnClickListener(new PlaybackInfoClickListener(PlaybackActivity.this));

    // Load animation
    new LoadAnimationTask(PlaybackActivity.this).execute();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The mode decides which menu is inflated; any other mode leaves the menu empty but still
    // returns true.
    switch (playbackView.getPlaybackMode()) {
      // Normal playback
      case 0:
        getMenuInflater().inflate(R.menu.playback_normal, menu);
        // The Open StickDraw item is shown only when openedFromEditor is set, and that field
        // starts false.
        menu.findItem(R.id.playback_normal_menu_openStickDraw).setVisible(openedFromEditor);
        break;
      // Preview
      case 1:
        getMenuInflater().inflate(R.menu.playback_preview, menu);
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.playback_normal_menu_openStickDraw:
        // MainActivity is started before finish. In mode 0, finish also clears the animation and
        // kills the process.
        startActivity(new Intent(PlaybackActivity.this, MainActivity.class));
        finish();
        break;

      case R.id.playback_normal_menu_info:
        showFileInfo();
        break;

      case R.id.playback_normal_menu_close:
      case R.id.playback_preview_menu_close:
        finish();
        break;

      case R.id.playback_preview_menu_speed:
        timerDialog.show();
        break;
      default:
        break;
    }
    // Every item is reported as handled, so the superclass never sees menu selections.
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only a finger-down in normal mode toggles the controls and consumes the touch; other actions
    // and preview mode fall through to the superclass.
    if (event.getAction() == MotionEvent.ACTION_DOWN && playbackView.getPlaybackMode() == 0) {
      if (controlLayout.getVisibility() == View.GONE) {
        controlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        controlLayout.setVisibility(View.VISIBLE);
      } else {
        controlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
        controlLayout.setVisibility(View.GONE);
      }
      return true;
    }
    return super.onTouchEvent(event);
  }
}
