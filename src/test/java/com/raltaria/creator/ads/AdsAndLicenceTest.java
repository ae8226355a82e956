/*
 * Robolectric checks of the editor's ad banners and of how installed plugin packages change the
 * preferences menu. The first test reopens the editor until banners of two classes have appeared.
 * Each time it pauses and resumes the editor and keeps, per banner class, the failure message the
 * reload leaves in AdStatus.FAILURE. The second test installs plugin packages into the shadow
 * package manager. It then reads the preferences menu, the editor's banner count and the About
 * screen built from the intent the About item starts.
 */
package com.raltaria.creator.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.a.AppUtils;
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
import com.raltaria.creator.stickdraw.activities.AboutActivity;
import com.raltaria.creator.stickdraw.activities.DrawingActivity;
import com.raltaria.creator.stickdraw.activities.GlobalPreferencesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsAndLicenceTest {

	/**
	 * Prefix the plugin names are appended to, giving for example
	 * com.raltaria.creator.stickdraw.cam.
	 */
	private static final String PLUGINS = "com.raltaria.creator.stickdraw.";

	/** Every text on the screen. */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) into.add(((TextView) view).getText().toString());
		// The loop condition re-checks the type on each pass, so a view that is not a ViewGroup
		// runs it zero times; children are visited depth first after their parent.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), into);
		}
		return into;
	}

	/** Opens the editor as the main menu does for a new animation. */
	private static ActivityController<DrawingActivity> openEditor() {
		return Fixtures.openEditor(main -> AppDialogs.startDrawing(main, 1));
	}

	/** Opens the preferences with the intent the main screen builds. */
	private static GlobalPreferencesActivity openPreferences() {
		return Robolectric.buildActivity(GlobalPreferencesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GlobalPreferencesActivity.class)).setup().get();
	}

	/** Each network's banner, shown on resume and unloaded on pause, with the network's no-fill answer. */
	@Test
	public void editorShowsEitherNetworksBannerOnResumeAndUnloadsItOnPause() {
		Map<Class<?>, String> answers = new HashMap<Class<?>, String>();
		// The editor picks one network at random when it is created: open it until both have shown.
		for (int i = 0; i < 40 && answers.size() < 2; i++) {
			ActivityController<DrawingActivity> editor = openEditor();
			AdContainer container = editor.get().getContainer();
			assertEquals(1, container.getChildCount());
			View banner = container.getChildAt(0);
			editor.pause();
			assertEquals(0, container.getChildCount());
			// Cleared before resuming so that the value stored below comes only from this resume's
			// load.
			AdStatus.FAILURE.message = null;
			editor.resume();
			// Runs what the resume posted to the main looper before the container and the message
			// are read.
			Fixtures.idle();
			assertEquals(1, container.getChildCount());
			// Same class but a new instance: the paused banner is not put back.
			assertNotSame(banner, container.getChildAt(0));
			assertEquals(banner.getClass(), container.getChildAt(0).getClass());
			answers.put(banner.getClass(), AdStatus.FAILURE.message);
		}
		// The keys are banner classes, so each assertion checks one network's recorded no-fill
		// text.
		assertEquals("Failed to load. ErrorCode: 3", answers.get(AdView.class));
		assertEquals("No Fill: no ad is available for this request", answers.get(AdLayout.class));
	}

	@Test
	public void pluginChecksAnswerNoWhenAbsentOrUnverified() {
		// Before any plugin is installed, the cam uninstall item is hidden.
		assertFalse(Fixtures.optionsMenu(openPreferences()).findItem(R.id.pref_menu_uninstall_cam_plugin).isVisible());

		for (String plugin : new String[] { "plugins", "video", "cam" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = PLUGINS + plugin;
			// Every package gets the same one-element signature array.
			info.signatures = new Signature[] { new Signature("cafebabe") };
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		GlobalPreferencesActivity preferences = openPreferences();
		Menu menu = Fixtures.optionsMenu(preferences);
		// With all three packages installed, the cam item shows while the video item stays hidden.
		assertTrue(menu.findItem(R.id.pref_menu_uninstall_cam_plugin).isVisible());
		assertFalse(menu.findItem(R.id.pref_menu_uninstall_video_plugin).isVisible());

		// The editor still holds exactly one banner with these packages installed.
		assertEquals(1, openEditor().get().getContainer().getChildCount());
		preferences.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.pref_menu_about));
		Intent about = shadowOf(preferences).getNextStartedActivity();
		List<String> screen = texts(Robolectric.buildActivity(AboutActivity.class, about).setup().get().getWindow().getDecorView(), new ArrayList<String>());
		// The About screen must show the open-source notice as plain text, that is, the raw
		// resource rendered from HTML with its markup dropped.
		assertTrue(screen.contains(Html.fromHtml(AppUtils.readRaw(R.raw.open_source).toString()).toString()));
	}
}
