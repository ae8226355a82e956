/*
 * Drives the drawing editor under Robolectric. Each test opens it through the main-menu path with
 * Fixtures.openEditor, then acts on it with strokes, clicks, long clicks with popup picks, and key
 * events. It checks the results through the drawing view's current frame, the paint style, the
 * global StickDraw current animation, the latest toast or dialog, and pixels or text from
 * Fixtures.picture. Preferences go into the default SharedPreferences before the editor starts, or
 * before returnFromSettings, so that the editor's start reads them. The controller field is set
 * only by start, so returnFromSettings needs start called first.
 */
package com.raltaria.creator.stickdraw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.AppDialogs;
import com.raltaria.creator.stickdraw.Fixtures;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Background;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.FramePainter;
import com.raltaria.creator.stickdraw.graphics.GraphicPath;
import com.raltaria.creator.stickdraw.graphics.GraphicPoint;
import com.raltaria.creator.stickdraw.graphics.IPaintable;
import com.raltaria.creator.stickdraw.graphics.PaintStyle;
import com.raltaria.creator.stickdraw.toast.ToastActivity;
import com.raltaria.creator.views.Modal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The drawing editor, started as the main menu starts it, driven by touch, clicks, menus and keys. */
@RunWith(RobolectricTestRunner.class)
public class DrawingActivityTest {

	/**
	 * Prefix added to every key pref writes and to the custom-colour key read back, so
	 * "pref.brushSize" is stored as PREFS + "pref.brushSize".
	 */
	private static final String PREFS = "com.raltaria.creator.stickdraw.";

	/**
	 * Controller of the editor most recently opened by start; returnFromSettings cycles its
	 * lifecycle.
	 */
	private ActivityController<DrawingActivity> controller;

	/** Starts the editor on a new animation, as the main menu does. */
	private DrawingActivity start(int orientation) {
		// The orientation goes to AppDialogs.startDrawing as a menu choice would; the tests pass 1
		// or 2, and 2 is expected to give a landscape request.
		controller = Fixtures.openEditor(main -> AppDialogs.startDrawing(main, orientation));
		return controller.get();
	}

	/** Leaves the editor for the settings screen and comes back: onStart reads the preferences again. */
	private void returnFromSettings() {
		// The controller must go through legal lifecycle steps, so this is the full
		// leave-and-return sequence; idling afterwards runs posted work before the assertions look
		// at the views.
		controller.pause().stop().restart().start().resume();
		Fixtures.idle();
	}

