/*
 * Background job that starts a GIF export. It resets the service's progress and posts an ongoing,
 * indeterminate notification whose tap sends a view action with type -1 back to the service. It
 * then loads the animation file as the app's current animation and passes delay, repeat, width and
 * height settings to the shared encoder, with the service as progress listener. Any failure during
 * this setup goes to the service's onError and ends the task before encoding starts.
 */
package com.raltaria.creator.stickdraw.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.io.AnimationLoader;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.Animation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class EncodingTask implements Runnable {
	private GifEncodingService service;

	private File file;

	EncodingTask(final GifEncodingService service, final File file) {
		this.service = service;
		this.file = file;
	}

	@Override
	public final void run() {
		try {
			service.progress = 0;
			Notification.Builder builder = new Notification.Builder(StickDraw.getAppContext()).setLargeIcon(
					BitmapFactory.decodeResource(AppBase.getInstance().getResources(), R.drawable.ic_launcher)).setTicker(
					AppUtils.getString(R.string.exporting_to_gif, AnimationLoader.getBaseName(service.outputFile))).setSmallIcon(
					R.drawable.ic_action_gif).setContentTitle(AnimationLoader.getBaseName(service.outputFile)).setContentText(
					AppUtils.getString(R.string.gif_encoding_progress_preparing));
			Intent intent = new Intent(StickDraw.getAppContext(), GifEncodingService.class);
			intent.setAction("com.raltaria.creator.stickdraw.actions.VIEW_ENCODING");
			intent.putExtra("com.raltaria.creator.bundleKey.name", service.outputFile.getAbsolutePath());
			intent.putExtra("com.raltaria.creator.bundleKey.type", -1);
			// The request code is the output path's hash, the same id the service uses for its
			// notifications, so each output file has its own notification. FLAG_CANCEL_CURRENT
			// replaces an earlier matching pending intent so its extras are current.
			PendingIntent contentIntent = PendingIntent.getService(StickDraw.getAppContext(), service.outputFile.getAbsolutePath().hashCode(), intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			builder.setContentIntent(contentIntent).setOngoing(true).setProgress(0, 0, true);
			service.showNotification(builder.build());
			StickDraw.setCurrentAnimation(Animation.read(file));
		} catch (Exception err) {
			service.onError(err);
			return;
		}

		// The settings are read from the current animation set just above, so encoding only begins
		// once loading has succeeded.
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("delay", StickDraw.getCurrentAnimation().getDelay());
		m.put("repeat", true);
		m.put("width", StickDraw.getCurrentAnimation().getWidth());
		m.put("height", StickDraw.getCurrentAnimation().getHeight());
		GifEncodingService.encoder.encode(service.outputFile, m, service);
	}
}
