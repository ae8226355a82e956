/*
 * Drives the main screen under Robolectric. Each test saves animation or background files through
 * Fixtures, then starts MainActivity with the EULA already accepted and lays its window out at a
 * fixed 480 by 800. It finds cards by walking the view tree and checks the intents, dialogs,
 * toasts and files that their buttons produce. Every helper reads the activity through the
 * controller field that start() sets, so start() must run first. Some tests register plugin
 * services, activities or a content provider in the shadow package manager partway through, which
 * switches the screen from its no-plugin path to its plugin path.
 */
package com.raltaria.creator.stickdraw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.a.AppUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.Fixtures;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.services.GifEncodingService;
import com.raltaria.creator.stickdraw.views.Card;
import com.raltaria.creator.views.Modal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's browser: tabs, cards and their actions, video export, capture and rating. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The default shared preferences and package manager of this application are what start() and
	 * the plugin tests change.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by start(). Calling layout(), cards(), menu() or tapTab() before it throws a
	 * NullPointerException.
	 */
	private ActivityController<MainActivity> controller;

	/** Starts the launcher activity with the EULA already accepted and lays the screen out. */
	private MainActivity start() {
		// commit() writes at once, so the flag is stored before the activity's onCreate reads it.
		// Without the flag, the EULA fragment would be shown over the screen.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppUtils.getPreferenceEulaAccepted(), true).commit();
		// The launcher intent gives the activity what a home-screen launch would give it. setup()
		// runs it through create, start, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		return layout();
	}

	private MainActivity layout() {
		// Pending work runs before measuring, so views that posted tasks add are part of the
		// layout.
		Fixtures.idle();
		View screen = controller.get().getWindow().getDecorView();
		// Exact measure specs give every view a real size. Grid and list adapters create their
		// child views only during layout, so cards() would find nothing without this step.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		return controller.get();
	}

	private List<Card> cards() {
		// An id of 0 matches any id, so this returns every Card in the pages of both tabs, in tree
		// order.
		return views(Card.class, 0);
	}

	/** The views of this type (and id, unless 0) on the screen, in the pages of both tabs. */
	private <T extends View> List<T> views(Class<T> type, int id) {
		List<T> out = new ArrayList<T>();
		collect(controller.get().getWindow().getDecorView(), type, id, out);
		return out;
	}

	private static <T extends View> void collect(View v, Class<T> type, int id, List<T> out) {
		// A match is not searched further. Views of the same type nested inside a matching view
		// are therefore never added.
		if (type.isInstance(v) && (id == 0 || v.getId() == id)) out.add(type.cast(v));
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, id, out);
	}

	private Card card(String title) {
		// The title must match exactly. This returns the first such card in tree order, or null
		// when none matches, which the rename test uses to show that the old name is gone.
		for (Card card : cards()) if (((TextView) card.findViewById(R.id.textView1)).getText().toString().equals(title)) return card;
		return null;
	}

	/** Picks the item with this label from the popup menu shown last. */
	private void pick(int label) {
		// The layout is redone afterwards because a menu action can rebuild the cards.
		Fixtures.pick(label);
		layout();
	}

	private Menu menu() {
		// The menu is rebuilt on each call, so it reflects the current tab and the plugins
		// registered at that moment.
		return Fixtures.optionsMenu(controller.get());
	}

	private void select(Menu menu, int id) {
		// This goes through onMenuItemSelected with the options-panel feature, the same entry
		// point the framework uses when an options item is tapped.
		controller.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	/** Taps a tab and waits out the tab strip's scroll and page-select delays. */
	private void tapTab(int index) {
		((TabHost) controller.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
		// This advances the main looper's clock by 600 ms and runs every task due in that window,
		// so menu() afterwards sees the newly selected tab.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		layout();
	}

	@Test
	public void browseListsAnimationsAndBackgroundsInTheirTabs() throws Exception {
		File walk = Fixtures.saveAnimation("walk", 2);
		Fixtures.saveAnimation("jump", 1);
		start();
		// The thumbnail loads asynchronously. It is compared with the preview.png entry inside the
		// saved .std zip, and sameAs checks size, config and every pixel.
		Bitmap thumbnail = Fixtures.awaitPicture((ImageView) card("walk").findViewById(R.id.imageView1));
		try (ZipFile zip = new ZipFile(walk)) {
			assertTrue(thumbnail.sameAs(BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry("preview.png")))));
		}
		assertEquals(2, cards().size());
		// The first card is jump, although walk was saved first.
		assertEquals(new File(StickDraw.animationsDirectory, "jump.std"), cards().get(0).getFile());
		assertEquals(app.getString(R.string.new_animation), menu().findItem(R.id.main_menu_newItem).getTitle().toString());

		tapTab(1);
		assertEquals(app.getString(R.string.new_background), menu().findItem(R.id.main_menu_newItem).getTitle().toString());
		List<String> hints = new ArrayList<String>();
		// The pages of both tabs are in the tree, so only visible hints are counted. The list must
		// then hold exactly the background tab's message.
		for (TextView hint : views(TextView.class, R.id.emptyView)) if (hint.getVisibility() == View.VISIBLE) hints.add(hint.getText().toString());
		assertEquals(Arrays.asList(app.getString(R.string.hints_no_background_complete)), hints);
		// Back from the editor, the list is read again.
		Fixtures.saveBackground("sky");
		// A pause followed by a resume makes the screen read its folders again, so a file saved in
		// between gets a card.
		controller.pause().resume();
		layout();
		assertEquals(new File(StickDraw.backgroundsDirectory, "sky.std"), card("sky").getFile());
		// a folder that is gone (storage unmounted) lists nothing
		new File(StickDraw.backgroundsDirectory, "sky.std").delete();
		// File.delete() removes a directory only when it is empty, which is why sky.std is deleted
		// first.
		StickDraw.backgroundsDirectory.delete();
		controller.pause().resume();
		layout();
		// Only the two animation cards remain, and a missing background folder adds nothing.
		assertEquals(2, cards().size());
	}

	@Test
	public void tapOpensAnimationInPlaybackAndBackgroundInEditor() throws Exception {
		File walk = Fixtures.saveAnimation("walk", 1);
		File sky = Fixtures.saveBackground("sky");
		MainActivity activity = start();
		// The last argument is the expected type extra: 0 for the animation card, 1 for the
		// background card. An animation's picture opens playback and its Edit button opens the
		// editor, while both buttons of a background open the editor.
		assertOpens(activity, "walk", R.id.imageView1, PlaybackActivity.class, walk, 0);
		assertOpens(activity, "walk", R.id.imageViewEdit, DrawingActivity.class, walk, 0);
		assertOpens(activity, "sky", R.id.imageView1, DrawingActivity.class, sky, 1);
		assertOpens(activity, "sky", R.id.imageViewEdit, DrawingActivity.class, sky, 1);
	}

	/** Taps the card's button and checks the screen it starts, with the file and its type. */
	private void assertOpens(MainActivity activity, String name, int button, Class<?> screen, File file, int type) {
		card(name).findViewById(button).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the intent
		// from its own tap. A tap that started nothing yields null and fails on the next line.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), open.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), open.getStringExtra("com.raltaria.creator.bundleKey.name"));
		// The -1 default tells a missing extra apart from type 0.
		assertEquals(type, open.getIntExtra("com.raltaria.creator.bundleKey.type", -1));
	}

	/** Types the name into the rename dialog shown last and presses OK. */
	private void rename(String name) {
		// This uses the dialog shown most recently, so rename() must follow a tap that opened the
		// rename dialog.
		Modal dialog = (Modal) ShadowDialog.getLatestDialog();
		((EditText) dialog.getContentView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		layout();
	}

	@Test
	public void renameFromTitleOrOptionsRenamesFileAndReloads() throws Exception {
		File walk = Fixtures.saveAnimation("walk", 1);
		Fixtures.saveAnimation("jump", 1);
		start();
		card("walk").findViewById(R.id.textView1).performClick();
		// The dialog is prefilled with the file name without its .std extension.
		assertEquals("walk", ((EditText) ((Modal) ShadowDialog.getLatestDialog()).getContentView()).getText().toString());
		rename("run");
		assertFalse(walk.exists());
		assertEquals(new File(StickDraw.animationsDirectory, "run.std"), card("run").getFile());
		assertNull(card("walk"));

		card("run").findViewById(R.id.imageViewMore).performClick();
		pick(R.string.rename);
		// An empty name is rejected with its own toast message.
		rename("");
		assertEquals(app.getString(R.string.error_empty_filename), ShadowToast.getTextOfLatestToast());
		// A name already taken (jump) and a name containing a dot get the same invalid-name toast.
		for (String bad : new String[] { "jump", "a.b" }) {
			// The toast is cleared so that each pass asserts on its own toast, not on the one left
			// by the previous pass.
			ShadowToast.reset();
			card("run").findViewById(R.id.textView1).performClick();
			rename(bad);
			assertEquals(app.getString(R.string.error_filename_invalid), ShadowToast.getTextOfLatestToast());
		}
		// After the three refused renames, both files and both cards are unchanged.
		assertEquals(2, cards().size());
		assertTrue(new File(StickDraw.animationsDirectory, "run.std").exists());
	}

	@Test
	public void deleteAfterConfirmRemovesFileAndCard() throws Exception {
		File walk = Fixtures.saveAnimation("walk", 1);
		start();
		card("walk").findViewById(R.id.imageViewMore).performClick();
		pick(R.string.delete);
		// The first Delete only asks for confirmation, so the file is still there until the second
		// pick.
		assertTrue(walk.exists());
		pick(R.string.delete_really);
		assertFalse(walk.exists());
		assertTrue(cards().isEmpty());
	}

	/** Starts the activity the main screen asked for, as Android would. */
	private VideoExportActivity startVideoExport() {
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(VideoExportActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records started activities without running them, so the export screen is
		// built from the recorded intent.
		return Robolectric.buildActivity(VideoExportActivity.class, intent).setup().get();
	}

	@Test
	public void exportToVideoHandsFileToPluginServiceOrShowsError() throws Exception {
		File walk = Fixtures.saveAnimation("walk", 1);
		start();
		card("walk").findViewById(R.id.imageViewMore).performClick();
		pick(R.string.export_to_video);
		VideoExportActivity export = startVideoExport();
		Fixtures.idle();
		// No service handles the plugin's action yet, so the export screen shows an error dialog.
		assertEquals(app.getString(R.string.error_no_video_plugin), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The screen stays open while the error is showing and finishes only once the dialog is
		// dismissed.
		assertFalse(export.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		Fixtures.idle();
		assertTrue(export.isFinishing());

		// This registers a service in the plugin package with an ACTION_RUN filter on the plugin's
		// data scheme. With it in place, the export resolves and no error appears.
		ComponentName service = new ComponentName("com.raltaria.creator.stickdraw.video", "com.raltaria.creator.stickdraw.video.VideoService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
		IntentFilter filter = new IntentFilter(Intent.ACTION_RUN);
		filter.addDataScheme("com.raltaria.creator.stickdraw.video");
		shadowOf(app.getPackageManager()).addIntentFilterForService(service, filter);
		card("walk").findViewById(R.id.imageViewMore).performClick();
		pick(R.string.export_to_video);
		export = startVideoExport();
		// The export hands the .std path to the plugin package's service and then finishes
		// straight away.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.raltaria.creator.stickdraw.video", started.getPackage());
		assertEquals(walk.getAbsolutePath(), started.getStringExtra("com.raltaria.creator.bundleKey.name"));
		assertTrue(export.isFinishing());
	}

	/**
	 * The MediaStore as it takes a row from an app that targets SDK 17: Robolectric's own refuses
	 * the {@code _data} column, as it does for apps of later targets.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		ContentValues inserted;

		@Override public boolean onCreate() { return true; }
		/**
		 * The values are kept so the test can read the _data column. The fixed row id 1 lets the
		 * share test predict the returned URI.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { inserted = values; return ContentUris.withAppendedId(uri, 1); }
		/**
		 * The other provider operations are not used by the share path; they answer null or 0.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void gifLinkViewsReconvertsAndDeletesTheGif() throws Exception {
		File walk = Fixtures.saveAnimation("walk", 1);
		File gif = new File(StickDraw.exportDirectory, "walk.gif");
		// createNewFile returns false when the file already exists. The empty files only need to
		// exist for the GIF and video links to appear.
		assertTrue(gif.createNewFile() && new File(StickDraw.videosDirectory, "walk.mp4").createNewFile());
		MainActivity activity = start();
		assertEquals(View.VISIBLE, card("walk").findViewById(R.id.textViewGif).getVisibility());
		card("walk").findViewById(R.id.textViewGif).performClick();
		pick(R.string.view);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(gif), view.getData());
		assertEquals("image/*", view.getType());

		card("walk").findViewById(R.id.textViewGif).performClick();
		pick(R.string.reconvert);
		// Reconvert starts GifEncodingService with the animation's .std path, not with the GIF.
		Intent encode = shadowOf(app).getNextStartedService();
		assertEquals(GifEncodingService.class.getName(), encode.getComponent().getClassName());
		assertEquals(walk.getAbsolutePath(), encode.getStringExtra("com.raltaria.creator.bundleKey.name"));

		card("walk").findViewById(R.id.textViewGif).performClick();
		pick(R.string.delete);
		assertFalse(gif.exists());
		// Once the GIF is deleted its link hides, while the video link stays because walk.mp4
		// still exists.
		assertEquals(View.GONE, card("walk").findViewById(R.id.textViewGif).getVisibility());
		assertEquals(View.VISIBLE, card("walk").findViewById(R.id.textViewVideo).getVisibility());
	}

	@Test
	public void videoLinkSharesTheVideoThroughTheMediaStore() throws Exception {
		Fixtures.saveAnimation("walk", 1);
		File mp4 = new File(StickDraw.videosDirectory, "walk.mp4");
		assertTrue(mp4.createNewFile());
		MainActivity activity = start();
		// Registered under the media authority after start(), so the share path's insert reaches
		// this provider.
		MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		card("walk").findViewById(R.id.textViewVideo).performClick();
		pick(R.string.share);
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("video/*", share.getType());
		assertEquals(mp4.getAbsolutePath(), media.inserted.getAsString("_data"));
		// The row id 1 returned by insert is appended to the external video content URI and sent
		// as the stream.
		assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void captureShowsOnlyWithCamPluginAndStartsItWithOrientation() throws Exception {
		start();
		// With no camera plugin installed, the capture item is hidden.
		assertFalse(menu().findItem(R.id.main_menu_newCaptureItem).isVisible());

		ComponentName cam = new ComponentName("com.raltaria.creator.stickdraw.cam", "com.raltaria.creator.stickdraw.cam.CaptureActivity");
		// An activity in the camera plugin package with a MAIN/LAUNCHER filter is what makes the
		// capture item appear.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cam);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cam, launcher);

		Menu menu = menu();
		assertTrue(menu.findItem(R.id.main_menu_newCaptureItem).isVisible());
		select(menu, R.id.main_menu_capture_landscape);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(cam, started.getComponent());
		// Picking the landscape entry sends mode 2 in the extra.
		assertEquals(2, started.getIntExtra("com.raltaria.creator.bundleKey.mode", -1));
		tapTab(1);
		// On the backgrounds tab the capture item is hidden even with the plugin present.
		assertFalse(menu().findItem(R.id.main_menu_newCaptureItem).isVisible());
	}

	@Test
	public void rateOpensPlayOrAmazonStorePage() throws Exception {
		start();
		select(menu(), R.id.main_menu_ratingItem);
		// With no store name in the app metadata, rating opens a market: details URI for the
		// package.
		assertEquals(Uri.parse("market://details?id=com.raltaria.creator.stickdraw"), shadowOf(app).getNextStartedActivity().getData());
		// The app-store name is put into the live package metadata, so the next rating tap reads
		// it and opens that store's web page instead.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("com.raltaria.creator.meta.appStoreName", "amazon");
		select(menu(), R.id.main_menu_ratingItem);
		assertEquals(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.raltaria.creator.stickdraw"), shadowOf(app).getNextStartedActivity().getData());
	}
}
