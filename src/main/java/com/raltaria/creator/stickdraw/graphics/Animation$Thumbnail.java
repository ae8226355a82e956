package com.raltaria.creator.stickdraw.graphics;

import android.os.Build;

import com.raltaria.creator.stickdraw.graphics.io.ISerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Animation properties */
public class Animation$Thumbnail implements ISerializable {

	/** Generated serial version UID */
	private static final long serialVersionUID = -1516343830206653135L;
	
	/** Animation name */
	String name = "Animation";
	
	/** Animation author */
	String author = "Anonymous";
	
	/** STD version */
	String version = "5.1";

	/** Client that created the animation */
	String stickdrawClient = "";
	
	/** Name of the client that created the animation */
	String stickdrawClientName = "";
	
	/** Background color */
	int backgroundColor = -1;
	
	/** Foreground color */
	int foregroundColor = -16777216;
	
	/** Delay between frames in milliseconds */
	int delay = 200;
	
	/** Brush size */
	int brushSize = 10;
	
	/** Device screen orientation */
	int orientation = 1;
	
	/** Animation width in pixels */
	int width = android.support.v4.a.a.getScreenWidth();
	
	/** Animation height in pixels */
	int height = android.support.v4.a.a.getScreenHeight();
	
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
		name = "Animation";
		author = "Anonymous";
		version = "5.1";
		backgroundColor = -1;
		foregroundColor = -16777216;
		delay = 200;
		brushSize = 10;
		orientation = 1;
		width = android.support.v4.a.a.getScreenWidth();
		height = android.support.v4.a.a.getScreenHeight();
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
	
};
