/*
 * Saves an animation as a zip archive. writeAnimation renders the first frame, scales it to a
 * portrait- or landscape-shaped PNG preview in the temp directory, and passes a stream of that
 * file to writeArchive. writeArchive stamps the modification time and client info, then adds
 * entries for the serialized animation, its thumbnail field, the preview, an empty orientation
 * marker and each resource. It writes everything into a temp file that is then renamed onto the
 * animation's file. The temp directory of the GraphicsEnvironment singleton must be set before
 * saving.
 */
package com.raltaria.creator.stickdraw.graphics.io;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.Background;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.FramePainter;
import com.raltaria.creator.stickdraw.graphics.GraphicItem;
import com.raltaria.creator.stickdraw.graphics.GraphicsEnvironment;
import com.raltaria.creator.stickdraw.graphics.Image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AnimationWriter {

	/**
	 * Saves a single animation to the file specified in its {@code file}
	 * property. Generates a thumbnail and preview.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static void writeAnimation(final Animation a, final File dir, final String baseName) throws IOException {
		// The archive is saved under the bare base name inside dir, so any name containing a dot
		// is rejected.
		if (baseName.contains(".")) {
			throw new IOException(AppUtils.getString(R.string.error_filename_invalid));
		}

		a.setFile(new File(dir, baseName));

		File preview = File.createTempFile("std_", ".png", ((GraphicsEnvironment) GraphicsEnvironment.getInstance()).getTempDir());
		Frame f1 = a.get(0);
		FramePainter fp = new FramePainter();

		// first frame, full resolution size
		Bitmap b = Bitmap.createBitmap(a.getWidth(), a.getHeight(), Bitmap.Config.ARGB_4444);
		// Portrait puts the short length across and the long length down, and landscape swaps
		// them, so the preview keeps the animation's orientation.
		int thumbWidth = a.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? Animation.DEFAULT_PREVIEWIMAGE_SHORTLENGTH : Animation.DEFAULT_PREVIEWIMAGE_LONGLENGTH;
		int thumbHeight = a.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? Animation.DEFAULT_PREVIEWIMAGE_LONGLENGTH : Animation.DEFAULT_PREVIEWIMAGE_SHORTLENGTH;
		Canvas c = new Canvas(b);
		fp.drawFrame(c, f1, null);
		FramePainter.clearCanvas(c, 1, Color.BLACK);

		Bitmap thumb;

		// ThumbnailUtils only exists from API 8, so older devices get a plain scale;
		// extractThumbnail instead scales and center-crops to the target size.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			thumb = Bitmap.createScaledBitmap(b, thumbWidth, thumbHeight, true);
		} else {
			thumb = ThumbnailUtils.extractThumbnail(b, thumbWidth, thumbHeight);
		}

		OutputStream fos = new BufferedOutputStream(new FileOutputStream(preview));
		// This read stream is opened before the PNG is written, but it is only read in
		// writeArchive, after fos has been flushed and closed.
		InputStream fis = new BufferedInputStream(new FileInputStream(preview));

		// PNG is lossless, so compress ignores the quality value 10.
		thumb.compress(Bitmap.CompressFormat.PNG, 10, fos);
		// Both bitmaps are released here because neither is used after compression.
		b.recycle();
		thumb.recycle();
		fos.flush();
		fos.close();

		writeArchive(a, fis);
		fis.close();
		preview.delete();
	}

	private static void writeArchive(final Animation a, final InputStream preview) throws IOException {
		// The metadata is set before serialization so that it is stored in the animation entry.
		a.setTimeModified(System.currentTimeMillis());
		a.setStickdrawClient(GraphicsEnvironment.getPlatform());
		a.setStickdrawClientName(GraphicsEnvironment.getDeviceInfo());

		try {
			// The archive is built in a temp file, and the target file is only reached through the
			// final renameTo. An exception before that point therefore never touches the target.
			File f = File.createTempFile("std_", ".std", ((GraphicsEnvironment) GraphicsEnvironment.getInstance()).getTempDir());
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
			int count;
			byte[] bytes = new byte[1024];

			// animation
			File tmpAnim = File.createTempFile("std_", ".animation", ((GraphicsEnvironment) GraphicsEnvironment.getInstance()).getTempDir());
			// Each object is serialized to its own temp file and then copied into the zip in
			// 1024-byte chunks. The flush before copying pushes the buffered bytes to disk so that
			// the reader sees the complete object.
			ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmpAnim)));
			InputStream is = new BufferedInputStream(new FileInputStream(tmpAnim));
			oos.writeObject(a);
			oos.flush();
			zos.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_NAME));

			while ((count = is.read(bytes, 0, bytes.length)) != -1) {
				zos.write(bytes, 0, count);
			}

			oos.close();
			is.close();
			tmpAnim.delete();

			// thumbnail
			File tmpThumb = File.createTempFile("std_", ".thumbnail", ((GraphicsEnvironment) GraphicsEnvironment.getInstance())
					.getTempDir());
			oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmpThumb)));
			is = new BufferedInputStream(new FileInputStream(tmpThumb));
			oos.writeObject(a.thumbnail);
			oos.flush();
			zos.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_THUMBNAIL_NAME));

			while ((count = is.read(bytes, 0, bytes.length)) != -1) {
				zos.write(bytes, 0, count);
			}

			oos.close();
			is.close();
			tmpThumb.delete();

			// preview
			InputStream pis = new BufferedInputStream(preview);
			zos.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_PREVIEW_NAME));

			while ((count = pis.read(bytes, 0, bytes.length)) != -1) {
				zos.write(bytes, 0, count);
			}

			pis.close();
			tmpThumb.delete();

			// orientation
			if (a.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				zos.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_ORIENTATION_PORTRAIT));
			} else {
				zos.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_ORIENTATION_LANDSCAPE));
			}

			// resources
			if (a.resourceList != null) {
				a.cleanResources();

				for (GraphicItem res : a.resourceList) {
					writeResource(res, zos);
				}
			}

			zos.flush();
			zos.close();
			// renameTo reports failure by returning false rather than by throwing, so a failed
			// move is turned into an IOException here.
			boolean success = f.renameTo(a.getFile());

			if (!success) {
				throw new IOException(AppUtils.getString(R.string.error_file_corrupted));
			}
		} finally {
			// This runs whether saving succeeded or threw.
			System.gc();
		}
	}

	/**
	 * Adds one resource under the resource dir, then the prefix, id and suffix. A Background is
	 * Java-serialized into the entry with a .std suffix, and an Image has its temp file's bytes
	 * copied in with a .png suffix. Any other item gets an empty entry with no suffix. For
	 * example, an Image with id 7 becomes dir + prefix + "7.png".
	 */
	private static void writeResource(final GraphicItem res, final ZipOutputStream zos) throws IOException {
		String suffix = "";

		if (res instanceof Background) {
			suffix = ".std";
		} else if (res instanceof Image) {
			suffix = ".png";
		}

		String filename = Animation.ZIPENTRY_ANIMATION_RESOURCE_DIR + Animation.ZIPENTRY_ANIMATION_RESOURCE_PREFIX + res.getId() + suffix;
		zos.putNextEntry(new ZipEntry(filename));

		if (res instanceof Background) {
			Background b = (Background) res;
			// This stream is flushed but not closed, because closing an ObjectOutputStream also
			// closes the shared zip stream underneath it.
			ObjectOutputStream fs = new ObjectOutputStream(zos);
			fs.writeObject(b);
			fs.flush();
		} else if (res instanceof Image) {
			Image i = (Image) res;
			InputStream is = new BufferedInputStream(new FileInputStream(i.getTempFile()));
			byte[] buffer = new byte[1024];
			int len;

			while ((len = is.read(buffer)) != -1) {
				zos.write(buffer, 0, len);
				zos.flush();
			}

			is.close();
		}

		// Ends this resource's entry so the next resource begins a fresh one.
		zos.closeEntry();
	}
}