	private static void pref(String key, Object value) {
		// Values are written to the app's default preferences, the same store the editor reads.
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// The put method is chosen by the value's runtime type; any value that is neither Boolean
		// nor Integer is cast to String, so other types throw ClassCastException.
		if (value instanceof Boolean) {
			editor.putBoolean(PREFS + key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(PREFS + key, (Integer) value);
		} else {
			editor.putString(PREFS + key, (String) value);
		}
		// commit writes synchronously, so the value is present before the editor is started or
		// restarted.
		editor.commit();
	}

	/** A finger stroke across the canvas at this height. */
	private static void stroke(DrawingActivity editor, float y) {
		// The stroke runs horizontally from x 40 to x 200, so the point (120, y) lies on it, which
		// the pixel checks rely on.
		Fixtures.stroke((View) editor.drawingView, 40, y, 200, y);
	}

	/** The paths of the frame that hold a drawn stroke (the view keeps an empty one at the end). */
	private static int strokes(Frame frame) {
		// Paths with zero or one point are not counted, so two strokes plus the trailing empty
		// path give 2.
		int count = 0;
		for (int i = 0; i < frame.size(); i++) {
			count += ((GraphicPath) frame.get(i)).size() > 1 ? 1 : 0;
		}
		return count;
	}

	private static Frame frame(DrawingActivity editor) {
		return editor.drawingView.getCurrentFrame();
	}

	/** The frame label the editor draws on its canvas ("n / N"). */
	private static String label(DrawingActivity editor) {
		// Fixtures.picture collects every text the view draws; joining them means an exact match
		// such as "1 / 1" also proves the label is the only text drawn.
		List<String> texts = new ArrayList<String>();
		Fixtures.picture((View) editor.drawingView, texts);
		return String.join(", ", texts);
	}

	private static int pixel(DrawingActivity editor, int x, int y) {
		// A fresh picture is rendered on each call, so the pixel reflects the state at that
		// moment; the collected texts are discarded.
		return Fixtures.picture((View) editor.drawingView, new ArrayList<String>()).getPixel(x, y);
	}

	/** A toolbar icon (classic toolbar) by its tag. */
	private static View icon(DrawingActivity editor, String tag) {
		// Returns null when the toolbar has no icon with that tag, which the background editor
		// test relies on for insert_after.
		return editor.toolbar.findViewWithTag(tag);
	}

	private static void back(DrawingActivity editor) {
		// Both halves of a back press are sent, as a hardware key would send them.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static AlertDialog dialog() {
		// The latest dialog shown in the process, so callers read it right after the action that
		// opens it.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(int button) {
		// Idling after the click lets the dialog's callbacks and any follow-up dialog run before
		// the next check.
		dialog().getButton(button).performClick();
		Fixtures.idle();
	}

	/** Waits for the paste worker thread and its UI refresh, which hides the progress dialog. */
	private static void awaitPaste(DrawingActivity editor) throws InterruptedException {
		// The deadline is 30_000_000_000 ns, which is 30 s. Each pass checks the deadline, runs
		// the main looper so the worker's posted refresh can hide the dialog, and then sleeps 10
		// ms.
		for (long end = System.nanoTime() + 30_000_000_000L; editor.progressDialog.isShowing(); Thread.sleep(10)) {
			assertTrue("the paste never ends", System.nanoTime() < end);
			Fixtures.idle();
		}
	}

	@Test
	public void newAnimationAndBackgroundTakeThePreferenceColours() {
		// Opaque green for the background, opaque blue for the brush, and size 12, all set before
		// start because a new animation takes them on creation.
		pref("pref.backgroundColor", 0xff00ff00);
		pref("pref.foregroundColor", 0xff0000ff);
		pref("pref.brushSize", 12);
		DrawingActivity editor = start(2);
		PaintStyle style = editor.drawingView.getDrawer().getStyle();
		assertEquals(0xff0000ff, style.color);
		assertEquals(12, style.brushSize);
		assertEquals(0xff00ff00, StickDraw.getCurrentAnimation().getBackgroundColor());
		// x 5 is away from any stroke, so the pixel shows the background colour.
		assertEquals(0xff00ff00, pixel(editor, 5, 200));
		assertEquals(2, StickDraw.getCurrentAnimation().getOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
		assertEquals("1 / 1", label(editor));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.drawing_nextButton).getVisibility());

		// A second editor for a background animation: it still takes the brush colour from the
		// preferences, but it hides the next button and has no insert_after icon.
		editor = Fixtures.openEditor(main -> AppDialogs.startBackgroundDrawing(main, 1)).get();
		assertTrue(StickDraw.getCurrentAnimation() instanceof Background);
		assertEquals(0xff0000ff, editor.drawingView.getDrawer().getStyle().color);
		assertEquals(View.GONE, editor.findViewById(R.id.drawing_nextButton).getVisibility());
		assertNull(icon(editor, "insert_after"));
	}

	@Test
	public void touchStrokesBecomePathsWithOnionSkinOfThePreviousFrame() {
		DrawingActivity editor = start(1);
		// Two strokes at different heights give two separate paths; with no colour preference set,
		// the pixel on the first stroke is black.
		stroke(editor, 100);
		stroke(editor, 150);
		assertEquals(2, strokes(frame(editor)));
		assertEquals(Color.BLACK, pixel(editor, 120, 100));

		// Next from the last frame appends a frame. The old stroke's position is neither white nor
		// black there, so the previous frame shows through as a faded ghost.
		editor.findViewById(R.id.drawing_nextButton).performClick();
		int ghost = pixel(editor, 120, 100);
		assertNotEquals(Color.WHITE, ghost);
		assertNotEquals(Color.BLACK, ghost);

		// Turning onion skinning off takes effect only once onStart rereads the preferences, which
		// is why the settings round trip is needed.
		pref("prefs.useOnionSkinning", false);
		returnFromSettings();
		assertEquals(Color.WHITE, pixel(editor, 120, 100));
	}

