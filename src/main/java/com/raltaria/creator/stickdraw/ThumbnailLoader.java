package com.raltaria.creator.stickdraw;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;

import com.raltaria.creator.stickdraw.cache.LoadCallback;
import com.raltaria.creator.stickdraw.cache.SoftCache;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.FramePainter;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Loads card thumbnails in the background: the preview image of a .std file, keyed by its path,
 * and a rendering of a resource of the current animation, keyed by its id.
 */
public class ThumbnailLoader extends SoftCache<String, ThumbnailData> {

	private static final ThumbnailLoader instance = new ThumbnailLoader();
	private static final ResourceLoader resources = new ResourceLoader();

	public static ThumbnailLoader getInstance() {
		return instance;
	}

	/**
	 * Returns the cached thumbnail, or null after starting a load that ends in callback.
	 */
	public static ThumbnailData load(File file, LoadCallback<String, ThumbnailData> callback) {
		return instance.get(file.getAbsolutePath(), callback);
	}

	public static Bitmap load(int resourceId, LoadCallback<Integer, Bitmap> callback) {
		return resources.get(resourceId, callback);
	}

	/** Drops the resource thumbnails: a save that drops a resource frees its id for another. */
	public static void clearResources() {
		resources.clear();
	}

	@Override
	public ThumbnailData load(String path) {
		try {
			ZipFile zip = new ZipFile(path);
			try {
				Bitmap preview = BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry(Animation.ZIPENTRY_ANIMATION_PREVIEW_NAME)));
				return new ThumbnailData(preview, (int) new File(path).length());
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static final class ResourceLoader extends SoftCache<Integer, Bitmap> {

		@Override
		public Bitmap load(Integer id) {
			// Drawn at the animation's size, then cut to the preview size that AnimationWriter uses.
			Animation animation = StickDraw.getCurrentAnimation();
			Bitmap bitmap = Bitmap.createBitmap(animation.getWidth(), animation.getHeight(), Bitmap.Config.ARGB_4444);
			new FramePainter().drawItem(new Canvas(bitmap), animation.getResource(id));
			boolean portrait = animation.getOrientation() == Configuration.ORIENTATION_PORTRAIT;
			return ThumbnailUtils.extractThumbnail(bitmap,
					portrait ? Animation.DEFAULT_PREVIEWIMAGE_SHORTLENGTH : Animation.DEFAULT_PREVIEWIMAGE_LONGLENGTH,
					portrait ? Animation.DEFAULT_PREVIEWIMAGE_LONGLENGTH : Animation.DEFAULT_PREVIEWIMAGE_SHORTLENGTH,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}

	}

}
