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
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.AppDialogs;
import com.raltaria.creator.stickdraw.Fixtures;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.Background;
import com.raltaria.creator.stickdraw.graphics.Image;
import com.raltaria.creator.views.Modal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The paint panel's three background sources for the current frame: a picture, a saved background, an existing resource. */
@RunWith(RobolectricTestRunner.class)
public class FrameBackgroundTest {

	private static DrawingActivity newAnimation() {
		return Fixtures.openEditor(main -> AppDialogs.startDrawing(main, 1)).get();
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
	private static String pickFirst(DrawingActivity editor, IntentForResult started, Class<? extends Activity> picker) {
		Activity screen = Robolectric.buildActivity(picker, started.intent).setup().get();
		Fixtures.idle();
		GridView cards = (GridView) screen.findViewById(R.id.gridView1);
		String title = ((TextView) cards.getChildAt(0).findViewById(R.id.textView1)).getText().toString();
		cards.performItemClick(null, 0, 0);
		assertTrue(screen.isFinishing());
		shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Fixtures.work();
		return title;
	}

	/** A picture of another size picked in the system's picker: its answer is a file: URI. */
	private static void pickPicture(DrawingActivity editor, int color) throws Exception {
		IntentForResult started = choose(editor, R.id.paint_setting_backgroundPictures);
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		assertEquals("image/*", started.intent.getType());
		assertEquals(0, started.requestCode);
		File png = new File(StickDraw.getAppContext().getCacheDir(), "picture.png");
		Bitmap picture = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Fixtures.work();
	}

	/** Saves through the menu's name dialog. */
	private static void save(DrawingActivity editor, String name) {
		shadowOf(editor).clickMenuItem(R.id.drawing_menu_saveItem);
		((EditText) ((Modal) ShadowDialog.getLatestDialog()).getContentView()).setText(name);
		((Modal) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixtures.work();
	}

	/** Opens the saved animation in a new editor, with the intent of the browser card's Edit. */
	private static DrawingActivity reopen(String name) {
		return Fixtures.openEditor(Fixtures.editIntent(new File(StickDraw.animationsDirectory, name + ".std"))).get();
	}

	/** Opens the Existing picker: the colour amid its first card's picture, once its loader thread has drawn it. */
	private static int firstCardColour(DrawingActivity editor) throws InterruptedException {
		Activity screen = Robolectric.buildActivity(PickResourceActivity.class, choose(editor, R.id.paint_setting_backgroundExisting).intent).setup().get();
		ImageView image = (ImageView) ((GridView) screen.findViewById(R.id.gridView1)).getChildAt(0).findViewById(R.id.imageView1);
		Bitmap picture = Fixtures.awaitPicture(image);
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	private static int pixel(DrawingActivity editor, int x, int y) {
		return Fixtures.picture((View) editor.drawingView, new ArrayList<String>()).getPixel(x, y);
	}

	@Test
	public void pictureBecomesTheFrameBackgroundAndOutlivesSaveEditSave() throws Exception {
		DrawingActivity editor = newAnimation();
		pickPicture(editor, Color.GREEN);
		Animation animation = StickDraw.getCurrentAnimation();
		int id = editor.drawingView.getCurrentFrame().getBackgroundResourceId();
		assertTrue(animation.getResource(id) instanceof Image);
		assertEquals(Color.GREEN, pixel(editor, animation.getWidth() - 5, animation.getHeight() - 5));
		// a picture four times the animation's size is read at a quarter of it
		ByteArrayOutputStream big = new ByteArrayOutputStream();
		Bitmap.createBitmap(animation.getWidth() * 4, animation.getHeight() * 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, big);
		assertEquals(4, Image.getProperScale(new ByteArrayInputStream(big.toByteArray()), animation.getWidth(), animation.getHeight()));

		save(editor, "first");
		Fixtures.stroke((View) editor.drawingView, 40, 400, 200, 400);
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
		pickPicture(editor, Color.GREEN);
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
		editor = reopen("walk");
		Animation reopened = StickDraw.getCurrentAnimation();
		assertEquals(1, reopened.resourceList.size());
		assertEquals(1, reopened.get(2).getBackgroundResourceId());

		// ids are reused: a red picture that takes id 1 in another animation shows red in the picker
		assertEquals(Color.GREEN, firstCardColour(editor));
		editor = newAnimation();
		pickPicture(editor, Color.RED);
		assertEquals(Color.RED, firstCardColour(editor));
	}
}
