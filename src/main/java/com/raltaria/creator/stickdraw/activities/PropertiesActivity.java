/*
 * Preference screen that shows and edits the current animation's properties. It loads one of two
 * preference XML files, chosen by an intent extra. onCreate fills each summary from the current
 * animation and hooks listeners for name and author, plus timer and background colour on the
 * normal screen only. A colour picker modal and a timer dialog are built up front and kept in
 * package-visible fields for those listeners to use.
 */
package com.raltaria.creator.stickdraw.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.support.v4.a.AppUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.views.TimerDialog;
import com.raltaria.creator.stickdraw.views.colorpicker.BasicColorPickerView;
import com.raltaria.creator.views.Modal;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Stick Figure properties.
 */
public class PropertiesActivity extends SherlockPreferenceActivity {
  /** Animation background color picker. */
  Modal colorModal;
  /** Timer dialog box. */
  Modal timerDialog;
  /** Color picker view. */
  BasicColorPickerView colorPickerView;

  /** Type: normal or background preferences. */
  private int type = 0;

  @Override
  public void finish() {
    super.finish();
    // The fade transition is set after super.finish so it replaces the default exit animation.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @SuppressLint("InflateParams")
  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setIcon(R.drawable.title);
    getSupportActionBar().setTitle("");

    // A missing intent or missing extras keep type 0, and any value other than 1 also falls back
    // to the normal screen.
    if (getIntent() != null && getIntent().getExtras() != null) {
      type = getIntent().getExtras().getInt("com.raltaria.creator.bundleKey.type", 0);
    }

    switch (type) {
      case 1:
        addPreferencesFromResource(R.xml.properties_background);
        break;
      default:
        addPreferencesFromResource(R.xml.properties);
        break;
    }

    timerDialog = new TimerDialog(this);

    // Inflating with a null parent suits a view that becomes the modal's content, hence the
    // InflateParams suppression.
    View colorDialogView = LayoutInflater.from(this).inflate(R.layout.properties_background, null);
    colorPickerView = (BasicColorPickerView) colorDialogView.findViewById(R.id.properties_colorView);
    colorPickerView.disableNotifyOnClick(false);
    // The picker starts on the animation's current background colour, and picks are reported to
    // BackgroundColorPickerListener.
    colorPickerView.setSelectedColor(StickDraw.getCurrentAnimation().getBackgroundColor());
    colorPickerView.setListener(new BackgroundColorPickerListener(this));

    Modal modal = Modal.createWithView(this, colorDialogView);
    modal.setTitle(R.string.select_color);
    colorModal = modal.addButton(DialogInterface.BUTTON_POSITIVE, R.string.use_default).addButton(DialogInterface.BUTTON_POSITIVE, R.string.apply_to_frames)
        .setCallback(new ApplyBackgroundColorCallback(this));

    // Animation name
    String filename = StickDraw.getCurrentAnimation().getName();
    // The summary and the edit text both start from the saved name, and the listener handles later
    // edits.
    findPreference("prop_name").setSummary(filename);
    ((EditTextPreference) findPreference("prop_name")).setText(filename);
    findPreference("prop_name").setOnPreferenceChangeListener(new AnimationNamePreferenceListener(this));

    // Author
    String author = StickDraw.getCurrentAnimation().getAuthor();
    findPreference("prop_author").setSummary(author);
    ((EditTextPreference) findPreference("prop_author")).setText(author);
    findPreference("prop_author").setOnPreferenceChangeListener(new AuthorPreferenceListener(this));

    // Layer timer
    if (type == 0) {
      // The timer and background colour listeners are attached only for type 0, so on the
      // background screen those rows get no click handling.
      findPreference("prop_timer").setOnPreferenceClickListener(new ShowTimerDialogClickListener(this));
      // Background color
      findPreference("prop_backgroundColor").setOnPreferenceClickListener(new PickBackgroundColorClickListener(this));
    }

    // Total frames
    if (type == 0) {
      // Frame count and version are also filled in only for type 0, and the version reads as v.
      // followed by the value.
      String framesString = StickDraw.getCurrentAnimation().size() + " " + AppUtils.getString(R.string.frames);
      findPreference("prop_frameTotal").setSummary(framesString);
      // Version
      framesString = "v. " + StickDraw.getCurrentAnimation().getVersion();
      findPreference("prop_version").setSummary(framesString);
    }

    // Size
    String sizeString = StickDraw.getCurrentAnimation().getWidth() + "px : " + StickDraw.getCurrentAnimation().getHeight() + "px";
    // Size reads as width then height, for example 480px : 800px.
    findPreference("prop_size").setSummary(sizeString);

    // Orientation (1 is portrait)
    String orientation = StickDraw.getCurrentAnimation().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? AppUtils.getString(R.string.screen_portrait)
        : AppUtils.getString(R.string.screen_landscape);
    // Any orientation other than portrait is labelled landscape.
    findPreference("prop_orientation").setSummary(orientation);

    // Created on
    String importedString = DateFormat.getDateTimeInstance().format(new Date(StickDraw.getCurrentAnimation().getTimeCreated()));
    // Creation and modification times are treated by Date as epoch milliseconds and formatted in
    // the default locale's date-time style.
    findPreference("prop_timeCreated").setSummary(importedString);

    // Modified on
    String modifiedString = DateFormat.getDateTimeInstance().format(new Date(StickDraw.getCurrentAnimation().getTimeModified()));
    findPreference("prop_timeModified").setSummary(modifiedString);

    // STD client
    if (type == 0) {
      importedString = StickDraw.getCurrentAnimation().getStickdrawClient() + " (" + StickDraw.getCurrentAnimation().getStickdrawClientName() + ")";
      // The client line reads as the client value followed by its name in brackets.
      findPreference("prop_client").setSummary(importedString);
    }

    File file = StickDraw.getCurrentAnimation().getFile();
    // Without a backing file, both file rows get empty summaries instead of a path and a size.
    if (file != null) {
      importedString = file.getAbsolutePath();
      findPreference("prop_file").setSummary(importedString);

      // The short format gives a compact size such as 1.2 MB.
      importedString = Formatter.formatShortFileSize(PropertiesActivity.this, file.length());
      findPreference("prop_file_size").setSummary(importedString);
    } else {
      findPreference("prop_file").setSummary("");
      findPreference("prop_file_size").setSummary("");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        break;
    }
    // Home closes the screen, and every item is still passed to the superclass.
    return super.onOptionsItemSelected(item);
  }
}
