package com.raltaria.creator.stickdraw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.activities.DrawingActivity;
import com.raltaria.creator.stickdraw.activities.PreviewActivity;
import com.raltaria.creator.stickdraw.activities.PropertiesActivity;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.toast.ToastActivity;
import com.raltaria.creator.views.Modal;

import java.io.File;

/**
 * Starts the editor, preview, properties and capture screens, and shows the rename dialog.
 */
public final class AppDialogs {

	private AppDialogs() {
	}

	/** Opens the editor on a new animation in the orientation */
	public static void startDrawing(Activity activity, int orientation) {
		activity.startActivity(new Intent(activity, DrawingActivity.class)
				.putExtra("com.raltaria.creator.bundleKey.type", 0)
				.putExtra("com.raltaria.creator.bundleKey.mode", orientation));
	}

	/** Opens the editor on a new background in the orientation */
	public static void startBackgroundDrawing(Activity activity, int orientation) {
		activity.startActivity(new Intent(activity, DrawingActivity.class)
				.putExtra("com.raltaria.creator.bundleKey.type", 1)
				.putExtra("com.raltaria.creator.bundleKey.mode", orientation));
	}

	/** Starts the capture plugin for the orientation; does nothing if it is not installed */
	public static void startCapture(Activity activity, int orientation) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.raltaria.creator.stickdraw.cam");
		if (intent != null) {
			activity.startActivity(intent.putExtra("com.raltaria.creator.bundleKey.mode", orientation));
		}
	}

	/** Opens the background file in the editor */
	public static void openBackground(Activity activity, String path) {
		activity.startActivity(new Intent(activity, DrawingActivity.class)
				.putExtra("com.raltaria.creator.bundleKey.name", path)
				.putExtra("com.raltaria.creator.bundleKey.mode", 1)
				.putExtra("com.raltaria.creator.bundleKey.type", 1));
	}

	/**
	 * Asks for a new name and renames the file in its folder, keeping the extension, then runs
	 * onDone.
	 */
	public static void renameFile(final Activity activity, String path, final Runnable onDone) {
		final File file = new File(path);
		Modal.createInput(activity, null, AppUtils.getString(R.string.rename), AnimationLoader.getBaseName(file)).showWithCallback(new Modal.InputCallback() {
			@Override
			public void onInput(int which, CharSequence text) {
				if (which != DialogInterface.BUTTON_POSITIVE) return;
				String name = text.toString();
				File target = new File(file.getParentFile(), name + Animation.FILE_EXTENSION);
				if (name.trim().length() == 0) {
					ToastActivity.showShortToast(activity, AppUtils.getString(R.string.error_empty_filename));
				} else if (name.contains(".") || target.exists() || !file.renameTo(target)) {
					ToastActivity.showShortToast(activity, AppUtils.getString(R.string.error_filename_invalid));
				} else {
					onDone.run();
				}
			}
		});
	}

	/** Plays the current animation in preview mode, which keeps it when the preview closes */
	public static void showPreview(Activity activity) {
		activity.startActivity(new Intent(activity, PreviewActivity.class)
				.putExtra("com.raltaria.creator.bundleKey.type", 1));
	}

	/** Shows the properties of the current animation (type 0) or background (type 1) */
	public static void showProperties(Activity activity, int type) {
		activity.startActivity(new Intent(activity, PropertiesActivity.class)
				.putExtra("com.raltaria.creator.bundleKey.type", type));
	}
}
