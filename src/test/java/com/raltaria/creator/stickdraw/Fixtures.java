package com.raltaria.creator.stickdraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.Background;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.GraphicPath;
import com.raltaria.creator.stickdraw.graphics.GraphicPoint;

import java.io.File;

/** Shared test data: animations made and saved through the app's own model and writer. */
public final class Fixtures {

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

	/** The activity's options menu, created and prepared as when the user opens it. */
	public static Menu optionsMenu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fixtures() {
	}
}
