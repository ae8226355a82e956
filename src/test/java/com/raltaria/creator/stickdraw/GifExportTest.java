/*
 * Exercises GIF export end to end under Robolectric in two ways: from a main-screen card's menu,
 * which starts GifEncodingService, and from GifExportActivity's form. PostedNotifications records
 * every notification and, while its latch is set, holds the encoding thread at a progress update
 * so that cancel paths can be driven mid-export. whileEncoding holds the thread instead at the
 * progress bar's monitor. Tests poll with await because encoding runs on its own thread, and each
 * test ends by opening any gate and joining the encoding threads. The output is checked by reading
 * the GIF back with javax.imageio.
 */
package com.raltaria.creator.stickdraw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.a.AppUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.activities.GifExportActivity;
import com.raltaria.creator.stickdraw.activities.MainActivity;
import com.raltaria.creator.stickdraw.services.GifEncodingService;
import com.raltaria.creator.stickdraw.views.Card;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** GIF export: from a card through GifEncodingService, and from GifExportActivity with options. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GifExportTest.PostedNotifications.class)
public class GifExportTest {

	/** Keeps every notification posted; while gate is set, a progress notification waits on it. */
	@Implements(NotificationManager.class)
	public static class PostedNotifications extends ShadowNotificationManager {
		/**
		 * Written from the encoding thread and read from the test thread, hence the copy-on-write
		 * list; it is static so the test instance reaches what the shadow records.
		 */
		static final List<Notification> posted = new CopyOnWriteArrayList<Notification>();
		/**
		 * Volatile because the test thread sets and counts it down while the encoding thread reads
		 * it.
		 */
		static volatile CountDownLatch gate;

