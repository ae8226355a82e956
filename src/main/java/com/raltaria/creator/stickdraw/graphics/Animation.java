package com.raltaria.creator.stickdraw.graphics;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.graphics.io.AnimationWriter;
import com.raltaria.creator.stickdraw.graphics.io.ISerializable;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Animation represents an animation object
 * This is simply a frame list with helper methods
 * 
 */
@SuppressLint("DefaultLocale")
public class Animation extends LinkedList<Frame>
		implements ISerializable, Serializable {

	/** Generated serial version UID */
	private static final long serialVersionUID = -5097565215112653669L;
	
	/** Default animation name */
	public static final String DEFAULT_NAME = "Animation";
	
	/** Default animation author */
	public static final String DEFAULT_AUTHOR = "Anonymous";
	
	/** Default background color */
	public static final int DEFAULT_COLOR_BACKGROUND = Color.WHITE;
	
	/** Default foreground color */
	public static final int DEFAULT_COLOR_FOREGROUND = Color.BLACK;
	
	/** Default delay between frames in milliseconds */
	public static final int DEFAULT_DELAY = 200;
	
	/** Default brush size in pixels */
	public static final int DEFAULT_BRUSH_SIZE = 10;

	/** Default screen width */
	public static final int DEFAULT_SCREEN_WIDTH = 320;

	/** Default screen height */
	public static final int DEFAULT_SCREEN_HEIGHT = 480;

	/** Default screen orientation */
	public static final int DEFAULT_SCREEN_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
	
	/** Default preview image longest length in pixels */
	public static final int DEFAULT_PREVIEWIMAGE_LONGLENGTH = 380;

	/** Default preview image shortest length in pixels */
	public static final int DEFAULT_PREVIEWIMAGE_SHORTLENGTH = 220;
	
	
	/** Animation file extension */
	public static final String FILE_EXTENSION = ".std";
	
	/** Animation orientation portrait */
	public static final String ZIPENTRY_ANIMATION_ORIENTATION_PORTRAIT = "portrait";
	
	/** Animation orientation landscape */
	public static final String ZIPENTRY_ANIMATION_ORIENTATION_LANDSCAPE = "landscape";
	
	/** Animation resource prefix */
	public static final String ZIPENTRY_ANIMATION_RESOURCE_PREFIX = "res_";
	
	/** Animation resource directory */
	public static final String ZIPENTRY_ANIMATION_RESOURCE_DIR = "res/";
	
	/** Animation thumbnail name */
	public static final String ZIPENTRY_ANIMATION_THUMBNAIL_NAME = "animation.thumb";
	
	/** Animation preview name */
	public static final String ZIPENTRY_ANIMATION_PREVIEW_NAME = "preview.png";

	/** Animation name */
	public static final String ZIPENTRY_ANIMATION_NAME = "animation";

	
	/** Class that handles playback of an animation */
	private transient AnimationPlayer animator;
	
	/** Default instance of Animation */
	protected static Animation instance = null;

	/** Stores the calculated scale X of the animation */
	private transient float scaleX = 1.0f;
	
	/** Stores the calculated scale Y of the animation */
	private transient float scaleY = 1.0f;
	
	/** Associated file object */
	private transient File file = null;

	/** Associated Thumbnail object */
	public transient Thumbnail thumbnail = new Thumbnail();
	
	/** Stores the resources that this animation needs */
	public transient ResourceList resourceList = new ResourceList();

	/**
	 * Constructor
	 * Use prepareNew() or read() to obtain Animation objects
	 */
	protected Animation() {};
	
	/**
	 * Returns a static instance of an Animation object
	 * The returned Animation object is intended to be loaded
	 * with the current animation
	 */
	public static Animation getDefaultAnimation() {
		return instance;
	}
	
	/**
	 * Prepares a new Animation object with the specified screen orientation
	 */
	public static Animation prepareNew(int orientation) {
		Animation animation = new Animation();
		animation.setOrientation(orientation);
		// Orientation is set first because setWidth and setHeight compute their scale from the
		// screen size for the current orientation.
		animation.setWidth(AppUtils.getScreenWidth(orientation));
		animation.setHeight(AppUtils.getScreenHeight(orientation));
		return animation;
	}
	
	/**
	 * Reads a saved animation
	 * @param file		File object of the animation
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Animation read(File file)
			throws IOException, ClassNotFoundException {

		return AppUtils.read(file);

	}
	
	/** Read the object from input stream */
	private void readObject(ObjectInputStream p_stream)
			throws IOException, ClassNotFoundException {
		// thumbnail and resourceList are transient, so default deserialization leaves them null.
		// They are rebuilt empty here so the getters and setters can use them.
		p_stream.defaultReadObject();
		if (resourceList == null) {
			resourceList = new ResourceList();
		}
		if (thumbnail == null) {
			thumbnail = new Thumbnail();
		}
	}

	/**
	 * Reads the screen orientation of a saved animation
	 * @param file		File object of the animation
	 * @throws IOException
	 */
	public static int readOrientation(File file) throws IOException {
		return AppUtils.readOrientation(file);
	}

	/**
	 * Sets a static instance of an Animation object
	 * If an instance is already active, it is cleared.
	 * @param animation		An animation to insert as the current one
	 */
	public static void setDefaultAnimation(Animation animation) {
		// The old instance is emptied even if other code still holds it. Passing the current
		// instance again clears it as well.
		if (instance != null) instance.clear();
		instance = animation;
	}

	/**
	 * Writes an animation into the root directory of the graphics environment
	 * @param fileName					Name of the animation
	 * @param animation					Animation containing the objects
	 * @throws IOException				Write errors
	 */
	public static void write(Animation animation, String fileName)
			throws IOException {
		
		AnimationWriter.writeAnimation(animation,
				((GraphicsEnvironment) GraphicsEnvironment.getInstance()).getRootDir(),
				fileName);
		
	}

	/**
	 * Write the object to output stream
	 * @param p_stream
	 */
	private void writeObject(ObjectOutputStream p_stream) throws IOException {
		p_stream.defaultWriteObject();
	}

	/**
	 * Adds a resource to this animation
	 * @param resource		Resource object to add
	 * @return				The unique id generated for the object
	 */
	public int addResource(GraphicItem resource) {
		// Takes the lowest unused id starting at 1. For example, existing ids 1, 2 and 4 give 3.
		// size() + 1 is only the starting value in case the scan finds nothing. Each probe rescans
		// the list, so the cost grows quadratically with the number of resources.
		int id = resourceList.size() + 1;
		for (int n = 1; n < Integer.MAX_VALUE; n++) {
			if (getResource(n) == null) {
				id = n;
				break;
			}
		}
		resource.setId(id);
		resourceList.add(resource);
		return id;
	}
	
	/** Cleans the unused resources */
	public void cleanResources() {
		if (resourceList == null) return;
		// A resource is kept only if at least one frame uses its id as the background. Indices
		// stay below size(), so get() never appends a frame here.
		for (int r = 0; r < resourceList.size(); r++) {
			boolean found = false;
			GraphicItem resource = resourceList.get(r);
			for (int f = 0; f < size(); f++) {
				Frame frame = get(f);
				if (frame.getBackgroundResourceId() == resource.getId()) {
					found = true;
				} else {
					found = false;
				}
				if (found) {
					break;
				}
			}
			if (!found) {
				resourceList.remove(r);
				// Stay on the same index, the next resource has moved into it
				r--;
			}
		}
	}
	
	/** Clear the Animation object of internal references */
	public void clear() {
		// Frames are cleared one by one before the list itself is emptied. The finally block
		// requests garbage collection even if a step throws.
		try {
			file = null;
			scaleX = 1.0f;
			scaleY = 1.0f;
			thumbnail.clear();
			if (resourceList != null) resourceList.clear();
			for (int n = 0; n < size(); n++) {
				get(n).clear();
			}
			super.clear();
		} finally {
			System.gc();
		}
	}
	
	/** Returns the frame at the index, appending a new frame if the index is past the end */
	public Frame get(int n) {
		// Only one frame is appended, and its index is size(). For example, with 3 frames get(3)
		// appends frame 3, but get(5) appends frame 3 and then throws IndexOutOfBoundsException.
		// Negative indices throw as well.
		if (n >= size()) {
			add(new Frame(size(), thumbnail.backgroundColor));
		}
		return super.get(n);
	}
	
	/** Returns the author of this animation */
	public String getAuthor() {
		return thumbnail.author;
	}
	
	/** Returns the background color of this animation */
	public int getBackgroundColor() {
		return thumbnail.backgroundColor;
	}

	/** Returns the brush size of this animation */
	public int getBrushSize() {
		return thumbnail.brushSize;
	}
	
	/** Returns the delay of this animation */
	public int getDelay() {
		return thumbnail.delay;
	}
	
	/** Returns the saved file of this animation */
	public File getFile() {
		return file;
	}
	
	/** Returns the foreground color of this animation */
	public int getForegroundColor() {
		return thumbnail.foregroundColor;
	}
	
	/** Returns the fps of this animation */
	public int getFps() {
		return thumbnail.getFps();
	}

	/** Returns the readable filename of this animation */
	public String getFriendlyFilename() {
		String fileName;
		if (file == null) fileName = ""; else
			fileName = file.getName();
			// The extension check ignores case and cuts at the first occurrence. "Walk.STD"
			// becomes "Walk" and "a.std.std" becomes "a". With no file the result is "".
			if (fileName.toLowerCase(Locale.getDefault()).endsWith(Animation.FILE_EXTENSION)) {
			fileName = fileName.substring(0, fileName.toLowerCase(
					Locale.getDefault()).
					indexOf(Animation.FILE_EXTENSION));
		}
		return fileName;
	}
	
	/** Returns the height of this animation */
	public int getHeight() {
		return thumbnail.height;
	}

	/** Returns the name of this animation */
	public String getName() {
		return thumbnail.name;
	}
	
	/** Returns the screen orientation of this animation */
	public int getOrientation() {
		return thumbnail.orientation;
	}
	
	/**
	 * Gets the resource with the specified id
	 * @param id		ID of the resource
	 */
	public GraphicItem getResource(int id) {
		if (resourceList != null) {
			for (GraphicItem item : resourceList) {
				if (item.getId() == id) {
					return item;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/** Get the calculated Scale X of this animation*/
	public float getScaleX() {
		return scaleX;
	}
	
	/** Get the calculated Scale Y of this animation*/
	public float getScaleY() {
		return scaleY;
	}
	
	/** Returns the client which was used to create this animation */
	public String getStickdrawClient() {
		return thumbnail.stickdrawClient;
	}

	/** Returns the name of the client which was used to create this animation */
	public String getStickdrawClientName() {
		return thumbnail.stickdrawClientName;
	}

	/** Returns the thumbnail of this animation */
	public Thumbnail getThumbnail() {
		return thumbnail;
	}
	
	/** Returns the time this animation was created */
	public long getTimeCreated() {
		return thumbnail.timeCreated;
	}

	/** Returns the time this animation was last modified */
	public long getTimeModified() {
		return thumbnail.timeModified;
	}

	/**
	 * Returns the STD version used by this animation
	 */
	public String getVersion() {
		return thumbnail.version;
	}

	/** Returns the width of this animation */
	public int getWidth() {
		return thumbnail.width;
	}
	
	/** Returns true if this animation needs to be resized */
	public boolean needScaling() {
		// Exact float comparison. Any factor that is not exactly 1.0 triggers scaling.
		return (scaleY != 1.0f) || (scaleX != 1.0f);
	}
	
	/** Creates a new animator for this animation and attaches the listener to it */
	public AnimationPlayer prepareAnimator(PlaybackListener listener) {
		// Each call replaces the previous player for this animation.
		animator = new AnimationPlayer(this);
		return animator.attach(listener);
	}
	
	/** Scale all objects to fit the screen size */
	public void scale() {
		// Applies the factors already stored by setWidth or setHeight to every frame item, then
		// resets them so a second call does nothing. Unlike scale(int, int), resources are not
		// scaled here.
		if (needScaling()) {
			for (int n = 0; n < size(); n++) {
				for (int m = 0; m < get(n).size(); m++) {
					get(n).get(m).scale(scaleX, scaleY);
				}
			}
			thumbnail.width = AppUtils.getScreenWidth(thumbnail.orientation);
			thumbnail.height = AppUtils.getScreenHeight(thumbnail.orientation);
			scaleX = 1.0f;
			scaleY = 1.0f;
		}
	}
	
	/** Scale all objects according to specified size */
	public void scale(int newWidth, int newHeight) {
		// Outside portrait the larger value is always used as the width. A request of (320, 480)
		// is treated as (480, 320).
		if (thumbnail.orientation != Configuration.ORIENTATION_PORTRAIT) {
			if (newWidth < newHeight) {
				int temp = newWidth;
				newWidth = newHeight;
				newHeight = temp;
			}
		}
		// Float division. Going from a width of 320 to 640 gives scaleX 2.0.
		scaleX = (float) newWidth / thumbnail.width;
		scaleY = (float) newHeight / thumbnail.height;
		if (needScaling()) {
			for (int n = 0; n < size(); n++) {
				Frame frame = get(n);
				for (int m = 0; m < frame.size(); m++) {
					frame.get(m).scale(scaleX, scaleY);
				}
			}
			if (resourceList != null) {
				for (GraphicItem item : resourceList) {
					item.scale(scaleX, scaleY);
				}
			}
			// The factors are reset because the items and resources already carry them, and the
			// stored size now matches the new one.
			scaleX = 1.0f;
			scaleY = 1.0f;
			thumbnail.width = newWidth;
			thumbnail.height = newHeight;
		}
	}
	
	/** Set the author of this animation */
	public void setAuthor(String author) {
		thumbnail.author = author;
	}
	
	/** Set the background color of this animation */
	public void setBackgroundColor(int color) {
		thumbnail.backgroundColor = color;
	}

	/** Set the brush size of this animation */
	public void setBrushSize(int brushSize) {
		thumbnail.brushSize = brushSize;
	}

	/** Set the delay of this animation */
	public void setDelay(int delay) {
		thumbnail.delay = delay;
	}

	/** Set the actual saved file of this animation, adding the extension if missing */
	public void setFile(File file) {
		// The extension is added only when missing, ignoring case, so "walk" becomes "walk.std" in
		// the same parent directory.
		if (!file.getName().toLowerCase(Locale.getDefault()).endsWith(Animation.FILE_EXTENSION)) {
			this.file = new File(file.getParent(), file.getName() + Animation.FILE_EXTENSION);
		} else {
			this.file = file;
		}
	}

	/** Set the foreground color of this animation */
	public void setForegroundColor(int color) {
		thumbnail.foregroundColor = color;
	}

	/** Set the height of this animation and recalculate scale Y */
	public void setHeight(int height) {
		thumbnail.height = height;
		// Float ratio of the screen height to the animation height. A height of 0 gives Infinity
		// rather than an exception.
		scaleY = (float) AppUtils.getScreenHeight(thumbnail.orientation) / (float) thumbnail.height;
	}
	
	/** Set the name of this animation */
	public void setName(String name) {
		thumbnail.name = name;
	}
	
	/** Set the screen orientation of this animation */
	public void setOrientation(int orientation) {
		thumbnail.orientation = orientation;
		// The swap happens only when leaving portrait with width < height, so width is always >=
		// height outside portrait. The scale factors are swapped too so they stay on the same
		// axes. Returning to portrait swaps nothing.
		if (thumbnail.orientation != Configuration.ORIENTATION_PORTRAIT) {
			if (thumbnail.width < thumbnail.height) {
				// Swap width and height
				int temp = thumbnail.width;
				thumbnail.width = thumbnail.height;
				thumbnail.height = temp;

				float tempFloat = scaleX;
				scaleX = scaleY;
				scaleY = tempFloat;
			}
		}
	}

	/** Set Scale X */
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	
	/** Set Scale Y */
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	
	/** Set the client which was used to create this animation */
	public void setStickdrawClient(String stickdrawClient) {
		thumbnail.stickdrawClient = stickdrawClient;
	}

	/** Set the name of the client which was used to create this animation */
	public void setStickdrawClientName(String stickdrawClientName) {
		thumbnail.stickdrawClientName = stickdrawClientName;
	}

	/** Set the time this animation was created */
	public void setTimeCreated(long timeCreated) {
		thumbnail.timeCreated = timeCreated;
	}

	/** Set the time this animation was last modified */
	public void setTimeModified(long timeModified) {
		thumbnail.timeModified = timeModified;
	}
	
	/** Set the STD version of this animation */
	public void setVersion(String version) {
		thumbnail.version = version;
	}

	/** Set the width of this animation and recalculate scale X */
	public void setWidth(int width) {
		thumbnail.width = width;
		scaleX = (float) AppUtils.getScreenWidth(thumbnail.orientation) / (float) thumbnail.width;
	}

	/** Animation properties */
	public static class Thumbnail implements ISerializable {

		/** Generated serial version UID */
		private static final long serialVersionUID = -1516343830206653135L;
	
		/** Animation name */
		String name = DEFAULT_NAME;
	
		/** Animation author */
		String author = DEFAULT_AUTHOR;
	
		/** STD version */
		String version = "5.1";

		/** Client that created the animation */
		String stickdrawClient = "";
	
		/** Name of the client that created the animation */
		String stickdrawClientName = "";
	
		/** Background color */
		int backgroundColor = DEFAULT_COLOR_BACKGROUND;
	
		/** Foreground color */
		int foregroundColor = DEFAULT_COLOR_FOREGROUND;
	
		/** Delay between frames in milliseconds */
		int delay = DEFAULT_DELAY;
	
		/** Brush size */
		int brushSize = DEFAULT_BRUSH_SIZE;
	
		/** Device screen orientation */
		int orientation = DEFAULT_SCREEN_ORIENTATION;
	
		/** Animation width in pixels */
		int width = AppUtils.getScreenWidth();
	
		/** Animation height in pixels */
		int height = AppUtils.getScreenHeight();
	
		/** Time this animation was created */
		long timeCreated = System.currentTimeMillis();

		/** Time of most recent modification */
		long timeModified = System.currentTimeMillis();
	
		/**
		 * All fields are non-transient, so default serialization writes and restores every property.
		 */
		private void readObject(ObjectInputStream aInputStream)
				throws IOException, ClassNotFoundException {
			aInputStream.defaultReadObject();
		}

		private void writeObject(ObjectOutputStream aOutputStream)
				throws IOException {
			aOutputStream.defaultWriteObject();
		}
	
		/**
		 * Resets every property to its default. Unlike a new instance, the client fields are filled
		 * with the running device's identity instead of being left empty.
		 */
		public void clear() {
			name = DEFAULT_NAME;
			author = DEFAULT_AUTHOR;
			version = "5.1";
			backgroundColor = DEFAULT_COLOR_BACKGROUND;
			foregroundColor = DEFAULT_COLOR_FOREGROUND;
			delay = DEFAULT_DELAY;
			brushSize = DEFAULT_BRUSH_SIZE;
			orientation = DEFAULT_SCREEN_ORIENTATION;
			width = AppUtils.getScreenWidth();
			height = AppUtils.getScreenHeight();
			// The two timestamps are read from the clock separately and may differ slightly.
			timeCreated = System.currentTimeMillis();
			timeModified = System.currentTimeMillis();
			stickdrawClient = "Android";
			// Build.DEVICE, MODEL and PRODUCT are joined with single spaces.
			stickdrawClientName = Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT;
		}
	
		public String getAuthor() {
			return author;
		}
	
		public int getBackgroundColor() {
			return backgroundColor;
		}

		public int getBrushSize() {
			return brushSize;
		}
	
		public int getDelay() {
			return delay;
		}
	
		public int getForegroundColor() {
			return foregroundColor;
		}
	
		public int getFps() {
			// Rounds up, so a delay of 200 gives 5 fps and a delay of 300 gives 4. A delay of 0 gives
			// Infinity, which the int cast turns into Integer.MAX_VALUE.
			return (int) Math.ceil(1000.0f / delay);
		}
	
		public int getHeight() {
			return height;
		}
	
		public String getName() {
			return name;
		}
	
		public int getOrientation() {
			return orientation;
		}

		public String getStickdrawClient() {
			return stickdrawClient;
		}

		public String getStickdrawClientName() {
			return stickdrawClientName;
		}

		public long getTimeCreated() {
			return timeCreated;
		}

		public long getTimeModified() {
			return timeModified;
		}

		public String getVersion() {
			return version;
		}

		public int getWidth() {
			return width;
		}

		public void setAuthor(String author) {
			this.author = author;
		}
	
		public void setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
		}

		public void setBrushSize(int brushSize) {
			this.brushSize = brushSize;
		}
	
		public void setDelay(int delay) {
			this.delay = delay;
		}
	
		public void setForegroundColor(int foregroundColor) {
			this.foregroundColor = foregroundColor;
		}
	
		public void setHeight(int height) {
			this.height = height;
		}
	
		public void setName(String name) {
			this.name = name;
		}
	
		public void setOrientation(int orientation) {
			this.orientation = orientation;
		}

		public void setStickdrawClient(String stickDrawClient) {
			this.stickdrawClient = stickDrawClient;
		}

		public void setStickdrawClientName(String stickDrawClientName) {
			this.stickdrawClientName = stickDrawClientName;
		}
	
		public void setTimeCreated(long timeCreated) {
			this.timeCreated = timeCreated;
		}
	
		public void setTimeModified(long timeModified) {
			this.timeModified = timeModified;
		}
	
		public void setVersion(String version) {
			this.version = version;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	
	}

	/** List of resources */
	public static class ResourceList extends LinkedList<GraphicItem>
			implements ISerializable {

		/** Generated serial version UID */
		private static final long serialVersionUID = -4000508106423115951L;
	
	}

}
