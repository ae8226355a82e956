/*
 * Bare signatures of the canvas operations that the editor calls; an implementing class supplies
 * all behavior, including what undo and redo's boolean results mean.
 */
package com.raltaria.creator.stickdraw.views;

import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.FramePainter;
import com.raltaria.creator.stickdraw.graphics.PaintStyle;

/** The drawing canvas as the editor sees it: frame navigation, strokes, undo and the label. */
public interface DrawingController {

	void loadPreferences();

	void setPressureThreshold(float threshold);

	void showFrame(int index);

	void addStroke(PaintStyle style);

	void setEraser(boolean erase);

	FramePainter getDrawer();

	void setLabelY(int top);

	void clearChanged(boolean changed);

	void createSurfaceBitmap();

	void setHideLabelMode(int mode);

	void nextFrame();

	void previousFrame();

	boolean isEraser();

	boolean undo();

	boolean redo();

	void deleteFrame();

	void clearFrame();

	void clearStrokes();

	void resetBackground();

	void insertFrameAfter();

	void insertFrameBefore();

	int getFrameIndex();

	boolean isChanged();

	Frame getCurrentFrame();
}
