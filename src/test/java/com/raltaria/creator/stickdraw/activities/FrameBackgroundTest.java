package com.raltaria.creator.stickdraw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.AppDialogs;
import com.raltaria.creator.stickdraw.Fixtures;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.Background;
import com.raltaria.creator.stickdraw.graphics.Image;
import com.raltaria.creator.views.Modal;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The paint panel's three background sources for the current frame: a picture, a saved background, an existing resource. */
@RunWith(RobolectricTestRunner.class)
public class FrameBackgroundTest {

	private final PausedExecutorService worker = new PausedExecutorService();

	private void work() {
		Fixtures.idle();
		worker.runAll();
		Fixtures.idle();
	}

	/** Starts the editor with the intent the app builds and runs its load task. */
	private DrawingActivity start(Intent intent) {
		ShadowPausedAsyncTask.overrideExecutor(worker);
		DrawingActivity editor = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
		work();
		return editor;
	}

	private DrawingActivity newAnimation() {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		AppDialogs.startDrawing(main, 1);
		return start(shadowOf(main).getNextStartedActivity());
	}

	/** Brush button, Background tab, then the source's icon: returns what the editor started for a result. */
	private static IntentForResult choose(DrawingActivity editor, int source) {
		editor.findViewById(R.id.drawing_brushButton).performClick();
		editor.findViewById(R.id.paint_setting_tabBackground).performClick();
		editor.findViewById(source).performClick();
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	/**
	 * Starts the picker as Android would, taps its first card and hands its result back to the
	 * editor. Returns the card's title.
	 */
	private String pickFirst(DrawingActivity editor, IntentForResult started, Class<? extends Activity> picker) {
		Activity screen = Robolectric.buildActivity(picker, started.intent).setup().get();
		Fixtures.idle();
		GridView cards = (GridView) screen.findViewById(R.id.gridView1);
		String title = ((TextView) cards.getChildAt(0).findViewById(R.id.textView1)).getText().toString();
		cards.performItemClick(null, 0, 0);
		assertTrue(screen.isFinishing());
		shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		work();
		return title;
	}

	/** A green picture of another size picked in the system's picker: its answer is a file: URI. */
	private void pickPicture(DrawingActivity editor) throws Exception {
		IntentForResult started = choose(editor, R.id.paint_setting_backgroundPictures);
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		assertEquals("image/*", started.intent.getType());
		assertEquals(0, started.requestCode);
		File png = new File(StickDraw.getAppContext().getCacheDir(), "picture.png");
		Bitmap picture = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		work();
	}

	/** Saves through the menu's name dialog. */
	private void save(DrawingActivity editor, String name) {
		shadowOf(editor).clickMenuItem(R.id.drawing_menu_saveItem);
		((EditText) ((Modal) ShadowDialog.getLatestDialog()).getContentView()).setText(name);
		((Modal) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		work();
	}

	/** Opens the saved animation in a new editor, with the intent of the browser card's Edit. */
	private DrawingActivity reopen(String name) {
		return start(new Intent(StickDraw.getAppContext(), DrawingActivity.class).putExtra("com.raltaria.creator.bundleKey.name", new File(StickDraw.animationsDirectory, name + ".std").getPath())
				.putExtra("com.raltaria.creator.bundleKey.mode", 1).putExtra("com.raltaria.creator.bundleKey.type", 0));
	}

	private static int pixel(DrawingActivity editor, int x, int y) {
		return ((Bitmap) ReflectionHelpers.getField(editor.drawingView, "surfaceBitmap")).getPixel(x, y);
	}

	private static void stroke(DrawingActivity editor) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			((View) editor.drawingView).dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == 0 ? 40 : 200, 400, 0));
		}
	}

	@Test
	public void pictureBecomesTheFrameBackgroundAndOutlivesSaveEditSave() throws Exception {
		DrawingActivity editor = newAnimation();
		pickPicture(editor);
		Animation animation = StickDraw.getCurrentAnimation();
		int id = editor.drawingView.getCurrentFrame().getBackgroundResourceId();
		assertTrue(animation.getResource(id) instanceof Image);
		assertEquals(Color.GREEN, pixel(editor, animation.getWidth() - 5, animation.getHeight() - 5));

		save(editor, "first");
		stroke(editor);
		save(editor, "second");
		editor = reopen("second");
		assertEquals(id, editor.drawingView.getCurrentFrame().getBackgroundResourceId());
		assertTrue(StickDraw.getCurrentAnimation().getResource(id) instanceof Image);
		assertEquals(Color.GREEN, pixel(editor, 5, 5));
	}

	@Test
	public void savedBackgroundBecomesTheFrameBackground() throws Exception {
		Fixtures.saveBackground("sky");
		DrawingActivity editor = newAnimation();
		IntentForResult started = choose(editor, R.id.paint_setting_backgroundBackground);
		assertEquals(1, started.requestCode);
		assertEquals("sky", pickFirst(editor, started, PickBackgroundActivity.class));
		int id = editor.drawingView.getCurrentFrame().getBackgroundResourceId();
		assertTrue(StickDraw.getCurrentAnimation().getResource(id) instanceof Background);
		assertEquals(Color.BLUE, pixel(editor, 30, 30));

		save(editor, "walk");
		editor = reopen("walk");
		assertTrue(StickDraw.getCurrentAnimation().getResource(editor.drawingView.getCurrentFrame().getBackgroundResourceId()) instanceof Background);
		assertEquals(Color.BLUE, pixel(editor, 30, 30));
	}

	@Test
	public void existingResourceBecomesTheBackgroundOfAnotherFrame() throws Exception {
		DrawingActivity editor = newAnimation();
		pickPicture(editor);
		// A frame inserted before the second one leaves the third with frame number 1 at index 2.
		editor.findViewById(R.id.drawing_nextButton).performClick();
		editor.toolbarButton.performClick();
		editor.toolbar.findViewWithTag("insert_before").performClick();
		editor.findViewById(R.id.drawing_nextButton).performClick();
		assertEquals(Color.WHITE, pixel(editor, 5, 5));
		IntentForResult started = choose(editor, R.id.paint_setting_backgroundExisting);
		assertEquals(2, started.requestCode);
		assertEquals("res 1 (Image)", pickFirst(editor, started, PickResourceActivity.class));
		assertEquals(2, editor.drawingView.getFrameIndex());
		assertEquals(1, editor.drawingView.getCurrentFrame().getBackgroundResourceId());
		assertEquals(Color.GREEN, pixel(editor, 5, 5));

		save(editor, "walk");
		reopen("walk");
		Animation reopened = StickDraw.getCurrentAnimation();
		assertEquals(1, reopened.resourceList.size());
		assertEquals(1, reopened.get(2).getBackgroundResourceId());
	}
}
