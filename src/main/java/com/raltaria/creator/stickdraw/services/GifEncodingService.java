/*
 * Runs GIF exports from intents and reports them through notifications. onHandleIntent derives the
 * output GIF path from the animation's base name in the export directory, then acts on the type
 * extra: 100 starts an EncodingTask thread or cancels a running one, 101 opens the GIF in a
 * viewer, 102 cancels encoding and 103 dismisses the notification. The encoder calls back through
 * the listener methods, each of which rebuilds and reposts the notification. Every notification
 * uses the output path's hash as its id, so a new post replaces the old one for that file.
 * progress, maxProgress and statusMessage carry state between callbacks.
 */
package com.raltaria.creator.stickdraw.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.Encoder;
import com.raltaria.creator.stickdraw.EncodingProgressListener;
import com.raltaria.creator.stickdraw.GifEncoder;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;

import java.io.File;

public class GifEncodingService extends IntentService implements EncodingProgressListener {
	/**
	 * Static, so every service instance and every EncodingTask share one encoder, and its
	 * isEncoding state decides what a start request does.
	 */
	static final Encoder encoder = new GifEncoder();

	/**
	 * Reset on every intent in onHandleIntent and replaced in onComplete by the encoder's result;
	 * all notification and pending-intent ids come from its path.
	 */
	File outputFile;

	private String statusMessage = "";

	private int maxProgress;

	/**
	 * Package-visible so that EncodingTask can reset it to 0 before a new export.
	 */
	int progress;

	public GifEncodingService() {
		super("StickDraw.GIF");
	}

	void showNotification(final Notification n) {
		NotificationManager mgr = (NotificationManager) StickDraw.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.notify(outputFile.getAbsolutePath().hashCode(), n);
	}

	private void cancelEncoding() {
		NotificationManager mgr = (NotificationManager) StickDraw.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(outputFile.getAbsolutePath().hashCode());

		// Cancel is sent again once a second until the encoder reports that it has stopped, so the
		// calling thread blocks for that time.
		while (encoder.isEncoding()) {
			encoder.cancel();
			SystemClock.sleep(1000);
		}
	}