		@Implementation
		protected void notify(String tag, int id, Notification n) {
			super.notify(tag, id, n);
			posted.add(n);
			try {
				// getInt gives 0 when no progress maximum is set, so only progress notifications
				// block; a done or error notification passes even with the gate closed.
				if (gate != null && n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0) gate.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Notification> posted = PostedNotifications.posted;

	@Before
	public void clear() {
		// The shadow's list and gate are static and outlive each test, so both are reset here.
		posted.clear();
		PostedNotifications.gate = null;
	}

	/** Lets a held encoder go on and waits for it, so that a failed test leaves no thread behind. */
	@After
	public void release() throws Exception {
		if (PostedNotifications.gate != null) PostedNotifications.gate.countDown();
		joinEncodingThreads();
	}

	@Test
	public void exportsFromCardWithProgressThenViewAction() throws Exception {
		exportFromCard(Fixtures.saveAnimation("walk", 3));
		awaitLastNotification();
		File gif = new File(StickDraw.exportDirectory, "walk.gif");
		// The animation's size is the screen's (320x470 under Robolectric), its delay 200 ms
		assertEquals("GIF89a 320x470, 3 frames, delay 20, loops", describe(gif));
		// The stroke moves 10 px right per frame: (50, 50) lies on it in frame 1 only
		assertTrue(near(0xFF0000, frame(gif, 1).getRGB(50, 50)));
		// In frame 0 the stroke crosses y = 50 at x = 40, about 8 px from (50, 50) measured across
		// the line, which is more than the 5 px half of its 10 px width.
		assertTrue(near(0xFFFFFF, frame(gif, 0).getRGB(50, 50)));

		// The test expects the last two posts to be the final progress update and the done
		// notification.
		Notification progress = posted.get(posted.size() - 2), done = posted.get(posted.size() - 1);
		assertEquals(3, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
		assertEquals("walk exported", done.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("View", done.actions[0].title);
		// Sending the View action's PendingIntent records a service start, which runService then
		// runs; the viewing activity it leads to is polled for below.
		done.actions[0].actionIntent.send();
		runService(shadowOf(app).getNextStartedService());
		Intent view = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Uri.fromFile(gif), view.getData());
	}

	@Test
	public void cancelFromNotificationStopsTheExport() throws Exception {
		// With the gate closed, the encoder stops at its first progress notification, which holds
		// the export mid-way.
		PostedNotifications.gate = new CountDownLatch(1);
		exportFromCard(Fixtures.saveAnimation("walk", 3));
		// Null keeps polling while nothing is posted or while the latest post carries no actions.
		Notification progress = await(() -> posted.isEmpty() || posted.get(posted.size() - 1).actions == null ? null : posted.get(posted.size() - 1));
		assertEquals("Cancel", progress.actions[0].title);
		long clock = SystemClock.uptimeMillis();
		progress.actions[0].actionIntent.send();
		runService(shadowOf(app).getNextStartedService());
		// The service's cancel loop sleeps (Robolectric moves the clock on) only after cancelling the encoder
		await(() -> SystemClock.uptimeMillis() > clock ? true : null);
		// Opens the gate so the held encoder goes on and meets the cancellation.
		PostedNotifications.gate.countDown();
		awaitLastNotification();

		assertFalse(new File(StickDraw.exportDirectory, "walk.gif").exists());
		// No notification in the whole run may report success.
		for (Notification n : posted) assertNotEquals("walk exported", n.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void exportsWithOptionsFromExportScreen() throws Exception {
		GifExportActivity screen = openExportScreen(Fixtures.saveAnimation("walk", 3));
		EditText width = (EditText) screen.findViewById(R.id.gifexport_width), delay = (EditText) screen.findViewById(R.id.gifexport_frameDelay);
		// Each field takes focus before its text is set, as when a user types into it.
		width.requestFocus();
		width.setText("160");
		delay.requestFocus();
		delay.setText("50");
		// Tapping repeat turns looping off: the expected description below has no ", loops".
		screen.findViewById(R.id.gifexport_repeatButton).performClick();
		((EditText) screen.findViewById(R.id.gifexport_gifFilename)).setText("small");
		whileEncoding(screen, () -> {
			// Back during encoding asks whether to stop; the negative answer keeps the export
			// going, and the screen is expected to finish on its own once done.
			screen.onBackPressed();
			AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("Stop the task in progress?", shadowOf(ask).getMessage().toString());
			ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		});
		// Each poll runs the main looper so that the encoder's posted completion can finish the
		// screen.
		await(() -> { Fixtures.idle(); return screen.isFinishing() ? true : null; });

		assertEquals("GIF export complete.", ShadowToast.getTextOfLatestToast());
		File gif = new File(StickDraw.exportDirectory, "small.gif");
		// Width 160 is half of 320, so the height 470 halves to 235; the 50 ms delay is written as
		// 5 hundredths of a second.
		assertEquals("GIF89a 160x235, 3 frames, delay 5", describe(gif));
		// At half scale, the frame 1 point (50, 50) lands at (25, 25).
		assertTrue(near(0xFF0000, frame(gif, 1).getRGB(25, 25)));
	}

	@Test
	public void confirmedCancelOnExportScreenStopsTheExport() throws Exception {
		GifExportActivity screen = openExportScreen(Fixtures.saveAnimation("walk", 3));
		whileEncoding(screen, () -> {
			screen.findViewById(R.id.gifexport_cancelButton).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The dialog posts its button press: run it while the encoder is still held.
			Fixtures.idle();
		});
		// Polls until any toast has been shown, running the main looper between tries.
		await(() -> { Fixtures.idle(); return ShadowToast.getTextOfLatestToast(); });

		assertEquals("Export cancelled.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(StickDraw.exportDirectory, "walk.gif").exists());
		// The OK button is visible again and the screen stays open for another try.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.gifexport_okButton).getVisibility());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void unreadableAnimationEndsInErrorNotification() throws Exception {
		File bad = new File(StickDraw.animationsDirectory, "broken.std");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("not an animation".getBytes());
		}
		exportFromCard(bad);
		Notification last = awaitLastNotification();
		assertEquals("Could not export broken", last.extras.getString(Notification.EXTRA_TEXT));
		assertFalse(new File(StickDraw.exportDirectory, "broken.gif").exists());
	}

	/** Picks "Export to GIF" in the file's card menu on the main screen and runs the service it starts. */
	private void exportFromCard(File std) {
		// Marks the EULA as accepted in the default preferences before the main screen is built.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppUtils.getPreferenceEulaAccepted(), true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fixtures.idle();
		// The card is found by its file in the view tree; its more icon opens the popup menu read
		// next.
		card(main.getWindow().getDecorView(), std).findViewById(R.id.imageViewMore).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Export to GIF", menu.getMenu().getItem(0).getTitle());
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		runService(shadowOf(app).getNextStartedService());
	}

	/** Starts GifExportActivity with the file's path and waits until it has filled the form from the animation. */
	private GifExportActivity openExportScreen(File std) throws Exception {
		GifExportActivity screen = Robolectric.buildActivity(GifExportActivity.class, new Intent(app, GifExportActivity.class)
				.putExtra("com.raltaria.creator.bundleKey.name", std.getAbsolutePath())).setup().get();
		TextView name = (TextView) screen.findViewById(R.id.gifexport_gifFilename);
		// The filename field is filled later; each poll runs the main looper and stops once the
		// field has text.
		await(() -> { Fixtures.idle(); return name.length() > 0 ? true : null; });
		return screen;
	}

	/** Taps OK and runs the action while the encoder, once started, waits for the progress bar (its setters are synchronized). */
	private static void whileEncoding(GifExportActivity screen, Runnable action) throws Exception {
		ProgressBar bar = (ProgressBar) screen.findViewById(R.id.gifexport_progressBar);
		// Holding the bar's monitor makes the encoder block at its first synchronized setter.
		// blockedOn detects that, and the action runs before the block ends, which releases the
		// monitor and lets encoding go on.
		synchronized (bar) {
			screen.findViewById(R.id.gifexport_okButton).performClick();
			await(() -> blockedOn(bar) ? true : null);
			Fixtures.idle();
			action.run();
		}
	}

	private static void runService(Intent intent) {
		// Calls create, then one start with flags 0 and start id 1, run on the calling thread.
		Robolectric.buildService(GifEncodingService.class, intent).create().startCommand(0, 1);
	}

	private static Card card(View v, File file) {
		// Depth-first search; it returns null when no card in the tree belongs to the file.
		if (v instanceof Card && file.equals(((Card) v).getFile())) return (Card) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Card c = card(((ViewGroup) v).getChildAt(i), file);
			if (c != null) return c;
		}
		return null;
	}

	/** Waits for a notification that is no longer ongoing, then for the encoding thread to end; returns the last one. */
	private Notification awaitLastNotification() throws Exception {
		// Returns null while nothing is posted or while the latest post still has
		// FLAG_ONGOING_EVENT; the test expects a finished or failed export to post one without it.
		await(() -> posted.isEmpty() || (posted.get(posted.size() - 1).flags & Notification.FLAG_ONGOING_EVENT) != 0 ? null : true);
		joinEncodingThreads();
		return posted.get(posted.size() - 1);
	}

	private static void joinEncodingThreads() throws InterruptedException {
		// Any thread with a stack frame from a class ending in services.EncodingTask counts as an
		// encoding thread and gets up to 60 s to end.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement call : thread.getValue()) {
				if (call.getClassName().endsWith("services.EncodingTask")) {
					thread.getKey().join(60000);
					assertFalse("the encoding thread does not end", thread.getKey().isAlive());
				}
			}
		}
	}

	private static <T> T await(Callable<T> result) throws Exception {
		// Calls the callable about every 10 ms for up to 60 s; null means not yet, so callers map
		// false to null, as in blockedOn(bar) ? true : null.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			T value = result.call();
			if (value != null) return value;
		}
		throw new AssertionError("timed out");
	}

	/** True while some thread waits to enter the lock's monitor. */
	private static boolean blockedOn(Object lock) {
		for (ThreadInfo t : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
			// A thread's lock info names the monitor it is blocked on or waiting for; it is
			// matched to the given object by identity hash code.
			if (t.getLockInfo() != null && t.getLockInfo().getIdentityHashCode() == System.identityHashCode(lock)) return true;
		}
		return false;
	}

	/** Header, size, frame count, first frame's delay (1/100 s) and the NETSCAPE loop block, as javax.imageio reads them. */
	private static String describe(File gif) throws Exception {
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(gif));
		// Stream metadata gives the version and the logical screen size; the first image's
		// metadata gives the delay and, if present, the application extension.
		IIOMetadataNode stream = (IIOMetadataNode) reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0");
		IIOMetadataNode screen = (IIOMetadataNode) stream.getElementsByTagName("LogicalScreenDescriptor").item(0);
		IIOMetadataNode first = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
		IIOMetadataNode control = (IIOMetadataNode) first.getElementsByTagName("GraphicControlExtension").item(0);
		IIOMetadataNode app = (IIOMetadataNode) first.getElementsByTagName("ApplicationExtension").item(0);
		// For example, the card export of three frames at 200 ms reads "GIF89a 320x470, 3 frames,
		// delay 20, loops".
		return "GIF" + ((IIOMetadataNode) stream.getElementsByTagName("Version").item(0)).getAttribute("value")
				+ " " + screen.getAttribute("logicalScreenWidth") + "x" + screen.getAttribute("logicalScreenHeight")
				+ ", " + reader.getNumImages(true) + " frames, delay " + control.getAttribute("delayTime")
				+ (app != null && "NETSCAPE".equals(app.getAttribute("applicationID")) ? ", loops" : "");
	}

	/** Quantised colours are close to the drawn ones, not always equal. */
	private static boolean near(int rgb, int pixel) {
		// Shifts 0, 8 and 16 pick blue, green and red, and alpha is not compared. Each channel may
		// differ by up to 24: pixel 0xF01010 is near 0xFF0000, since the differences 15, 16 and 16
		// are all within range.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((rgb >> shift & 0xff) - (pixel >> shift & 0xff)) > 24) return false;
		}
		return true;
	}

	private static BufferedImage frame(File gif, int index) throws Exception {
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(gif));
		// The index is zero based, so frame(gif, 1) is the second frame.
		return reader.read(index);
	}
}
