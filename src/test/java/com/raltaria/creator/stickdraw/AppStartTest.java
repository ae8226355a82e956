/*
 * Starts the app through its launch intent and checks the main screen: two tabs, the new-item
 * submenu with its portrait entry, and the preference and rating items. The launcher class comes
 * from the package manager, so the test follows whichever activity the manifest marks as launcher
 * rather than naming one.
 */
package com.raltaria.creator.stickdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (the manifest's Application, then its launcher activity) and
 * writes a picture of the screen to target/main-screen.png. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsToMainScreenWithBothTabsAndMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof StickDraw);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs what creation posted to the main looper before the tabs are counted.
		Fixtures.idle();

		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		assertEquals(2, tabs.getTabWidget().getTabCount());
		Menu menu = Fixtures.optionsMenu(activity);
		assertNotNull(menu.findItem(R.id.main_menu_newItem).getSubMenu().findItem(R.id.main_menu_portrait));
		assertNotNull(menu.findItem(R.id.main_menu_preferenceItem));
		assertNotNull(menu.findItem(R.id.main_menu_ratingItem));

		View screen = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480x800 so that draw has a size to
		// paint into, matching the bitmap below.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/main-screen.png").getAbsoluteFile();
		// Creates the target directory if it is missing, so the stream can open.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen: " + png);
	}
}
