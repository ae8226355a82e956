/*
 * Builds the app's settings screen from an XML preference resource. Each checkbox is seeded from a
 * separate namespaced key and given a listener; the background colour and brush entries open
 * dialogs that are built once in onCreate. A stored advanced-options flag decides which entries
 * survive. The options menu toggles that flag, relaunches the screen so onCreate runs again, and
 * hides tools whose files or plugins are absent.
 */
package com.raltaria.creator.stickdraw.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.support.v4.a.AppUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.views.BrushColorDialog;
import com.raltaria.creator.stickdraw.views.colorpicker.BasicColorPickerView;
import com.raltaria.creator.views.Modal;

import java.io.File;

/** This class provides a view of all the available configuration options */
public class GlobalPreferencesActivity extends SherlockPreferenceActivity {
	/**
	 * Default shared preferences for the app, assigned in onCreate; these fields are
	 * package-private so the listener classes of this package can reach them.
	 */
	SharedPreferences preferences;
	/**
	 * One editor created in onCreate and reused; its changes persist only once commit is called,
	 * as the advanced-options toggle does.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Modal that wraps the background colour picker layout, built once in onCreate so a later
	 * click only has to show it.
	 */
	Modal dialog;
	/**
	 * Picker inside that modal, seeded with the stored background colour or
	 * StickDraw.defaultBackgroundColor.
	 */
	BasicColorPickerView colorPicker;

	/**
	 * Brush dialog seeded with the stored brush size and foreground colour.
	 */
	BrushColorDialog brushSettings;

