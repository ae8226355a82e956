/*
 * Tests the screen that turns the XML stick figures in the figures directory into .std animations.
 * Each test writes XML files, opens the screen and swaps in a PausingLoader before pressing OK, so
 * the background worker parks after every file. The two semaphores form a handshake: the worker
 * releases loaded once per finished file, then waits for a proceed permit from the test. While the
 * worker waits, the test reads progress bars, buttons, dialogs, toasts and the .std files written
 * so far.
 */
package com.raltaria.creator.stickdraw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;

import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.EncodingProgressListener;
import com.raltaria.creator.stickdraw.Fixtures;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.GraphicPath;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StdImporterActivityTest {

	/** The screen's own loader, held after each file until the test lets it go on. */
	static final class PausingLoader extends AnimationLoader {
		/**
		 * Starts at zero, so awaitFile blocks until the worker has finished one more file.
		 */
		final Semaphore loaded = new Semaphore(0);
		/**
		 * Starts empty, so the worker stops after each file until the test releases a permit.
		 */
		final Semaphore proceed = new Semaphore(0);
		/**
		 * Written by the worker and read by the test thread in finish, hence volatile.
		 */
		volatile Thread worker;

		@Override
		public void load(File xml, Map<String, Object> options, EncodingProgressListener<Animation> listener) {
			// Recorded before loading so finish can join this thread even if the first file fails.
			worker = Thread.currentThread();
			super.load(xml, options, listener);
			loaded.release();
			// Blocking after the release lets the test see the screen's state between two files.
			proceed.acquireUninterruptibly();
		}
	}

	/**
	 * One path with two points: colour -65536, which the first test reads back as ffff0000, and
	 * brush size 7.
	 */
	private static final String STROKE = "<path color='-65536' brushSize='7'><point type='0' x='10' y='20'/><point type='1' x='40' y='60'/></path>";

	/**
	 * Creates the figures directory if needed and writes name.xml there, the folder the import
	 * reads from.
	 */
	private static void xml(String name, String content) throws Exception {
		StickDraw.stickFiguresDirectory.mkdirs();
		try (FileWriter out = new FileWriter(new File(StickDraw.stickFiguresDirectory, name + ".xml"))) {
			out.write(content);
		}
	}

	private static StdImporterActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StdImporterActivity.class);
		return Robolectric.buildActivity(StdImporterActivity.class, intent).setup().get();
	}

	/**
	 * The loader must be set before the click, because the click starts the import with whatever
	 * loader the field holds.
	 */
	private static PausingLoader startImport(StdImporterActivity importer) throws Exception {
		PausingLoader loader = new PausingLoader();
		importer.importer = loader;
		importer.findViewById(R.id.stdimporter_okButton).performClick();
		return loader;
	}

	/** Waits until the loader has been through one more file. */
	private static void awaitFile(PausingLoader loader) throws Exception {
		// The 30-second limit makes a stuck import fail the test instead of hanging it.
		assertTrue(loader.loaded.tryAcquire(30, TimeUnit.SECONDS));
	}

	/** Lets the import, held after a file, run to its end and waits for it. */
	private static void finish(PausingLoader loader) throws Exception {
		// Ten permits are more than the files in any test here (at most three), so the worker
		// never parks again.
		loader.proceed.release(10);
		// A bounded join followed by the liveness check fails the test if the import has not
		// ended.
		loader.worker.join(30000);
		assertFalse(loader.worker.isAlive());
		Fixtures.idle();
	}

	private static File std(String name) {
		return new File(StickDraw.animationsDirectory, name + ".std");
	}

	@Test
	public void importsEachXmlFileFromThePreferencesToolsEntry() throws Exception {
		xml("walk", "<animation delay='150'><frame>" + STROKE + "</frame><frame>" + STROKE + STROKE + "</frame></animation>");
		xml("jump", "<animation><frame>" + STROKE + "</frame><frame/></animation>");
		GlobalPreferencesActivity preferences = Robolectric.buildActivity(GlobalPreferencesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GlobalPreferencesActivity.class)).setup().get();
		Menu menu = Fixtures.optionsMenu(preferences);
		assertTrue(menu.findItem(R.id.pref_menu_stdimport).isVisible());
		preferences.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.pref_menu_stdimport));
		StdImporterActivity importer = Robolectric.buildActivity(StdImporterActivity.class,
				shadowOf(preferences).getNextStartedActivity()).setup().get();

		// First file done, one permit released, then the second file done, with the worker parked
		// again.
		PausingLoader loader = startImport(importer);
		awaitFile(loader);
		loader.proceed.release();
		awaitFile(loader);
		Fixtures.idle();
		// Held after the second file: the file bar is on its last step, the frame bar full (2 frames written).
		assertEquals(1, importer.overallProgress.getMax());
		assertEquals(1, importer.overallProgress.getProgress());
		assertEquals(2, importer.detailProgress.getMax());
		assertEquals(2, importer.detailProgress.getProgress());
		assertFalse(importer.findViewById(R.id.stdimporter_okButton).isEnabled());
		finish(loader);

		assertEquals(StickDraw.stickFiguresDirectory.getAbsolutePath(), importer.dirEditText.getText().toString());
		assertTrue(importer.findViewById(R.id.stdimporter_okButton).isEnabled());
		Animation walk = AnimationLoader.read(std("walk"));
		GraphicPath stroke = (GraphicPath) walk.get(0).get(0);
		// Packing every value into one string lets a single failure show them all.
		assertEquals("2 frames at 150 ms, 2 paths in the second; stroke ffff0000, 7 px, to 40.0,60.0", walk.size() + " frames at " + walk.getDelay()
				+ " ms, " + walk.get(1).size() + " paths in the second; stroke " + Integer.toHexString(stroke.getColor()) + ", "
				+ stroke.getBrushSize() + " px, to " + stroke.get(1).X + "," + stroke.get(1).Y);
		assertEquals(2, AnimationLoader.read(std("jump")).size());
	}

	@Test
	public void cancelAsksThenStopsAfterTheCurrentFile() throws Exception {
		xml("one", "<animation><frame>" + STROKE + "</frame></animation>");
		xml("two", "<animation><frame>" + STROKE + "</frame></animation>");
		StdImporterActivity importer = open();
		PausingLoader loader = startImport(importer);
		awaitFile(loader);
		Fixtures.idle();

		importer.findViewById(R.id.stdimporter_cancelButton).performClick();
		Fixtures.idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals(importer.getString(R.string.gif_encoding_confirm_cancel), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Fixtures.idle();
		finish(loader);

		// Cancelling stops after the file in progress, so exactly one .std exists; which one
		// depends on the listing order.
		assertTrue(std("one").exists() != std("two").exists());
	}

	@Test
	public void malformedFilesReportTheirErrorAndTheImportGoesOn() throws Exception {
		// bad1 leaves frame unclosed, so parsing fails; bad2 has x='ten', a number that cannot be
		// parsed.
		xml("bad1", "<animation><frame></animation>");
		xml("bad2", "<animation><frame><path><point type='0' x='ten' y='2'/></path></frame></animation>");
		xml("good", "<animation><frame>" + STROKE + "</frame></animation>");
		StdImporterActivity importer = open();
		PausingLoader loader = startImport(importer);
		awaitFile(loader);
		finish(loader);
		assertTrue(std("good").exists());
		assertFalse(std("bad1").exists() || std("bad2").exists());
		// Two bad files: at least one of them has a file after it, whatever the listing order.
		Set<String> toasts = new HashSet<String>();
		// Each bad file starts one ToastActivity; building it shows its toast so the text can be
		// read.
		for (int i = 0; i < 2; i++) {
			Intent toast = shadowOf(importer).getNextStartedActivity();
			assertEquals(ToastActivity.class.getName(), toast.getComponent().getClassName());
			Robolectric.buildActivity(ToastActivity.class, toast).create();
			toasts.add(ShadowToast.getTextOfLatestToast());
		}
		// After the number error is removed, the one message left is the parse error that names
		// "frame".
		assertTrue(toasts.remove("For input string: \"ten\""));
		assertTrue(toasts.iterator().next().contains("\"frame\""));
	}
}
