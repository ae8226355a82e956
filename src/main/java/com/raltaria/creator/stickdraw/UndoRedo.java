package com.raltaria.creator.stickdraw;

import com.raltaria.creator.stickdraw.graphics.IPaintable;

import java.util.LinkedList;

/**
 * Undo history of the drawing views: the paths removed by undo, most recent last. The views clear
 * it whenever another frame is shown.
 */
public final class UndoRedo {

	private static final UndoRedo instance = new UndoRedo();

	private final LinkedList<IPaintable> undone = new LinkedList<IPaintable>();

	private UndoRedo() {
	}

	public static UndoRedo instance() {
		return instance;
	}

	public void clear() {
		undone.clear();
	}

	/** Keeps a path that undo just removed from the frame. */
	public void undo(IPaintable removed) {
		undone.addLast(removed);
	}

	/**
	 * Returns the most recently undone path.
	 * 
	 * @throws java.util.NoSuchElementException when there is nothing to redo
	 */
	public IPaintable redo() {
		return undone.removeLast();
	}
}