	/**
	 * Removes target from the group named parent, or from the root screen when parent is null,
	 * only when show is false. Any failure is swallowed, such as an unknown key or a parent that
	 * is not a group, so the screen still builds.
	 */
	private void removePreference(final String parent, final String target,
			final boolean show) {
		try {
			PreferenceGroup currentCategory = getPreferenceScreen();

			if (parent != null) {
				// If parent names no preference, the cast or the later removal fails and the catch
				// below absorbs it.
				currentCategory = (PreferenceGroup) getPreferenceScreen()
						.findPreference(parent);
			}

			// true keeps the entry, false drops it.
			if (!show) {
				currentCategory.removePreference(currentCategory
						.findPreference(target));
			}
		} catch (Throwable t) {/* Silently ignore */
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findPreference call below, which would otherwise find nothing and
		// fail with a null pointer.
		addPreferencesFromResource(R.xml.preferences);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.title);
		getSupportActionBar().setTitle("");
		// Get the default shared preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		((CheckBoxPreference) findPreference("pref_onionSkinning")).setChecked(preferences.getBoolean(
				"com.raltaria.creator.stickdraw.prefs.useOnionSkinning", true));
		// The checkbox keys shown on screen differ from the keys their state is read from; for
		// example pref_onionSkinning is seeded from prefs.useOnionSkinning, defaulting to true.
		// Onion skinning and frame numbers default on, the other toggles default off.
		findPreference("pref_onionSkinning").setOnPreferenceChangeListener(new OnionSkinningListener(this));
		((CheckBoxPreference) findPreference("pref_frameNumber")).setChecked(preferences.getBoolean(
				"com.raltaria.creator.stickdraw.prefs.drawFrameNumber", true));
		findPreference("pref_frameNumber").setOnPreferenceChangeListener(new DrawFrameNumberToggleListener(
				this));
		((CheckBoxPreference) findPreference("pref_hapticFeedback")).setChecked(preferences.getBoolean(
				"com.raltaria.creator.stickdraw.prefs.vibrateOnFrameChanged", false));
		findPreference("pref_hapticFeedback").setOnPreferenceChangeListener(new VibrateToggleListener(this));
		((CheckBoxPreference) findPreference("pref_backAsUndo")).setChecked(preferences.getBoolean("com.raltaria.creator.stickdraw.prefs.backAsUndo",
				false));
		findPreference("pref_backAsUndo").setOnPreferenceChangeListener(new BackAsUndoToggleListener(this));

		((CheckBoxPreference) findPreference("pref_volumeToNavigate")).setChecked(preferences.getBoolean(
				"com.raltaria.creator.stickdraw.prefs.volumeToNavigate", false));
		findPreference("pref_volumeToNavigate").setOnPreferenceChangeListener(new VolumeToNavigateToggleListener(this));
		
		((CheckBoxPreference) findPreference("pref_searchToShowFrameNavigation")).setChecked(preferences.getBoolean(
				"com.raltaria.creator.stickdraw.prefs.searchToShowNavigation", false));
		findPreference("pref_searchToShowFrameNavigation").setOnPreferenceChangeListener(new SearchToShowNavigationToggleListener(this));

		findPreference("pref_backgroundColor").setOnPreferenceClickListener(new ShowColorDialogClickListener(this));
		findPreference("pref_brush").setOnPreferenceClickListener(new ShowBrushDialogClickListener(this));
		// The summary shows the stored toolbar style, falling back to the localized "classic"
		// string.
		findPreference("pref_toolbarstyle").setSummary(AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.toolbarstyle", AppUtils.getString(R.string.classic)));
		findPreference("pref_toolbarstyle").setOnPreferenceChangeListener(new ToolbarStyleChangeListener(this));
		findPreference("pref_toolbarstyle_scrolllocation").setSummary(AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.scrolllocation", AppUtils.getString(R.string.left)));
		// Both scroll entries are enabled only when the stored style equals the localized "scroll"
		// string, so with the default "classic" they appear greyed out.
		findPreference("pref_toolbarstyle_scrolllocation").setEnabled(AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.toolbarstyle", AppUtils.getString(R.string.classic)).equals(AppUtils.getString(R.string.scroll)));
		findPreference("pref_toolbarstyle_scrolllocation").setOnPreferenceChangeListener(new ScrollLocationListener(this));
		findPreference("pref_toolbarstyle_scrollalwaysshow").setEnabled(AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.toolbarstyle", AppUtils.getString(R.string.classic)).equals(AppUtils.getString(R.string.scroll)));
		((CheckBoxPreference) findPreference("pref_toolbarstyle_scrollalwaysshow")).setChecked(AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.scrollalwaysshow", false));
		findPreference("pref_toolbarstyle_scrollalwaysshow").setOnPreferenceChangeListener(new ScrollAlwaysShowListener(this));
		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout is inflated with no parent because the Modal below becomes its container.
		View layout = inflater.inflate(R.layout.properties_background, null);
		colorPicker = (BasicColorPickerView) layout.findViewById(R.id.properties_colorView);
		colorPicker.setSelectedColor(AppUtils.getPreference("com.raltaria.creator.stickdraw.pref.backgroundColor", StickDraw.defaultBackgroundColor));
		colorPicker.setListener(new BackgroundColorListener(this));
		this.dialog = Modal.createWithView(this, layout);
		this.dialog.setTitle(R.string.select_color);
		brushSettings = new BrushColorDialog(this);
		// Stored values are applied before the listener is set.
		brushSettings.getBrushSeekBar().setProgress(AppUtils.getPreference("com.raltaria.creator.stickdraw.pref.brushSize", StickDraw.defaultBrushSize));
		brushSettings.getColorPicker().setSelectedColor(AppUtils.getPreference("com.raltaria.creator.stickdraw.pref.foregroundColor", StickDraw.defaultForegroundColor));
		brushSettings.setListener(new ForegroundBrushListener(this));

		// Advanced options default to off. The eight calls below then drop touch pressure,
		// back-as-undo, volume navigation, search navigation and the toolbar category with its
		// three entries; with the flag on, every call leaves the entry in place.
		final boolean showAdvanceOptions = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.advanceOptions", false);
		removePreference(null, "pref_touchPressure", showAdvanceOptions);
		removePreference(null, "pref_backAsUndo", showAdvanceOptions);
		removePreference(null, "pref_volumeToNavigate", showAdvanceOptions);
		removePreference(null, "pref_searchToShowFrameNavigation", showAdvanceOptions);
		removePreference(null, "pref_toolbar_category", showAdvanceOptions);
		removePreference("pref_toolbar_category", "pref_toolbarstyle", showAdvanceOptions);
		removePreference("pref_toolbar_category", "pref_toolbarstyle_scrolllocation", showAdvanceOptions);
		removePreference("pref_toolbar_category", "pref_toolbarstyle_scrollalwaysshow", showAdvanceOptions);
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.preferences, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// The up button simply closes the screen.
				finish();
				break;
			}
			case R.id.pref_menu_about: {
				// About opens whichever main activity class the running AppBase reports.
				AppBase current = StickDraw.getTypedInstance();
				Intent intent = new Intent(this, current.getMainActivityClass());
				startActivity(intent);
				break;
			}
			case R.id.pref_menu_stdimport: {
				Intent intent = new Intent(AppBase.getInstance(), StdImporterActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.pref_menu_reset: {
				// ReloadOnConfirmCallback receives the user's answer to the reset confirmation.
				Modal.createConfirm(this, AppUtils.getString(R.string.reset_to_defaults)).showWithCallback(new ReloadOnConfirmCallback(this));
				break;
			}
			case R.id.pref_menu_advance_pref: {
				// The menu item holds the new state, so the flag saved is the flipped value.
				item.setChecked(!item.isChecked());
				final boolean advanceOptions = item.isChecked();
				editor.putBoolean("com.raltaria.creator.stickdraw.prefs.advanceOptions", advanceOptions);
				// commit writes the flag before the relaunch, so the new onCreate and
				// onPrepareOptionsMenu read the updated value.
				editor.commit();
				// The screen relaunches itself with its own intent, because entries are removed
				// only in onCreate and a restart is the only way to add or remove them again.
				Intent intent = getIntent();
				super.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
				super.startActivity(intent);
				break;
			}
			case R.id.pref_menu_uninstall_plugin: {
				// Each uninstall entry passes the package name of one plugin to
				// AppUtils.showUninstallIntent.
				AppUtils.showUninstallIntent(this, "com.raltaria.creator.stickdraw.plugins");
				break;
			}
			case R.id.pref_menu_uninstall_video_plugin: {
				AppUtils.showUninstallIntent(this, "com.raltaria.creator.stickdraw.video");
				break;
			}
			case R.id.pref_menu_uninstall_cam_plugin: {
				AppUtils.showUninstallIntent(this, "com.raltaria.creator.stickdraw.cam");
				break;
			}
		}
		// The superclass result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The check state comes from the stored flag, so it matches after the relaunch.
		menu.findItem(R.id.pref_menu_advance_pref).setChecked(AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.advanceOptions", false));
		// The import entry stays visible only if a StickFigures folder on external storage holds
		// at least one .xml file; a null listing, as for a missing folder, also hides it.
		File[] list = AnimationLoader.listFilesByExtension(new File(Environment.getExternalStorageDirectory(), "StickFigures"), new String[] { ".xml" });
		if (list == null || list.length <= 0) {
			menu.findItem(R.id.pref_menu_stdimport).setVisible(false);
		}
		// loadPlugin and loadVideoPlugin are called with true; a false result hides the matching
		// uninstall entry.
		if (!StickDraw.loadPlugin(true)) {
			menu.findItem(R.id.pref_menu_uninstall_plugin).setVisible(false);
		}
		if (!StickDraw.loadVideoPlugin(true)) {
			menu.findItem(R.id.pref_menu_uninstall_video_plugin).setVisible(false);
		}
 		if (!StickDraw.isCamInstalled()) {
			menu.findItem(R.id.pref_menu_uninstall_cam_plugin).setVisible(false);
		}
		menu.findItem(R.id.pref_menu_uninstall_plugin).setVisible(false); // The plugin uninstall entry is always hidden.
		// This must run after all the hides above: the tools menu shows only if its submenu still
		// has a visible item.
		menu.findItem(R.id.pref_menu_tools).setVisible(menu.findItem(R.id.pref_menu_tools).getSubMenu().hasVisibleItems());
		return true;
	}
}
