/*
 * The static read and readOrientation open a .std zip, deserialize the Animation and its thumbnail
 * from fixed entries, rebuild resources from entries under a resource prefix, and detect
 * orientation from marker entries. The instance method load parses an XML document frame by frame
 * on the caller's thread and reports through an EncodingProgressListener. Its volatile loading
 * flag lets cancel() from another thread stop it between frames. Both name helpers delegate to
 * FileNameUtils.removeExtension.
 */
package com.raltaria.creator.io;

import android.content.res.Configuration;
import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.EncodingProgressListener;
import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.Background;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.GraphicPath;
import com.raltaria.creator.stickdraw.graphics.GraphicPoint;
import com.raltaria.creator.stickdraw.graphics.GraphicsEnvironment;
import com.raltaria.creator.stickdraw.graphics.IPaintable;
import com.raltaria.creator.stickdraw.graphics.Image;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads animations: the .std files AnimationWriter writes, and the old StickFigures .xml files
 */
public class AnimationLoader {

	/** Is loading flag */
	private volatile boolean loading = false;

	/**
	 * Reads a saved animation (or background) with its properties and resources
	 */
	public static Animation read(File file) throws IOException, ClassNotFoundException {
		// The finally block closes the zip on every path; closing a ZipFile also closes the
		// streams from its getInputStream, including the ObjectInputStreams below.
		ZipFile zip = new ZipFile(file);
		try {
			Animation animation = (Animation) new ObjectInputStream(zip.getInputStream(
					zip.getEntry(Animation.ZIPENTRY_ANIMATION_NAME))).readObject();
			animation.thumbnail = (Animation.Thumbnail) new ObjectInputStream(zip.getInputStream(
					zip.getEntry(Animation.ZIPENTRY_ANIMATION_THUMBNAIL_NAME))).readObject();
			animation.setFile(file);
			// Transient fields come back as 0
			animation.setScaleX(1.0f);
			animation.setScaleY(1.0f);

			// Resources keep their own ids, which the frames refer to
			String prefix = Animation.ZIPENTRY_ANIMATION_RESOURCE_DIR + Animation.ZIPENTRY_ANIMATION_RESOURCE_PREFIX;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entries are visited in archive order and only those under the resource prefix
				// count; .std entries are serialized Background objects, .png entries become Image
				// objects, other suffixes are skipped.
				if (!entry.getName().startsWith(prefix)) continue;
				if (entry.getName().endsWith(".std")) {
					animation.resourceList.add((Background) new ObjectInputStream(zip.getInputStream(entry)).readObject());
				} else if (entry.getName().endsWith(".png")) {
					// The picture lives in a temp file, as Image.setBitmap would leave it
					File temp = File.createTempFile("bmp", ".png", ((GraphicsEnvironment) GraphicsEnvironment.getInstance()).getTempDir());
					InputStream is = zip.getInputStream(entry);
					OutputStream os = new BufferedOutputStream(new FileOutputStream(temp));
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
					os.close();
					is.close();

					Image image = new Image();
					// The id is the entry name after the prefix without its extension: prefix +
					// "12.png" gives id 12. A non-numeric name throws NumberFormatException, which
					// leaves read after the zip is closed.
					image.setId(Integer.parseInt(stripExtension(entry.getName().substring(prefix.length()))));
					image.setTempFile(temp);
					animation.resourceList.add(image);
				}
			}
			return animation;
		} finally {
			zip.close();
		}
	}

	/**
	 * Reads the screen orientation of a saved animation: 1 portrait, 2 landscape, -1 unknown
	 */
	public static int readOrientation(File file) throws IOException {
		ZipFile zip = new ZipFile(file);
		try {
			// Portrait is checked first, so an archive holding both markers reads as portrait.
			if (zip.getEntry(Animation.ZIPENTRY_ANIMATION_ORIENTATION_PORTRAIT) != null) {
				return Configuration.ORIENTATION_PORTRAIT;
			} else if (zip.getEntry(Animation.ZIPENTRY_ANIMATION_ORIENTATION_LANDSCAPE) != null) {
				return Configuration.ORIENTATION_LANDSCAPE;
			}
			return -1;
		} finally {
			zip.close();
		}
	}

	/** Returns the file name without its extension */
	public static String getBaseName(File file) {
		return FileNameUtils.removeExtension(file.getName());
	}

	/** Returns the name without its extension */
	public static String stripExtension(String name) {
		return FileNameUtils.removeExtension(name);
	}

	/**
	 * Lists the files whose names end with one of the extensions, ignoring case.
	 * Returns null when the folder cannot be listed.
	 */
	public static File[] listFilesByExtension(File dir, String[] extensions) {
		// listFiles returns null when dir is not a folder or cannot be read, and that null is
		// passed on rather than an empty array.
		File[] files = dir.listFiles();
		if (files == null) return null;
		List<File> list = new ArrayList<File>();
		for (File file : files) {
			for (String extension : extensions) {
				// A plain suffix test on lower-cased names, with Locale.US so case mapping doesn't
				// vary by device language: "A.XML" matches ".xml", and an extension given without
				// a dot also matches names merely ending in those letters.
				if (file.getName().toLowerCase(Locale.US).endsWith(extension.toLowerCase(Locale.US))) {
					list.add(file);
					break;
				}
			}
		}
		return list.toArray(new File[list.size()]);
	}

	/**
	 * Converts an old StickFigures .xml animation on the caller's thread:
	 * &lt;animation&gt; / &lt;frame&gt; / &lt;path&gt; / &lt;point&gt; elements whose attributes
	 * are the model's own fields; a missing attribute keeps the model's value.
	 * The animation given to onComplete has its file set to the xml's base name.
	 */
	public void load(File xml, Map<String, Object> options, EncodingProgressListener<Animation> listener) {
		// Set before parsing so that cancel() from another thread, which clears it, can stop the
		// frame loop.
		loading = true;
		Animation animation;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
			// getAttribute returns "" for a missing attribute, which parseInt turns into the
			// default, so an unmarked file loads as portrait.
			animation = Animation.prepareNew(AppUtils.parseInt(root.getAttribute("orientation"), Configuration.ORIENTATION_PORTRAIT));
			if (root.hasAttribute("name")) animation.setName(root.getAttribute("name"));
			if (root.hasAttribute("author")) animation.setAuthor(root.getAttribute("author"));
			// The width and height attributes size the thumbnail, defaulting to the new
			// animation's own width and height.
			animation.getThumbnail().setWidth(AppUtils.parseInt(root.getAttribute("width"), animation.getWidth()));
			animation.getThumbnail().setHeight(AppUtils.parseInt(root.getAttribute("height"), animation.getHeight()));
			animation.setDelay(AppUtils.parseInt(root.getAttribute("delay"), animation.getDelay()));
			animation.setBackgroundColor(AppUtils.parseInt(root.getAttribute("backgroundColor"), animation.getBackgroundColor()));
			animation.setForegroundColor(AppUtils.parseInt(root.getAttribute("foregroundColor"), animation.getForegroundColor()));
			animation.setBrushSize(AppUtils.parseInt(root.getAttribute("brushSize"), animation.getBrushSize()));

			NodeList frames = root.getElementsByTagName("frame");
			// The maximum is the last zero-based index passed to onProgress: three frames give 2
			// and then progress 0, 1, 2; no frames give -1.
			listener.onMaxProgress(frames.getLength() - 1);
			for (int f = 0; f < frames.getLength() && loading; f++) {
				Element frameElement = (Element) frames.item(f);
				Frame frame = animation.get(f);
				frame.setBackgroundColor(AppUtils.parseInt(frameElement.getAttribute("backgroundColor"), frame.getBackgroundColor()));
				frame.setForegroundColor(AppUtils.parseInt(frameElement.getAttribute("foregroundColor"), frame.getForegroundColor()));
				frame.setDelay(AppUtils.parseInt(frameElement.getAttribute("delay"), frame.getDelay()));

				NodeList paths = frameElement.getElementsByTagName("path");
				for (int p = 0; p < paths.getLength(); p++) {
					Element pathElement = (Element) paths.item(p);
					// Missing path attributes default to the animation-level foreground colour and
					// brush size, not the frame's, and mode to IPaintable.NORMAL.
					GraphicPath path = new GraphicPath(
							AppUtils.parseInt(pathElement.getAttribute("color"), animation.getForegroundColor()),
							AppUtils.parseInt(pathElement.getAttribute("brushSize"), animation.getBrushSize()),
							AppUtils.parseInt(pathElement.getAttribute("mode"), IPaintable.NORMAL));
					NodeList points = pathElement.getElementsByTagName("point");
					for (int n = 0; n < points.getLength(); n++) {
						Element point = (Element) points.item(n);
						// x and y have no default: a missing one is "", Float.parseFloat throws,
						// and the catch below reports it through onError. A missing type makes the
						// first point MOVE and the rest NONE.
						path.add(new GraphicPoint(Float.parseFloat(point.getAttribute("x")), Float.parseFloat(point.getAttribute("y")),
								AppUtils.parseInt(point.getAttribute("type"), n == 0 ? GraphicPoint.MOVE : GraphicPoint.NONE)));
					}
					path.init();
					frame.add(path);
				}
				listener.onProgress(f);
			}
			// The file is the xml's folder plus its base name without extension: /sd/walk.xml
			// gives /sd/walk.
			animation.setFile(new File(xml.getParentFile(), getBaseName(xml)));
		} catch (Exception e) {
			// Any failure, parse errors included, clears the flag before onError, so isLoading()
			// is false inside the callback.
			loading = false;
			listener.onError(e);
			return;
		}

		// A cancelled load reports nothing more
		if (loading) {
			loading = false;
			listener.onComplete(animation);
		}
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Takes effect when the frame loop next checks the flag, so the frame in progress finishes
	 * first.
	 */
	public void cancel() {
		loading = false;
	}
}
