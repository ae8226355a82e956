package com.raltaria.creator.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdView;
import com.raltaria.creator.stickdraw.AppDialogs;
import com.raltaria.creator.stickdraw.Fixtures;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.activities.AboutActivity;
import com.raltaria.creator.stickdraw.activities.DrawingActivity;
import com.raltaria.creator.stickdraw.activities.GlobalPreferencesActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdsAndLicenceTest {

	private static final String PLUGINS = "com.raltaria.creator.stickdraw.";

	/** Every text on the screen. */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) into.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), into);
		}
		return into;
	}

	/** Opens the editor with the intent AppDialogs builds for a new animation and runs its load task. */
	private static ActivityController<DrawingActivity> openEditor() {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		AppDialogs.startDrawing(main, 1);
		PausedExecutorService worker = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(worker);
		ActivityController<DrawingActivity> editor = Robolectric.buildActivity(DrawingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		worker.runAll();
		Fixtures.idle();
		return editor;
	}

	/** Opens the preferences with the intent the main screen builds. */
	private static GlobalPreferencesActivity openPreferences() {
		return Robolectric.buildActivity(GlobalPreferencesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GlobalPreferencesActivity.class)).setup().get();
	}

	@Test
	public void editorShowsABannerOnResumeAndUnloadsItOnPause() {
		AdStatus.FAILURE.message = null;
		ActivityController<DrawingActivity> controller = openEditor();
		AdContainer container = controller.get().getContainer();
		assertEquals(1, container.getChildCount());
		View banner = container.getChildAt(0);
		assertTrue(banner instanceof AdView || banner instanceof AdLayout);
		// The network's empty answer came back through the banner's listener.
		assertNotNull(AdStatus.FAILURE.message);

		controller.pause();
		assertEquals(0, container.getChildCount());
		controller.resume();
		Fixtures.idle();
		assertEquals(1, container.getChildCount());
		assertNotSame(banner, container.getChildAt(0));
	}

	@Test
	public void pluginChecksAnswerNoWhenAbsentOrUnverified() {
		assertFalse(StickDraw.loadPlugin(true) || StickDraw.loadVideoPlugin(true) || StickDraw.isCamInstalled());
		assertFalse(Fixtures.optionsMenu(openPreferences()).findItem(R.id.pref_menu_uninstall_cam_plugin).isVisible());

		for (String plugin : new String[] { "plugins", "video", "cam" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = PLUGINS + plugin;
			info.signatures = new Signature[] { new Signature("cafebabe") };
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		assertFalse(StickDraw.loadPlugin(true) || StickDraw.loadVideoPlugin(true));
		assertFalse(StickDraw.isPluginAvailable() || StickDraw.isPro());
		GlobalPreferencesActivity preferences = openPreferences();
		Menu menu = Fixtures.optionsMenu(preferences);
		assertTrue(menu.findItem(R.id.pref_menu_uninstall_cam_plugin).isVisible());
		assertFalse(menu.findItem(R.id.pref_menu_uninstall_video_plugin).isVisible());
		assertFalse(menu.findItem(R.id.pref_menu_uninstall_plugin).isVisible());

		assertEquals(1, openEditor().get().getContainer().getChildCount());
		preferences.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.pref_menu_about));
		Intent about = shadowOf(preferences).getNextStartedActivity();
		List<String> screen = texts(Robolectric.buildActivity(AboutActivity.class, about).setup().get().getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(screen.contains(Html.fromHtml(android.support.v4.a.a.readRaw(R.raw.open_source).toString()).toString()));
	}
}
