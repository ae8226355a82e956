package com.raltaria.creator.stickdraw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.raltaria.creator.stickdraw.Fixtures;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.views.PlaybackCallback;
import com.raltaria.creator.stickdraw.views.PlaybackView;
import com.raltaria.creator.views.Modal;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Playback of a saved animation (opened from its card or from a file: VIEW intent) and the
 * editor's preview. The player runs on its own thread in real time; the tests wait for the frame
 * the seek bar reports (frame index + 1, so position p shows frame p - 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackActivityTest.PaintedSurfaceView.class)
public class PlaybackActivityTest {

	/** The editor the preview was started from, and its animation. */
	private DrawingActivity editor;
	private Animation edited;

	/** Text drawn on the playback surface (the preview's "n / N" counter). */
	static final List<String> drawnTexts = new CopyOnWriteArrayList<String>();

	/** Gives the playback view a real canvas, so what it draws on its surface can be read. */
	@Implements(SurfaceView.class)
	public static class PaintedSurfaceView extends ShadowSurfaceView {
		private final SurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return Fixtures.textRecordingCanvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888), drawnTexts);
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** Stops the player as finish() does, from another thread so that a player that never stops fails the test. */
	@After
	public void stopPlayer() throws InterruptedException {
		Thread stopper = new Thread(PlaybackView::pausePlayback);
		stopper.setDaemon(true);
		stopper.start();
		stopper.join(30000);
		assertFalse("the player thread does not stop", stopper.isAlive());
		drawnTexts.clear();
	}

	/** Saves "Walk" by Ann: 3 frames at 300 ms, as walk.std. */
	private static File saveWalk() throws Exception {
		Animation animation = Fixtures.animation(1, 3);
		animation.setDelay(300);
		animation.setName("Walk");
		animation.setAuthor("Ann");
		Animation.write(animation, "walk");
		return animation.getFile();
	}

	/** Taps the walk card on the main screen and starts the playback it asks for. */
	private static PlaybackActivity openFromCard() throws Exception {
		saveWalk();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fixtures.idle();
		((GridView) main.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(PlaybackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static SeekBar bar(PlaybackActivity activity) {
		return (SeekBar) activity.findViewById(R.id.playback_navigationBar);
	}

	/** Waits until the seek bar shows the position, then returns the time it was seen (ms). */
	private static long awaitPosition(PlaybackActivity activity, int position) throws InterruptedException {
		for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; Thread.sleep(5)) {
			Fixtures.idle();
			if (bar(activity).getProgress() == position) {
				return System.nanoTime() / 1_000_000;
			}
		}
		throw new AssertionError("position " + position + " never shown, at " + bar(activity).getProgress());
	}

	/** The seek bar position after waiting for more than one frame delay. */
	private static int positionAfterAWhile(PlaybackActivity activity) throws InterruptedException {
		Thread.sleep(700);
		Fixtures.idle();
		return bar(activity).getProgress();
	}

	private static int icon(ImageView button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	private static void tap(PlaybackActivity activity) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		Fixtures.idle();
	}

	/** Picks the item of the list dialog the More button opened. */
	private static void pickMore(PlaybackActivity activity, int position) {
		activity.findViewById(R.id.playback_moreButton).performClick();
		ListView list = (ListView) ((Modal) ShadowDialog.getLatestDialog()).getContentView();
		list.performItemClick(null, position, position);
		Fixtures.idle();
	}

	@Test
	public void playsSavedAnimationInALoopAtItsDelayAndATapTogglesTheControls() throws Exception {
		PlaybackActivity activity = openFromCard();

		long first = awaitPosition(activity, 1);
		awaitPosition(activity, 2);
		awaitPosition(activity, 3);
		long again = awaitPosition(activity, 1);
		assertEquals(3, bar(activity).getMax());
		assertTrue("one loop of 3 frames at 300 ms took " + (again - first), again - first >= 600);

		assertEquals(View.GONE, activity.controlLayout.getVisibility());
		tap(activity);
		assertEquals(View.VISIBLE, activity.controlLayout.getVisibility());
		tap(activity);
		assertEquals(View.GONE, activity.controlLayout.getVisibility());
	}

	@Test
	public void playPauseRepeatButtonsAndSeekBar() throws Exception {
		PlaybackActivity activity = openFromCard();
		awaitPosition(activity, 2);

		activity.playButton.performClick();
		assertEquals(R.drawable.ic_action_media_pause, icon(activity.playButton));
		int paused = positionAfterAWhile(activity);
		assertEquals(paused, positionAfterAWhile(activity));
		// the end shows the last frame and adds none
		Fixtures.drag(bar(activity), 3);
		assertEquals(3, StickDraw.getCurrentAnimation().size());
		// drag to a later frame than the first, other than the one shown
		int target = paused == 2 ? 3 : 2;
		Fixtures.drag(bar(activity), target);
		assertEquals(target, bar(activity).getProgress());

		activity.playButton.performClick();
		assertEquals(R.drawable.ic_action_media_play1, icon(activity.playButton));
		activity.repeatButton.performClick();
		assertEquals(R.drawable.ic_action_play_once, icon(activity.repeatButton));
		// playing goes on from the dragged frame to the last, and stops there
		for (long end = System.nanoTime() + 30_000_000_000L; icon(activity.playButton) != R.drawable.ic_action_media_pause; Thread.sleep(5)) {
			assertTrue(System.nanoTime() < end);
			Fixtures.idle();
			assertTrue("went back to the first frame", bar(activity).getProgress() > 1);
		}
		assertEquals(3, positionAfterAWhile(activity));
		assertEquals(R.drawable.ic_action_media_pause, icon(activity.playButton));
		// stopped once: the player reports it once, not on every pass while it waits
		Thread.sleep(100);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void seekWhilePlayingGoesOnFromTheChosenFrame() throws Exception {
		PlaybackActivity activity = openFromCard();
		List<Integer> shown = new CopyOnWriteArrayList<Integer>();
		activity.playbackView.setCallback(new PlaybackCallback() {
			@Override public void onFrameChanged(int max) { activity.onFrameChanged(max); }
			@Override public void onPlayStateChanged(boolean playing) { activity.onPlayStateChanged(playing); }
			@Override public void onFrameRendered(int frame) { shown.add(frame); activity.onFrameRendered(frame); }
		});
		awaitPosition(activity, 2);
		// The player waits out the delay of the frame after the one shown: seek past that frame
		int onItsWay = bar(activity).getProgress() % 3, target = (onItsWay + 1) % 3;
		shown.clear();
		Fixtures.drag(bar(activity), target + 1);
		for (long end = System.nanoTime() + 30_000_000_000L; shown.size() < 3; Thread.sleep(5)) {
			assertTrue("frames shown: " + shown, System.nanoTime() < end);
		}
		assertEquals(target, (int) shown.get(0));
		// The frame on its way when the bar moved (or the sought one, fetched again) may show first
		int next = shown.get(1) == onItsWay || shown.get(1) == target ? shown.get(2) : shown.get(1);
		assertEquals("frames shown after seeking to " + target + ": " + shown, (target + 1) % 3, next);
	}

	@Test
	public void moreShowsAnimationInfoAndCloses() throws Exception {
		PlaybackActivity activity = openFromCard();
		awaitPosition(activity, 1);
		File file = StickDraw.getCurrentAnimation().getFile();
		assertFalse(Fixtures.optionsMenu(activity).findItem(R.id.playback_normal_menu_openStickDraw).isVisible());

		pickMore(activity, 0);
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		String text = shadowOf(info).getMessage().toString();
		assertTrue(text, text.contains("Name : Walk\nAuthor : Ann\nFrame : 3"));
		assertTrue(text, text.contains("Size : " + StickDraw.getCurrentAnimation().getWidth() + " x " + StickDraw.getCurrentAnimation().getHeight()));
		assertTrue(text, text.contains("File name : " + file.getAbsolutePath()));
		assertTrue(text, text.contains("File size : " + android.text.format.Formatter.formatFileSize(activity, file.length())));

		pickMore(activity, 1);
		assertTrue(activity.isFinishing());
		assertEquals(0, StickDraw.getCurrentAnimation().size());
	}

	@Test
	public void fileViewIntentPlaysAndOffersToOpenTheApp() throws Exception {
		File file = saveWalk();
		StickDraw.getCurrentAnimation().clear();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(PlaybackActivity.class.getName(), handler.activityInfo.name);

		PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, view).setup().get();
		awaitPosition(activity, 1);
		awaitPosition(activity, 2);
		assertEquals(3, StickDraw.getCurrentAnimation().size());

		Menu menu = Fixtures.optionsMenu(activity);
		assertTrue(menu.findItem(R.id.playback_normal_menu_openStickDraw).isVisible());
		activity.onOptionsItemSelected(menu.findItem(R.id.playback_normal_menu_openStickDraw));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// an intent that names no animation closes the screen
		PlaybackActivity bare = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
		for (long end = System.nanoTime() + 30_000_000_000L; bare.progressDialog.isShowing() && System.nanoTime() < end; Thread.sleep(5)) {
			Fixtures.idle();
		}
		assertTrue(bare.isFinishing());
	}

	/** Opens walk.std with a card's Edit and starts the preview the editor's menu asks for. */
	private PlaybackActivity openPreviewFromEditor() throws Exception {
		editor = Fixtures.openEditor(Fixtures.editIntent(saveWalk())).get();
		edited = StickDraw.getCurrentAnimation();
		shadowOf(editor).clickMenuItem(R.id.drawing_menu_previewItem);
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
		PlaybackActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
		Fixtures.work();
		return preview;
	}

	@Test
	public void previewFromEditorShowsItsControlsAndCountsFrames() throws Exception {
		PlaybackActivity preview = openPreviewFromEditor();
		awaitPosition(preview, 2);
		// the seek bar hears of a frame before the player thread draws it
		for (long end = System.nanoTime() + 30_000_000_000L; !drawnTexts.contains("2 / 3") && System.nanoTime() < end; ) {
			Thread.sleep(5);
		}
		assertEquals(View.VISIBLE, preview.controlLayout.getVisibility());
		assertTrue(drawnTexts.toString(), drawnTexts.contains("1 / 3") && drawnTexts.contains("2 / 3"));
	}

	@Test
	public void previewSpeedSetsTheDelayAndCloseKeepsTheAnimation() throws Exception {
		PlaybackActivity preview = openPreviewFromEditor();
		Menu menu = Fixtures.optionsMenu(preview);
		preview.onOptionsItemSelected(menu.findItem(R.id.playback_preview_menu_speed));
		AlertDialog timer = (AlertDialog) ShadowDialog.getLatestDialog();
		Fixtures.drag((SeekBar) timer.findViewById(R.id.properties_timer_navbar), 100);
		timer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(100, edited.getDelay());

		preview.onOptionsItemSelected(menu.findItem(R.id.playback_preview_menu_close));
		assertTrue(preview.isFinishing());
		assertFalse(editor.isFinishing());
		assertSame(edited, StickDraw.getCurrentAnimation());
		assertEquals(3, edited.size());
	}
}