	/**
	 * Comes back to onHandleIntent as type 102, which cancels. FLAG_CANCEL_CURRENT matters because
	 * extras are not part of pending-intent matching; without it, an older intent with the same
	 * action and request code would keep stale extras.
	 */
	private PendingIntent getCancelIntent() {
		Intent intent = new Intent(StickDraw.getAppContext(), GifEncodingService.class);
		intent.setAction("com.raltaria.creator.stickdraw.actions.CANCEL_ENCODING");
		intent.putExtra("com.raltaria.creator.bundleKey.name", outputFile.getAbsolutePath());
		intent.putExtra("com.raltaria.creator.bundleKey.type", 102);
		return PendingIntent.getService(StickDraw.getAppContext(), outputFile.getAbsolutePath().hashCode(), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * Comes back as type 101, which opens the finished GIF in an image viewer.
	 */
	private PendingIntent getViewIntent() {
		Intent intent = new Intent(StickDraw.getAppContext(), GifEncodingService.class);
		intent.setAction("com.raltaria.creator.stickdraw.actions.VIEW_ENCODING");
		intent.putExtra("com.raltaria.creator.bundleKey.name", outputFile.getAbsolutePath());
		intent.putExtra("com.raltaria.creator.bundleKey.type", 101);
		return PendingIntent.getService(StickDraw.getAppContext(), outputFile.getAbsolutePath().hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public final void onMaxProgress(final int maxProgress) {
		this.maxProgress = maxProgress;
	}

	@Override
	public final void onError(final Exception x) {
		// The ongoing notification is canceled first, and a non-ongoing error notification is then
		// posted under the same id.
		NotificationManager mgr = (NotificationManager) StickDraw.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(outputFile.getAbsolutePath().hashCode());

		Notification.Builder builder = new Notification.Builder(StickDraw.getAppContext()).setLargeIcon(
				BitmapFactory.decodeResource(AppBase.getInstance().getResources(), R.drawable.ic_launcher)).setSmallIcon(
				R.drawable.ic_action_gif).setContentTitle(AnimationLoader.getBaseName(outputFile)).setOngoing(false).setContentText(
				AppUtils.getString(R.string.gif_encoding_error_output, AnimationLoader.getBaseName(outputFile))).setTicker(
				AppUtils.getString(R.string.gif_encoding_error_output, AnimationLoader.getBaseName(outputFile))).setContentIntent(
				getCancelIntent());

		// Below Jelly Bean the title carries the error message, and tapping sends type 103, which
		// only dismisses the notification.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Intent intent = new Intent(StickDraw.getAppContext(), GifEncodingService.class);
			intent.setAction("com.raltaria.creator.stickdraw.actions.VIEW_ENCODING");
			intent.putExtra("com.raltaria.creator.bundleKey.name", outputFile.getAbsolutePath());
			intent.putExtra("com.raltaria.creator.bundleKey.type", 103);

			builder.setContentIntent(PendingIntent.getService(StickDraw.getAppContext(), outputFile.getAbsolutePath().hashCode(), intent,
					PendingIntent.FLAG_CANCEL_CURRENT));
			builder.setContentTitle(AppUtils.getString(R.string.gif_encoding_error_output, AnimationLoader.getBaseName(outputFile)));
			builder.setContentText(AppUtils.getString(R.string.tap_to_dismiss));
		}

		showNotification(builder.build());
	}

	@Override
	public final void onComplete(final Object obj) {
		File output = (File) obj;
		NotificationManager mgr = (NotificationManager) StickDraw.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(outputFile.getAbsolutePath().hashCode());

		// The encoder's result replaces outputFile, so the title and view intent point at the file
		// actually written. The old notification was already canceled under the previous path's
		// id.
		outputFile = output;
		Notification.Builder builder = new Notification.Builder(StickDraw.getAppContext()).setLargeIcon(
				BitmapFactory.decodeResource(AppBase.getInstance().getResources(), R.drawable.ic_launcher)).setSmallIcon(
				R.drawable.ic_action_gif).setContentTitle(AnimationLoader.getBaseName(outputFile)).setOngoing(false).setContentText(
				AppUtils.getString(R.string.gif_encoding_success_output, AnimationLoader.getBaseName(outputFile))).setTicker(
				AppUtils.getString(R.string.gif_encoding_success_output, AnimationLoader.getBaseName(outputFile))).setContentIntent(getViewIntent()).addAction(
				android.R.drawable.ic_menu_view, AppUtils.getString(R.string.view), getViewIntent());

		// Below Jelly Bean, tapping the notification itself opens the GIF, and the text tells the
		// user so.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			builder.setContentIntent(getViewIntent());
			builder.setContentTitle(AppUtils.getString(R.string.gif_encoding_success_output, AnimationLoader.getBaseName(outputFile)));
			builder.setContentText(AppUtils.getString(R.string.tap_to_view));
		}

		showNotification(builder.build());
	}

	@Override
	public final void onStatus(final String status) {
		// Stored so that onProgress can repeat the latest status. The bar uses the current
		// maxProgress and progress; for example, a max of 40 with progress 10 shows a quarter
		// full.
		statusMessage = status;
		Notification.Builder builder = new Notification.Builder(StickDraw.getAppContext()).setLargeIcon(
				BitmapFactory.decodeResource(AppBase.getInstance().getResources(), R.drawable.ic_launcher)).setSmallIcon(
				R.drawable.ic_action_gif).setContentTitle(AnimationLoader.getBaseName(outputFile)).setOngoing(true).setProgress(
				maxProgress, progress, false).setContentText(status).setContentIntent(getCancelIntent()).addAction(
				android.R.drawable.ic_menu_close_clear_cancel, AppUtils.getString(R.string.cancel), getCancelIntent());

		// Below Jelly Bean the status moves into the title, and tapping cancels the encoding.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			builder.setContentIntent(getCancelIntent());
			builder.setContentTitle(AnimationLoader.getBaseName(outputFile) + " " + status);
			builder.setContentText(AppUtils.getString(R.string.tap_to_cancel));
		}

		showNotification(builder.build());
	}

	@Override
	public final void onProgress(final int progress) {
		// Each update rebuilds the whole notification with the last status text and reposts it
		// under the same id, replacing the previous one.
		this.progress = progress;
		Notification.Builder b = new Notification.Builder(StickDraw.getAppContext()).setLargeIcon(
				BitmapFactory.decodeResource(AppBase.getInstance().getResources(), R.drawable.ic_launcher)).setSmallIcon(
				R.drawable.ic_action_gif).setContentTitle(AnimationLoader.getBaseName(outputFile)).setOngoing(true).setProgress(
				maxProgress, this.progress, false).setContentText(statusMessage).setContentIntent(getCancelIntent()).addAction(
				android.R.drawable.ic_menu_close_clear_cancel, AppUtils.getString(R.string.cancel), getCancelIntent());

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			b.setContentIntent(getCancelIntent());
			b.setContentTitle(AnimationLoader.getBaseName(outputFile) + " " + statusMessage);
			b.setContentText(AppUtils.getString(R.string.tap_to_cancel));
		}

		showNotification(b.build());
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// A missing type defaults to -1 and falls to the default case. The notification posted by
		// EncodingTask sends -1, so tapping it only resets outputFile.
		int type = intent.getIntExtra("com.raltaria.creator.bundleKey.type", -1);
		String name = intent.getStringExtra("com.raltaria.creator.bundleKey.name");
		File animationFile = new File(name);
		// The GIF takes the animation's base name plus ".gif" in the export directory, so repeated
		// exports of one animation reuse the same path and notification id.
		outputFile = new File(StickDraw.exportDirectory, AnimationLoader.getBaseName(animationFile) + ".gif");
		"type: ".concat(String.valueOf(type));
		"Anim: ".concat(animationFile.getName());
		"GIF: ".concat(outputFile.getName());

		switch (type) {
		case 101:
			if (outputFile != null) {
				Intent view = new Intent(Intent.ACTION_VIEW);
				view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				view.setDataAndType(Uri.fromFile(outputFile), "image/*");
				StickDraw.getAppContext().startActivity(view);
			}

			break;
		case 102:
			cancelEncoding();
			break;
		case 103:
			NotificationManager mgr = (NotificationManager) StickDraw.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
			mgr.cancel(outputFile.getAbsolutePath().hashCode());
			break;
		// Encoding runs on its own thread so that this handler returns at once and the service can
		// receive a later cancel intent. A second start request while encoding cancels the running
		// job instead of starting another.
		case 100:
			if (!encoder.isEncoding()) {
				new Thread(new EncodingTask(this, animationFile)).start();
			} else {
				cancelEncoding();
			}

			break;
		default:
			break;
		}
	}
}
