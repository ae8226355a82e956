package com.raltaria.creator.stickdraw;

import com.raltaria.creator.stickdraw.graphics.Frame;

/**
 * The editor's clipboard, shared by all frames. It holds detached copies, so later edits of the
 * source frame don't change what is pasted. Layers: 0 frame (paths and background), 1 foreground
 * (paths), 2 background (resource id).
 */
public final class CopyPaster {

	private static final CopyPaster instance = new CopyPaster();

	/** The copied paths, with the source's background when wholeFrame is set. */
	private Frame frame = null;
	private boolean wholeFrame = false;
	private int backgroundResourceId = -1;
	/** Layer of the last copy, -1 before anything was copied. */
	private int lastLayer = -1;

	private CopyPaster() {
	}

	public static CopyPaster instance() {
		return instance;
	}

	/**
	 * @param wholeFrame true copies paths and background, false the paths only
	 */
	public void copy(Frame source, boolean wholeFrame) {
		this.frame = source.copy(true);
		this.wholeFrame = wholeFrame;
		lastLayer = wholeFrame ? 0 : 1;
	}

	public void copy(int backgroundResourceId) {
		this.backgroundResourceId = backgroundResourceId;
		lastLayer = 2;
	}

	/** Pastes what was copied last; false when nothing was copied yet. */
	public boolean pasteLastInto(Frame target) {
		return lastLayer != -1 && pasteInto(target, lastLayer);
	}

	/**
	 * Adds the copied paths to the target (layer 0 and 1) and, for layer 0, gives it the copied
	 * background; layer 2 sets the copied background resource. Returns false when the clipboard
	 * holds nothing for that layer.
	 */
	public boolean pasteInto(Frame target, int layer) {
		switch (layer) {
		case 0:
			if (frame == null || !wholeFrame) {
				return false;
			}
			target.setBackgroundColor(frame.getBackgroundColor());
			target.setBackgroundResourceId(frame.getBackgroundResourceId());
			target.addAll(frame.copy(true));
			return true;
		case 1:
			if (frame == null) {
				return false;
			}
			target.addAll(frame.copy(true));
			return true;
		case 2:
			if (backgroundResourceId == -1) {
				return false;
			}
			target.setBackgroundResourceId(backgroundResourceId);
			return true;
		default:
			return false;
		}
	}
}
