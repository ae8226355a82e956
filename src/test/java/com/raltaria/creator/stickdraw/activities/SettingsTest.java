/*
 * Drives the properties screen, the global preferences, the tools menu, About and the EULA the way
 * a user reaches them. A test opens MainActivity or the editor, taps an options item, and next()
 * builds the started activity from its recorded intent. Preference rows are tapped through the
 * PreferenceActivity's list adapter, and dialogs are answered with their buttons. Results are read
 * from the default shared preferences or from StickDraw.getCurrentAnimation(). Several tests then
 * carry the result into a later screen, such as an editor that obeys the check boxes or a save
 * that keeps property edits, so the steps must run in screen order.
 */
package com.raltaria.creator.stickdraw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.a.AppUtils;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.AppDialogs;
import com.raltaria.creator.stickdraw.Fixtures;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.views.colorpicker.ColorItem;
import com.raltaria.creator.tabs.EulaFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Properties, global preferences, the tools menu, About and the EULA, driven from their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Prefix of most stored option keys. The colour and brush defaults are stored under a
	 * different prefix, which their test spells out in full.
	 */
	private static final String PREFS = "com.raltaria.creator.stickdraw.prefs.";

	private static SharedPreferences prefs() {
		// Robolectric gives each test a fresh application, so values written here do not carry
		// over to the next test.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Creates the activity that {@code from} started last, from the intent it built. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		// Removes and returns the recorded intent. When nothing was started this is null, and the
		// next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is taken from the intent's component, so the result is the activity actually
		// started. A wrong T fails with ClassCastException where the caller assigns it.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs the full lifecycle up to resume, and the idle call that follows lets posted
		// work finish.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Fixtures.idle();
		return activity;
	}

	/** Builds and prepares the options menu as the framework does, then taps the item (0: none). */
	private static Menu menu(Activity activity, int itemId) {
		// The menu is created and prepared, so item visibility reflects onPrepareOptionsMenu.
		Menu menu = Fixtures.optionsMenu(activity);
		// An itemId of 0 only inspects the menu. The tools test uses it to check visibility
		// without tapping anything.
		if (itemId != 0) {
			activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
			Fixtures.idle();
		}
		return menu;
	}

	private static GlobalPreferencesActivity openPreferences() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu(main, R.id.main_menu_preferenceItem);
		return next(main);
	}

	/** Taps the preference's row in the screen's list. */
	private static void click(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// This compares identity, which works because the adapter's items are the preference
			// objects that findPreference returns.
			if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
				// Passing a new row view and the position as id runs the preference's own click
				// handling, which toggles a box or opens a dialog.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				Fixtures.idle();
				return;
			}
		}
		// This throws when the key is absent, for example when a preference only appears in
		// advanced mode.
		throw new AssertionError(key + " is not on the screen");
	}

	/** Opens a text preference's dialog, types the text and presses OK. */
	private static void type(PreferenceActivity screen, String key, String text) {
		click(screen, key);
		EditTextPreference preference = (EditTextPreference) screen.findPreference(key);
		// The text goes into the preference's dialog text box before OK, so closing the dialog
		// stores the typed value.
		preference.getEditText().setText(text);
		press((AlertDialog) preference.getDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	/** Presses a dialog button and lets its message run. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		Fixtures.idle();
	}

	/** Opens a list preference's dialog and taps the entry. */
	private static void choose(PreferenceActivity screen, String key, int entry) {
		click(screen, key);
		// A list preference shows an AlertDialog whose list view holds the entries.
		ListView items = ((AlertDialog) ((DialogPreference) screen.findPreference(key)).getDialog()).getListView();
		items.performItemClick(items.getAdapter().getView(entry, null, items), entry, entry);
		Fixtures.idle();
	}

	/** Taps the colour cell of a shown picker grid. */
	private static void tapColour(GridView picker, int color) {
		for (int i = 0; i < picker.getChildCount(); i++) {
			View cell = picker.getChildAt(i);
			// The helper reads item i but clicks child i. The two match only while the grid's
			// first visible position is 0.
			if (((ColorItem) picker.getItemAtPosition(i)).color == color) {
				cell.performClick();
				Fixtures.idle();
				return;
			}
		}
		throw new AssertionError("colour not shown");
	}

	/** Opens Properties from the editor's menu; the editor goes to the back. */
	private static PropertiesActivity propertiesFromEditor(ActivityController<DrawingActivity> editor) throws Exception {
		// After the tap, the editor is paused and stopped as it would be behind Properties. The
		// edits test later brings it back with restart().
		shadowOf(editor.get()).clickMenuItem(R.id.drawing_menu_propertiesItem);
		editor.pause().stop();
		return next(editor.get());
	}

	// Job 1: the facts
	@Test
	public void animationPropertiesFromTheEditorShowTheFacts() throws Exception {
		File file = Fixtures.saveAnimation("walk", 3);
		PropertiesActivity screen = propertiesFromEditor(Fixtures.openEditor(Fixtures.editIntent(file)));
		// A file saved with 3 frames is summarised as 3 frames, in portrait.
		assertEquals("3 frames", screen.findPreference("prop_frameTotal").getSummary());
		assertEquals("Portrait", screen.findPreference("prop_orientation").getSummary());
		assertEquals(file.getAbsolutePath(), screen.findPreference("prop_file").getSummary());
		assertFalse(screen.findPreference("prop_file_size").getSummary().toString().isEmpty());
	}

	// Job 1: name, author, timer and background, kept by the editor's next save
	@Test
	public void propertiesEditsAreKeptByTheEditorsNextSave() throws Exception {
		File file = Fixtures.saveAnimation("walk", 3);
		ActivityController<DrawingActivity> editor = Fixtures.openEditor(Fixtures.editIntent(file));
		PropertiesActivity screen = propertiesFromEditor(editor);
		type(screen, "prop_name", "Jump");
		type(screen, "prop_author", "Ann");
		click(screen, "prop_timer");
		assertTrue(screen.timerDialog.isShowing());
		Fixtures.drag((SeekBar) screen.timerDialog.findViewById(R.id.properties_timer_navbar), 350);
		// The delay changes as soon as the bar is dragged, before OK is pressed.
		assertEquals(350, StickDraw.getCurrentAnimation().getDelay());
		press(screen.timerDialog, DialogInterface.BUTTON_POSITIVE);
		click(screen, "prop_backgroundColor");
		tapColour(screen.colorPickerView, Color.RED);
		// The colour takes effect only after OK, which also closes the modal.
		press(screen.colorModal, DialogInterface.BUTTON_POSITIVE);
		assertFalse(screen.colorModal.isShowing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());

		// Restart, start and resume bring the stopped editor back to the front, as returning from
		// Properties would.
		editor.restart().start().resume();
		shadowOf(editor.get()).clickMenuItem(R.id.drawing_menu_saveItem);
		// Save asks first, and Fixtures.work lets the write finish before the file is reopened.
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		Fixtures.work();
		// Reopening loads the file into the current animation, so the checks that follow see what
		// was written to disk.
		Fixtures.openEditor(Fixtures.editIntent(file));
		Animation saved = StickDraw.getCurrentAnimation();
		assertEquals("Jump by Ann, 350 ms", saved.getName() + " by " + saved.getAuthor() + ", " + saved.getDelay() + " ms");
		assertEquals(Color.RED, saved.getBackgroundColor());
		// The background colour is applied to every frame, not only to the animation.
		for (Frame frame : saved) {
			assertEquals(Color.RED, frame.getBackgroundColor());
		}
	}

	// Job 1, background: its own preference set, without the animation-only entries
	@Test
	public void backgroundPropertiesUseTheirOwnSet() throws Exception {
		File file = Fixtures.saveBackground("sky");
		// Opening through the background path gives Properties a set without the timer or frame
		// total.
		PropertiesActivity screen = propertiesFromEditor(Fixtures.openEditor(main -> AppDialogs.openBackground(main, file.getAbsolutePath())));
		assertNull(screen.findPreference("prop_timer"));
		assertNull(screen.findPreference("prop_frameTotal"));
		assertEquals(file.getAbsolutePath(), screen.findPreference("prop_file").getSummary());
		type(screen, "prop_author", "Bo");
		// The typed author goes straight to the current animation, without a save.
		assertEquals("Bo", StickDraw.getCurrentAnimation().getAuthor());
	}

	// Job 2: the check boxes
	@Test
	public void checkBoxesWriteTheirKeysAndTheEditorHonoursThem() throws Exception {
		// Advanced mode and the Scroll style are set first so that the scroll-always-show box is
		// on the screen. Without them, click() would throw for that key.
		prefs().edit().putBoolean(PREFS + "advanceOptions", true).putString(PREFS + "toolbarstyle", "Scroll").commit();
		GlobalPreferencesActivity screen = openPreferences();
		String[][] boxes = { { "pref_onionSkinning", "useOnionSkinning" }, { "pref_frameNumber", "drawFrameNumber" },
				{ "pref_hapticFeedback", "vibrateOnFrameChanged" }, { "pref_backAsUndo", "backAsUndo" },
				{ "pref_volumeToNavigate", "volumeToNavigate" }, { "pref_searchToShowFrameNavigation", "searchToShowNavigation" },
				{ "pref_toolbarstyle_scrollalwaysshow", "scrollalwaysshow" } };
		for (String[] box : boxes) {
			// Each box is flipped from its current state, so the test holds whatever the defaults
			// are.
			boolean before = ((CheckBoxPreference) screen.findPreference(box[0])).isChecked();
			click(screen, box[0]);
			// The read falls back to the old state, so it passes only if the click actually stored
			// the new value.
			assertEquals(box[1], !before, prefs().getBoolean(PREFS + box[1], before));
			assertEquals(box[0], !before, ((CheckBoxPreference) screen.findPreference(box[0])).isChecked());
		}

		// The new editor reads the toggled settings on start.
		DrawingActivity editor = Fixtures.openEditor(main -> AppDialogs.startDrawing(main, 1)).get();
		// No onion skin: after a stroke, the next frame shows no ghost of it.
		Fixtures.stroke((View) editor.drawingView, 40, 100, 200, 100);
		editor.findViewById(R.id.drawing_nextButton).performClick();
		// The stroke ran along y 100 on the previous frame. A white pixel at (120, 100) on the
		// next frame shows that no onion-skin ghost is drawn.
		assertEquals(Color.WHITE, Fixtures.picture((View) editor.drawingView, new ArrayList<String>()).getPixel(120, 100));
		// With volume navigation toggled, the key is consumed. The haptic setting then makes the
		// vibrator record 15 ms for the frame change.
		assertTrue(editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(15, shadowOf((Vibrator) editor.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	// Job 2: default background colour, brush colour and size
	@Test
	public void colourAndBrushEntriesStoreTheDefaults() throws Exception {
		GlobalPreferencesActivity screen = openPreferences();
		click(screen, "pref_backgroundColor");
		assertTrue(screen.dialog.isShowing());
		// Tapping a colour stores it and closes the dialog with no OK step.
		tapColour(screen.colorPicker, Color.YELLOW);
		assertEquals(Color.YELLOW, prefs().getInt("com.raltaria.creator.stickdraw.pref.backgroundColor", 0));
		assertFalse(screen.dialog.isShowing());

		click(screen, "pref_brush");
		assertTrue(screen.brushSettings.isShowing());
		// The size is stored together with the colour when a colour is tapped, and that same tap
		// closes the brush dialog.
		screen.brushSettings.getBrushSeekBar().setProgress(30);
		tapColour(screen.brushSettings.getColorPicker(), Color.BLUE);
		assertEquals(Color.BLUE, prefs().getInt("com.raltaria.creator.stickdraw.pref.foregroundColor", 0));
		assertEquals(30, prefs().getInt("com.raltaria.creator.stickdraw.pref.brushSize", 0));
		assertFalse(screen.brushSettings.isShowing());
	}

	// Job 2: advanced mode and the toolbar entries it shows
	@Test
	public void advancedModeShowsTheToolbarEntries() throws Exception {
		GlobalPreferencesActivity screen = openPreferences();
		// Outside advanced mode, the toolbar and pressure entries are not on the screen.
		assertNull(screen.findPreference("pref_toolbarstyle"));
		assertNull(screen.findPreference("pref_touchPressure"));
		// The advanced item stores the flag, finishes the screen and starts it again, and next()
		// builds the new instance.
		menu(screen, R.id.pref_menu_advance_pref);
		assertTrue(screen.isFinishing());
		assertTrue(prefs().getBoolean(PREFS + "advanceOptions", false));
		screen = next(screen);
		assertNotNull(screen.findPreference("pref_touchPressure"));
		// The scroll location stays disabled until Scroll (entry 1) is chosen as the style.
		assertFalse(screen.findPreference("pref_toolbarstyle_scrolllocation").isEnabled());
		choose(screen, "pref_toolbarstyle", 1);
		assertEquals("Scroll", prefs().getString(PREFS + "toolbarstyle", null));
		assertTrue(screen.findPreference("pref_toolbarstyle_scrolllocation").isEnabled());
		choose(screen, "pref_toolbarstyle_scrolllocation", 1);
		// Entry 1 of the location list is stored as Right and shown as the summary.
		assertEquals("Right", prefs().getString(PREFS + "scrolllocation", null));
		assertEquals("Right", screen.findPreference("pref_toolbarstyle_scrolllocation").getSummary());
	}

	// Job 2: reset to defaults
	@Test
	public void resetAsksClearsAndReopens() throws Exception {
		String eula = AppUtils.getPreferenceEulaAccepted();
		// The EULA flag is stored too, so the test can show that reset keeps it.
		prefs().edit().putBoolean(PREFS + "backAsUndo", true).putBoolean(eula, true).commit();
		GlobalPreferencesActivity screen = openPreferences();
		menu(screen, R.id.pref_menu_reset);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset all settings to their defaults?", shadowOf(confirm).getMessage());
		// Nothing is cleared until the confirmation's OK is pressed.
		assertTrue(prefs().contains(PREFS + "backAsUndo"));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs().contains(PREFS + "backAsUndo"));
		// Reset clears the app's options but keeps the EULA acceptance.
		assertTrue(prefs().getBoolean(eula, false));
		assertTrue(screen.isFinishing());
		// After a reset, the preferences screen finishes and starts itself again.
		assertEquals(GlobalPreferencesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 3
	@Test
	public void toolsMenuShowsImportAndUninstallOnlyWhenThereIsSomethingToActOn() throws Exception {
		GlobalPreferencesActivity screen = openPreferences();
		Menu menu = menu(screen, 0);
		// With no old figure files and no plugins, the tools submenu is hidden.
		assertFalse(menu.findItem(R.id.pref_menu_tools).isVisible());

		// An old figure file and three plugin packages give the tools menu something to act on.
		StickDraw.stickFiguresDirectory.mkdirs();
		new File(StickDraw.stickFiguresDirectory, "old.xml").createNewFile();
		for (String plugin : new String[] { "plugins", "video", "cam" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.raltaria.creator.stickdraw." + plugin;
			shadowOf(screen.getPackageManager()).installPackage(info);
		}
		// The import entry opens the importer screen.
		menu = menu(screen, R.id.pref_menu_stdimport);
		assertTrue(menu.findItem(R.id.pref_menu_tools).isVisible());
		assertTrue(menu.findItem(R.id.pref_menu_stdimport).isVisible());
		assertEquals(StdImporterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Installed but unlicensed plugins keep their entries hidden; the camera plugin has no licence.
		assertFalse(menu.findItem(R.id.pref_menu_uninstall_video_plugin).isVisible());
		assertTrue(menu.findItem(R.id.pref_menu_uninstall_cam_plugin).isVisible());
		menu(screen, R.id.pref_menu_uninstall_cam_plugin);
		Intent uninstall = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// Uninstalling asks the platform to delete the camera plugin's package through a package:
		// URI.
		assertEquals("package:com.raltaria.creator.stickdraw.cam", uninstall.getDataString());
	}

	// Job 4
	@Test
	public void aboutShowsNameVersionAndOpenSourceText() throws Exception {
		GlobalPreferencesActivity screen = openPreferences();
		menu(screen, R.id.pref_menu_about);
		Activity about = next(screen);
		assertTrue(about instanceof AboutActivity);
		TabWidget tabs = (TabWidget) about.findViewById(android.R.id.tabs);
		assertEquals("About", ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText().toString());
		ViewPager pager = (ViewPager) about.findViewById(R.id.pager);
		String pages = "";
		// The pager's children are created by layout, so their texts are gathered to search the
		// About and open-source pages.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages += ((TextView) pager.getChildAt(i).findViewById(R.id.textView1)).getText() + "\n";
		}
		assertTrue(pages, pages.contains("StickDraw\n\nVersion 1.0"));
		assertTrue(pages, pages.contains("ActionBarSherlock"));
		// Feedback opens an empty mailto: with the app name and version as the subject.
		pager.getChildAt(0).findViewById(R.id.button_feedback).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("StickDraw 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Tapping the second tab moves the pager to page 1.
		tabs.getChildTabViewAt(1).performClick();
		Fixtures.idle();
		assertEquals(1, pager.getCurrentItem());
	}

	// Job 5
	@Test
	public void eulaShowsUntilAcceptedAndDeclineCloses() throws Exception {
		// With no stored EULA flag, the EULA fragment is shown on start.
		MainActivity declined = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForEulaText();
		EulaFragment eula = eula(declined);
		// Declining finishes the main screen.
		eula.getView().findViewById(R.id.button_negative).performClick();
		assertTrue(declined.isFinishing());

		// The fragment shows again on the next start because declining stored nothing.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForEulaText();
		eula = eula(main);
		assertTrue(((TextView) eula.getView().findViewById(R.id.textView1)).getText().toString().contains("StickDraw 1.0"));
		eula.getView().findViewById(R.id.button_positive).performClick();
		Fixtures.idle();
		// Accepting stores the flag, removes the fragment and keeps the main screen open.
		assertTrue(prefs().getBoolean(AppUtils.getPreferenceEulaAccepted(), false));
		assertNull(main.getSupportFragmentManager().findFragmentByTag("EulaFragment"));
		assertFalse(main.isFinishing());

		// On the next start the fragment is skipped.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fixtures.idle();
		assertNull(again.getSupportFragmentManager().findFragmentByTag("EulaFragment"));
	}

	private static void waitForEulaText() {
		// Advances the main looper's clock by one second and runs the tasks due by then, giving
		// the EULA text time to load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static EulaFragment eula(MainActivity main) {
		EulaFragment eula = (EulaFragment) main.getSupportFragmentManager().findFragmentByTag("EulaFragment");
		// Fails when the fragment is missing or its dialog is not showing.
		assertTrue(eula.getDialog().isShowing());
		return eula;
	}
}
