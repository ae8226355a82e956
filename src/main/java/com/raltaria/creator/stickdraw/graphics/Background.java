package com.raltaria.creator.stickdraw.graphics;

import android.support.v4.a.AppUtils;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.graphics.io.AnimationWriter;
import com.raltaria.creator.stickdraw.graphics.io.ISerializable;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * Represents the background resource
 * A single-frame animation that is also its own graphic item
 * Only one resource is kept at a time - whenever another one is
 * added, the previous one is replaced
 * 
 */
public class Background extends Animation implements
		GraphicItem, ISerializable {

	/** Generated serial version UID */
	private static final long serialVersionUID = 1575543391376951812L;

	/** Graphic item id */
	private int id;

	/** Frame that will hold this Background object */
	private Frame frame;

	/** Constructor */
	public Background() {
		super();
		// initialize() is also called after read(), so every step in it is guarded for objects
		// that already exist.
		initialize();
	}

	/** Makes sure the internal objects and the single frame exist */
	private void initialize() {
		if (thumbnail == null) thumbnail = new Thumbnail();
		if (resourceList == null) resourceList = new ResourceList();
		if (frame == null) {
			frame = new Frame(1);
		}
		// Uses super.size() and super.add() because the overrides below always report 1 and refuse
		// additions.
		if (super.size() == 0) {
			super.add(frame);
		}
		// The name is overwritten on every initialize(), so a loaded background always takes the
		// current string resource.
		thumbnail.setName(AppUtils.getString(R.string.background));
	}

	/**
	 * Prepares a new Animation object with the specified screen orientation
	 */
	public static Animation prepareNew(int orientation) {
		Animation animation = new Background();
		animation.setOrientation(orientation);
		animation.setWidth(AppUtils.getScreenWidth(orientation));
		animation.setHeight(AppUtils.getScreenHeight(orientation));
		return animation;
	}

	/**
	 * Reads a saved background
	 * @param file		File object of the background
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Background read(File file)
			throws IOException, ClassNotFoundException {
		
		// Throws ClassCastException if the file holds a plain Animation.
		Background background = (Background) AppUtils.read(file);
		
		background.initialize();
		
		return background;
		
	}

	/**
	 * Writes a background into the output directory of the graphics environment
	 * @param fileName					Name of the background
	 * @param animation					Background to write
	 * @throws IOException				Write errors
	 */
	public static void write(Background animation, String fileName)
			throws IOException {

		AnimationWriter.writeAnimation(animation,
				((GraphicsEnvironment) GraphicsEnvironment.getInstance()).getOutputDir(),
				fileName);

	}

	/** Prevent from adding to the list */
	public void add(int location, Frame object) {}

	/** Prevent from adding to the list */
	public boolean add(Frame object) {
		// Additions are ignored silently and never throw, so callers cannot tell them apart from a
		// full list.
		return false;
	}

	/** Prevent from adding to the list */
	public boolean addAll(int location, Collection<? extends Frame> collection) {
		return false;
	}

	/** Prevent from adding to the list */
	public boolean addAll(Collection<? extends Frame> collection) {
		return false;
	}

	/** Prevent from adding to the list */
	public void addFirst(Frame object) {};

	/** Prevent from adding to the list */
	public void addLast(Frame object) {};

	/**
	 * Add a resource to the list
	 * We restrict the resource list to only contain 1 item
	 */
	public int addResource(GraphicItem resource) {
		// Only one resource is kept. Any previous one is dropped and the new one always gets id 1.
		resourceList.clear();
		resource.setId(1);
		resourceList.add(resource);
		return resource.getId();
	}

	/** Always return the same frame */
	public Frame get(int index) {
		// The index is ignored and nothing is ever appended, unlike Animation.get.
		return frame;
	}

	/** Returns the graphic item id */
	public int getId() {
		return id;
	}

	/** Returns the only resource inside */
	public GraphicItem getResource(int id) {
		// The id is ignored, and the only resource is returned if there is one.
		return (resourceList.size() > 0 ? resourceList.get(0) : null);
	}

	/** Returns itself, since it is also its own resource */
	public Object getResource() {
		return this;
	}

	/** Prevent from adding to the list */
	public boolean offer(Frame object) {
		return false;
	}

	/** Prevent from adding to the list */
	public boolean offerFirst(Frame object) {
		return false;
	}

	/** Prevent from adding to the list */
	public boolean offerLast(Frame object) {
		return false;
	}

	/** Prevent from removing from the list */
	public Frame poll() {
		// Removal attempts return null or false exactly as an empty list would, and the held frame
		// stays in place.
		return null;
	}

	/** Prevent from removing from the list */
	public Frame pollFirst() {
		return null;
	}

	/** Prevent from removing from the list */
	public Frame pollLast() {
		return null;
	}

	/** Prevent from removing from the list */
	public Frame pop() {
		return null;
	}

	/** Prevent from adding to the list */
	public void push(Frame frame) {}

	/** Prevent from removing from the list */
	public Frame remove() {
		return null;
	}

	/** Prevent from removing an object from the list */
	public Frame remove(int index) {
		return null;
	}

	/** Prevent from removing an object from the list */
	public boolean remove(Object object) {
		return false;
	}

	/** Prevent from removing from the list */
	public Frame removeFirst() {
		return null;
	}

	/** Prevent from removing from the list */
	public boolean removeFirstOccurrence(Object object) {
		return false;
	}

	/** Prevent from removing from the list */
	public Frame removeLast() {
		return null;
	}

	/** Prevent from removing from the list */
	public boolean removeLastOccurrence(Object object) {
		return false;
	}

	/** Scale the first item of the frame by the given factors */
	public void scale(float scaleX, float scaleY) {
		// size() is always 1, so this check always passes. Only the first item of the frame is
		// scaled.
		if (size() > 0) {
			get(0).get(0).scale(scaleX, scaleY);
		}
	}

	/** Prevent from setting another object */
	public Frame set(int location, Frame object) {
		// No replacement happens and null is returned instead of the previous frame.
		return null;
	}

	/** Sets the graphic item id. */
	public void setId(int id) {
		this.id = id;
	}

	/** We always have only one frame */
	public int size() {
		// A fixed size of 1 makes the loops in Animation visit only the held frame. clear() is not
		// blocked, so Animation.clear() empties the underlying list while size() and get() still
		// report the held frame.
		return 1;
	}

}