	@Test
	public void brushPanelSetsTheColourAndTheSize() {
		DrawingActivity editor = start(1);
		PaintStyle style = editor.drawingView.getDrawer().getStyle();
		View brushButton = editor.findViewById(R.id.drawing_brushButton);
		// The first click opens the paint panel; picking palette cell 1 sets red and closes the
		// panel again.
		brushButton.performClick();
		Fixtures.idle();
		assertEquals(View.VISIBLE, editor.paintSettingView.getVisibility());
		((GridView) editor.findViewById(R.id.paint_setting_colorPicker)).getChildAt(1).performClick();
		assertEquals(Color.RED, style.color);
		assertEquals(View.GONE, editor.paintSettingView.getVisibility());
		// The button is drawn into a bitmap so the check can show that its icon reflects the
		// chosen colour.
		Bitmap button = Bitmap.createBitmap(brushButton.getWidth(), brushButton.getHeight(), Bitmap.Config.ARGB_8888);
		brushButton.draw(new Canvas(button));
		assertEquals(Color.RED, button.getPixel(brushButton.getWidth() / 2, brushButton.getHeight() / 2));

		brushButton.performClick();
		// One key step on the brush bar gives size 13.
		editor.findViewById(R.id.paint_setting_brushPicker).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(13, style.brushSize);
		// Bar position 2 gives brush size 5, so the bar's progress is not the brush size itself.
		Fixtures.drag((SeekBar) editor.findViewById(R.id.paint_setting_brushPicker), 2);
		assertEquals(5, style.brushSize);
	}

	@Test
	public void brushPanelAddsACustomColourAndSetsTheFrameBackground() {
		DrawingActivity editor = start(1);
		View brushButton = editor.findViewById(R.id.drawing_brushButton);
		GridView palette = editor.findViewById(R.id.paint_setting_colorPicker);
		brushButton.performClick();
		Fixtures.idle();
		// The last palette cell opens the colour picker as a Modal.
		palette.getChildAt(palette.getCount() - 1).performClick();
		Fixtures.idle();
		View ring = ((Modal) dialog()).getContentView();
		int cx = ring.getWidth() / 2, cy = ring.getHeight() / 2;
		// A tap at an offset from the ring's centre and then one at the centre, each a down and an
		// up; the test relies only on a colour being added afterwards.
		for (int[] at : new int[][] { { cx - 33, cy + 73 }, { cx, cy } }) {
			Fixtures.touch(ring, MotionEvent.ACTION_DOWN, at[0], at[1]);
			Fixtures.touch(ring, MotionEvent.ACTION_UP, at[0], at[1]);
		}
		Fixtures.idle();
		// The palette grows to 22 cells, and the new custom colour is stored as a decimal string
		// under the prefixed key.
		assertEquals(22, palette.getCount());
		int custom = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(editor).getString(PREFS + "views.BasicColorPickerView.customColors", null));
		// Cell 20 is the added colour, and picking it sets the brush to exactly the stored value.
		palette.getChildAt(20).performClick();
		assertEquals(custom, editor.drawingView.getDrawer().getStyle().color);

