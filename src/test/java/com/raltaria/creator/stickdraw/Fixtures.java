package com.raltaria.creator.stickdraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.a.AppUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.android.internal.view.menu.MenuBuilder;
import com.raltaria.creator.stickdraw.activities.DrawingActivity;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.Background;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.GraphicPath;
import com.raltaria.creator.stickdraw.graphics.GraphicPoint;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Shared test data (animations made and saved through the app's own model and writer) and the steps
 * several tests take: opening the editor, menus, strokes, seek bars and pictures of a view.
 */
public final class Fixtures {

	/** Runs the app's AsyncTasks when {@link #work} asks. */
	private static PausedExecutorService worker;

	/** An animation of the given frames, each with one red stroke moved 10 px further right. */
	public static Animation animation(int orientation, int frames) {
		Animation animation = Animation.prepareNew(orientation);
		for (int i = 0; i < frames; i++) {
			Frame frame = new Frame(i, Color.WHITE);
			GraphicPath path = new GraphicPath(Color.RED, 10);
			path.add(new GraphicPoint(20 + 10 * i, 20, GraphicPoint.MOVE));
			path.add(new GraphicPoint(60 + 10 * i, 80, GraphicPoint.NONE));
			frame.add(path);
			animation.add(frame);
		}
		return animation;
	}

	/** Saves {@link #animation} as {@code <animations>/<name>.std}. */
	public static File saveAnimation(String name, int frames) throws Exception {
		Animation animation = animation(1, frames);
		Animation.write(animation, name);
		return animation.getFile();
	}

	/** Saves a background with one stroke as {@code <backgrounds>/<name>.std}. */
	public static File saveBackground(String name) throws Exception {
		Background background = (Background) Background.prepareNew(1);
		GraphicPath path = new GraphicPath(Color.BLUE, 10);
		path.add(new GraphicPoint(10, 10, GraphicPoint.MOVE));
		path.add(new GraphicPoint(50, 50, GraphicPoint.NONE));
		background.get(0).add(path);
		Background.write(background, name);
		return background.getFile();
	}

	/**
	 * Starts the editor with the intent the launcher (say {@code main -> AppDialogs.startDrawing(main, 1)})
	 * starts from a screen, and runs its load task.
	 */
	public static ActivityController<DrawingActivity> openEditor(Consumer<Activity> launcher) {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		launcher.accept(screen);
		return openEditor(shadowOf(screen).getNextStartedActivity());
	}

	/**
	 * Starts the editor with the intent, as Android does, and runs its load task. The editor runs in
	 * a process of its own (finish kills it), so it starts with an empty undo history.
	 */
	public static ActivityController<DrawingActivity> openEditor(Intent intent) {
		UndoRedo.instance().clear();
		worker = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(worker);
		ActivityController<DrawingActivity> editor = Robolectric.buildActivity(DrawingActivity.class, intent).setup();
		work();
		return editor;
	}

	/** The intent a card's Edit icon builds for a saved animation (FileListFragment.onEdit). */
	public static Intent editIntent(File file) {
		return new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class).putExtra("com.raltaria.creator.bundleKey.name", file.getAbsolutePath())
				.putExtra("com.raltaria.creator.bundleKey.mode", 1).putExtra("com.raltaria.creator.bundleKey.type", 0);
	}

	/** Runs the AsyncTasks queued since the last {@link #openEditor} and what they post to the main looper. */
	public static void work() {
		idle();
		worker.runAll();
		idle();
	}

	/** The activity's options menu, created and prepared as when the user opens it. */
	public static Menu optionsMenu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/** Taps the item with this title in the popup menu shown last. */
	public static void pick(int title) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		String wanted = RuntimeEnvironment.getApplication().getString(title);
		for (int i = 0; i < popup.getMenu().size(); i++) {
			if (popup.getMenu().getItem(i).getTitle().toString().equals(wanted)) {
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + wanted);
	}

	/**
	 * The view drawn as on screen into a bitmap of the screen's size (the editor's surface); the
	 * texts it draws are added to {@code texts} instead of painted, so pixels near them stay readable.
	 */
	public static Bitmap picture(View view, List<String> texts) {
		Bitmap picture = Bitmap.createBitmap(AppUtils.getScreenWidth(), AppUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
		view.draw(textRecordingCanvas(picture, texts));
		return picture;
	}

	/** A canvas on the bitmap that adds the texts drawn on it to {@code texts} instead of painting them. */
	public static Canvas textRecordingCanvas(Bitmap bitmap, final List<String> texts) {
		return new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
	}

	/** A finger stroke on the view from (x1, y1) to (x2, y2) in 8 moves. */
	public static void stroke(View view, float x1, float y1, float x2, float y2) {
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 8; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
		}
		touch(view, MotionEvent.ACTION_UP, x2, y2);
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Moves the bar as a finger does: the position changes, then the listener hears it from the user. */
	public static void drag(SeekBar bar, int position) {
		bar.setProgress(position);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, position, true);
	}

	/** The picture of a card, which loads on a thread of its own and reaches the card through the main looper. */
	public static Bitmap awaitPicture(ImageView image) throws InterruptedException {
		for (long end = System.nanoTime() + 30_000_000_000L; ((BitmapDrawable) image.getDrawable()).getBitmap() == null; Thread.sleep(5)) {
			if (System.nanoTime() > end) {
				throw new AssertionError("the picture never loads");
			}
			idle();
		}
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fixtures() {
	}
}