		brushButton.performClick();
		// With the Background tab selected, a palette pick sets the frame's background instead of
		// the brush; cell 7 is green.
		editor.findViewById(R.id.paint_setting_tabBackground).performClick();
		palette.getChildAt(7).performClick();
		assertEquals(Color.GREEN, frame(editor).getBackgroundColor());
		assertEquals(Color.GREEN, pixel(editor, 5, 200));
	}

	@Test
	public void effectsMenuSetsTheStrokeModeAndResetRestoresThePreferences() {
		DrawingActivity editor = start(1);
		PaintStyle style = editor.drawingView.getDrawer().getStyle();
		View brushButton = editor.findViewById(R.id.drawing_brushButton);
		// Pairs of a menu title and its expected mode; emboss comes last so its menu state can be
		// checked next.
		int[][] effects = { { R.string.emboss, 1 }, { R.string.blur, 2 }, { R.string.erase, 3 }, { R.string.normal, 0 }, { R.string.emboss, 1 } };
		for (int[] effect : effects) {
			brushButton.performLongClick();
			Fixtures.pick(effect[0]);
			assertEquals(effect[1], style.mode);
			// The trailing empty path takes the mode too, so the next stroke is drawn with it.
			assertEquals(effect[1], ((GraphicPath) frame(editor).getLast()).getMode());
		}
		brushButton.performLongClick();
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		// With emboss (mode 1) current, item 2 is checked and item 3 is not, so menu positions are
		// not mode values.
		assertTrue(menu.getItem(2).isChecked());
		assertFalse(menu.getItem(3).isChecked());
		// The preferences change just before reset to show that reset rereads them instead of
		// restoring the start values.
		pref("pref.foregroundColor", Color.BLUE);
		pref("pref.brushSize", 20);
		Fixtures.pick(R.string.reset);
		assertEquals(0, style.mode);
		assertEquals(Color.BLUE, style.color);
		assertEquals(20, style.brushSize);

		// a SRC_ATOP stroke leaves the strokes after it drawn in their own mode
		Frame frame = new Frame(0, Color.TRANSPARENT);
		// Two vertical strokes from y 10 to y 90, an SRC_ATOP one at x 10 and a NORMAL one at x
		// 50; (50, 50) lies on the second.
		for (int[] stroke : new int[][] { { IPaintable.SRC_ATOP, 10 }, { IPaintable.NORMAL, 50 } }) {
			GraphicPath path = new GraphicPath(Color.BLUE, 10, stroke[0]);
			path.add(new GraphicPoint(stroke[1], 10, GraphicPoint.MOVE));
			path.add(new GraphicPoint(stroke[1], 90, GraphicPoint.NONE));
			// init runs after all points are added, before the path goes into the frame.
			path.init();
			frame.add(path);
		}
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		new FramePainter().drawFrame(new Canvas(drawn), frame, null);
		assertEquals(Color.BLUE, drawn.getPixel(50, 50));
	}

	@Test
	public void moveModeDragsAllPathsOfTheFrame() {
		DrawingActivity editor = start(1);
		stroke(editor, 100);
		// The start point is saved so the drag offset can be measured on the same path object.
		GraphicPath path = firstStroke(frame(editor));
		float x = path.get(0).X, y = path.get(0).Y;
		editor.toolbarButton.performClick();
		// Move mode is reported through isEraser as it stands, and the toolbar button switches to
		// the move icon.
		icon(editor, "move").performClick();
		assertTrue(editor.drawingView.isEraser());
		assertEquals(R.drawable.ic_action_move, shadowOf(editor.toolbarButton.getDrawable()).getCreatedFromResId());

		View canvas = (View) editor.drawingView;
		// A drag from (100, 100) to (130, 120) moves every point by (30, 20) and adds no stroke.
		Fixtures.touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
		Fixtures.touch(canvas, MotionEvent.ACTION_MOVE, 130, 120);
		Fixtures.touch(canvas, MotionEvent.ACTION_UP, 130, 120);
		assertEquals(x + 30, path.get(0).X, 0.01);
		assertEquals(y + 20, path.get(0).Y, 0.01);
		assertEquals(1, strokes(frame(editor)));

		// The brush button leaves move mode and restores the toolbar button's icon.
		editor.findViewById(R.id.drawing_brushButton).performClick();
		assertFalse(editor.drawingView.isEraser());
		assertEquals(R.drawable.ic_action_cluster, shadowOf(editor.toolbarButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void nextPreviousInsertAndDeleteFrames() {
		DrawingActivity editor = start(1);
		stroke(editor, 100);
		// Next from the last frame appends one, giving "2 / 2"; previous then returns to frame 1,
		// which keeps its stroke.
		editor.findViewById(R.id.drawing_nextButton).performClick();
		assertEquals("2 / 2", label(editor));
		editor.findViewById(R.id.drawing_previousButton).performClick();
		assertEquals("1 / 2", label(editor));
		assertEquals(1, strokes(frame(editor)));

		editor.toolbarButton.performClick();
		// From frame 1 of 2, insert_after makes the new frame the current frame 2 of 3.
		// insert_before adds a frame ahead of it, which becomes the current frame 2 of 4.
		icon(editor, "insert_after").performClick();
		assertEquals("2 / 3", label(editor));
		icon(editor, "insert_before").performClick();
		assertEquals("2 / 4", label(editor));
		icon(editor, "delete").performClick();
		// The prompt uses the 1-based frame number; confirming removes it and stays at position 2,
		// now of 3.
		assertEquals("Delete frame 2?", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("2 / 3", label(editor));
	}

	@Test
	public void seekBarAndVolumeKeysMoveBetweenFrames() {
		// Set before start so volume keys navigate from the beginning.
		pref("prefs.volumeToNavigate", true);
		DrawingActivity editor = start(1);
		stroke(editor, 100);
		View next = editor.findViewById(R.id.drawing_nextButton);
		next.performClick();
		next.performClick();
		editor.findViewById(R.id.drawing_previousButton).performClick();
		assertEquals("2 / 3", label(editor));

		next.performLongClick();
		SeekBar seekBar = editor.findViewById(R.id.drawing_navigationBar);
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		// The maximum is the frame count minus one, so positions are 0-based: 3 frames give 2.
		assertEquals(2, seekBar.getMax());
		// One step left moves from position 1 to 0, the frame that holds the stroke.
		seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals("1 / 3", label(editor));
		assertEquals(1, strokes(frame(editor)));

		// Volume up goes forward a frame and volume down goes back.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("2 / 3", label(editor));
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals("1 / 3", label(editor));
	}

	@Test
	public void clearAsksThenClearsTheFrameAndLongPressPicksTheLayer() {
		DrawingActivity editor = start(1);
		editor.toolbarButton.performClick();
		stroke(editor, 100);
		// The background is set directly so clearing can be seen to reset it to white as well.
		frame(editor).setBackgroundColor(Color.GREEN);
		icon(editor, "clear").performClick();
		assertEquals("Clear this frame?", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, strokes(frame(editor)));
		assertEquals(Color.WHITE, frame(editor).getBackgroundColor());

		stroke(editor, 100);
		frame(editor).setBackgroundColor(Color.GREEN);
		// The long-press layer menu: foreground removes only strokes, background resets only the
		// colour, and frame asks the same confirmation as a plain click.
		icon(editor, "clear").performLongClick();
		Fixtures.pick(R.string.foreground);
		assertEquals(0, strokes(frame(editor)));
		assertEquals(Color.GREEN, frame(editor).getBackgroundColor());
		icon(editor, "clear").performLongClick();
		Fixtures.pick(R.string.background);
		assertEquals(Color.WHITE, frame(editor).getBackgroundColor());
		icon(editor, "clear").performLongClick();
		Fixtures.pick(R.string.frame);
		assertEquals("Clear this frame?", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void copyCutAndPasteWithTheirToasts() throws Exception {
		DrawingActivity editor = start(1);
		editor.toolbarButton.performClick();
		stroke(editor, 100);
		icon(editor, "copy").performClick();
		assertEquals("Copied", ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.drawing_nextButton).performClick();
		// Paste runs on a worker thread behind a progress dialog, so the test waits for it before
		// counting strokes.
		icon(editor, "paste").performClick();
		awaitPaste(editor);
		assertEquals(1, strokes(frame(editor)));
		// Cut empties the pasted frame and shows its own toast.
		icon(editor, "cut").performClick();
		assertEquals("Cut", ShadowToast.getTextOfLatestToast());
		assertEquals(0, strokes(frame(editor)));
	}

	@Test
	public void longPressCopiesAndPastesOneLayer() throws Exception {
		DrawingActivity editor = start(1);
		editor.toolbarButton.performClick();
		stroke(editor, 100);
		// The frame has only the default background, so copying that layer reports there is
		// nothing to copy.
		icon(editor, "copy").performLongClick();
		Fixtures.pick(R.string.background);
		assertEquals("Nothing to copy.", ShadowToast.getTextOfLatestToast());
		icon(editor, "copy").performLongClick();
		Fixtures.pick(R.string.foreground);
		editor.findViewById(R.id.drawing_nextButton).performClick();
		icon(editor, "paste").performLongClick();
		// Only the foreground was copied, so pasting the whole frame adds no strokes and reports
		// through a started activity.
		Fixtures.pick(R.string.frame);
		awaitPaste(editor);
		assertEquals(0, strokes(frame(editor)));
		// The worker thread has no looper for a toast, so the message goes through ToastActivity.
		Robolectric.buildActivity(ToastActivity.class, shadowOf(editor).getNextStartedActivity()).create();
		assertEquals("Nothing to paste.", ShadowToast.getTextOfLatestToast());
		// Pasting just the foreground layer brings the copied stroke into the frame.
		icon(editor, "paste").performLongClick();
		Fixtures.pick(R.string.foreground);
		awaitPaste(editor);
		assertEquals(1, strokes(frame(editor)));
	}
	@Test
	public void undoAndRedoPerFrameWithTheirToastsAndBackAsUndo() {
		DrawingActivity editor = start(1);
		editor.toolbarButton.performClick();
		stroke(editor, 100);
		stroke(editor, 150);
		// Undo and redo step one stroke at a time; past either end they show a toast and change
		// nothing.
		icon(editor, "undo").performClick();
		assertEquals(1, strokes(frame(editor)));
		icon(editor, "redo").performClick();
		assertEquals(2, strokes(frame(editor)));
		icon(editor, "redo").performClick();
		assertEquals("Nothing to redo.", ShadowToast.getTextOfLatestToast());
		icon(editor, "undo").performClick();
		icon(editor, "undo").performClick();
		assertEquals(0, strokes(frame(editor)));
		icon(editor, "undo").performClick();
		assertEquals("Nothing to undo.", ShadowToast.getTextOfLatestToast());

		// History is kept per frame: the strokes undone on frame 1 cannot be redone on the new
		// frame.
		editor.findViewById(R.id.drawing_nextButton).performClick();
		icon(editor, "redo").performClick();
		assertEquals("Nothing to redo.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, strokes(frame(editor)));

		// The preference is read when back is handled, with no restart. The first back hides the
		// open toolbar, the second undoes the stroke, and the editor stays open.
		pref("prefs.backAsUndo", true);
		stroke(editor, 100);
		back(editor);
		assertEquals(View.GONE, editor.toolbar.getVisibility());
		back(editor);
		assertEquals(0, strokes(frame(editor)));
		assertFalse(editor.isFinishing());
	}

	@Test
	public void toolbarStyleAndScrollBarPlacesComeFromThePreferences() {
		pref("prefs.toolbarstyle", "Classic");
		pref("prefs.scrollalwaysshow", true); // left from an earlier scroll style: the classic toolbar is never pinned
		DrawingActivity editor = start(1);
		// In the classic style the toolbar is the active bar, and its button still toggles it
		// despite the always-show preference.
		assertSame(editor.toolbar, editor.activeBar);
		editor.toolbarButton.performClick();
		assertEquals(View.VISIBLE, editor.toolbar.getVisibility());
		pref("prefs.scrollalwaysshow", false);
		pref("prefs.toolbarstyle", "Scroll");
		String[] places = { "Left", "Right", "Top", "Bottom" };
		// Each place is checked through one layout rule; Bottom is checked through ABOVE, not
		// ALIGN_PARENT_BOTTOM.
		int[] rules = { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ABOVE };
		for (int i = 0; i < places.length; i++) {
			pref("prefs.scrolllocation", places[i]);
			returnFromSettings();
			View bar = editor.activeBar;
			// Left and Right build a GridView, while Top and Bottom build a HorizontalScrollView;
			// each starts hidden until the button is pressed.
			assertEquals(i < 2 ? GridView.class : HorizontalScrollView.class, bar.getClass());
			assertNotEquals(0, ((RelativeLayout.LayoutParams) bar.getLayoutParams()).getRules()[rules[i]]);
			assertEquals(View.GONE, bar.getVisibility());
			editor.toolbarButton.performClick();
			assertEquals(View.VISIBLE, bar.getVisibility());
		}

		// Always-show keeps the scroll bar visible and hides the toggle button; its icons use the
		// same tags as the classic toolbar.
		pref("prefs.scrollalwaysshow", true);
		returnFromSettings();
		assertEquals(View.VISIBLE, editor.activeBar.getVisibility());
		assertEquals(View.GONE, editor.toolbarButton.getVisibility());
		editor.activeBar.findViewWithTag("insert_after").performClick();
		assertEquals("2 / 2", label(editor));
		pref("prefs.scrollalwaysshow", false);
		returnFromSettings();
		assertEquals(View.VISIBLE, editor.toolbarButton.getVisibility());
	}

	@Test
	public void moreMenuTimerSetsTheDelayAndItsDefaultButtonRestoresIt() {
		start(1).toolbarButton.performLongClick();
		Fixtures.pick(R.string.animation_timer);
		TextView text = dialog().findViewById(R.id.properties_timer_text);
		// The default delay is 200 ms, and 1000 / 200 gives the 5 fps shown.
		assertEquals("Frame delay: 200 ms (5 fps)", text.getText().toString());
		// Bar position 137 gives a 140 ms delay, applied to the animation at once; the negative
		// button then restores 200.
		Fixtures.drag(dialog().findViewById(R.id.properties_timer_navbar), 137);
		assertEquals(140, StickDraw.getCurrentAnimation().getDelay());
		assertEquals("Frame delay: 140 ms (8 fps)", text.getText().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(200, StickDraw.getCurrentAnimation().getDelay());
	}

	@Test
	public void optionsMenuOpensPreviewPropertiesAndSave() {
		DrawingActivity editor = start(1);
		shadowOf(editor).clickMenuItem(R.id.drawing_menu_previewItem);
		assertEquals(PreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		shadowOf(editor).clickMenuItem(R.id.drawing_menu_propertiesItem);
		Intent properties = shadowOf(editor).getNextStartedActivity();
		assertEquals(PropertiesActivity.class.getName(), properties.getComponent().getClassName());
		// The properties screen is started with type 0 for this animation.
		assertEquals(0, properties.getIntExtra("com.raltaria.creator.bundleKey.type", -1));
		shadowOf(editor).clickMenuItem(R.id.drawing_menu_saveItem);
		assertEquals("Save", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void leavingWithChangesAsksToSaveThemFirst() {
		DrawingActivity editor = start(1);
		stroke(editor, 100);
		back(editor);
		// An unsaved stroke makes back ask first; yes opens the Save dialog, and cancelling that
		// keeps the editor open.
		assertEquals("Save changes before closing?", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Save", shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(editor.isFinishing());
		shadowOf(editor).clickMenuItem(R.id.drawing_menu_closeItem);
		assertEquals("Save changes before closing?", shadowOf(dialog()).getMessage().toString());
		// Answering no to the close prompt finishes the editor without saving.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(editor.isFinishing());
	}

	/**
	 * Uses the same more-than-one-point rule as strokes; the AssertionError fails the test plainly
	 * when the frame has no stroke.
	 */
	private static GraphicPath firstStroke(Frame frame) {
		for (int i = 0; i < frame.size(); i++) {
			if (((GraphicPath) frame.get(i)).size() > 1) {
				return (GraphicPath) frame.get(i);
			}
		}
		throw new AssertionError("no stroke");
	}
}
