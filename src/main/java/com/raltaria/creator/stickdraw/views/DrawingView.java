package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.a.AppUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.UndoRedo;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.FramePainter;
import com.raltaria.creator.stickdraw.graphics.IPaintable;
import com.raltaria.creator.stickdraw.graphics.PaintStyle;

/**
 * View wrapper for a Canvas that renders the current animation frame and handles touch input on
 * it.
 */
public class DrawingView extends View implements DrawingController {

	/** Whether touch events are enabled. */
	private boolean touchEnabled = true;

	/** Whether this view has been optionally dirtied by a canvas edit. */
	private boolean changed = false;

	/** The frame index to apply changes to. */
	private int frameIndex = 0;
	/** A String for the frame index label. */
	private StringBuilder frameLabel = new StringBuilder();
	/** Y coordinate for the index label. */
	private int labelY = 10;

	/** Last X-coordinate of a touch event. */
	private float lastX = 0;
	/** Last Y-coordinate of a touch event. */
	private float lastY = 0;

	/** Minimum pressure level required to extend a stroke. */
	private float pressureThreshold = 0f;

	/** Whether this view's frame index label draws. */
	private boolean showFrameNumber = true;
	/** Whether to show ghosts of surrounding frames for onion skinning. */
	private boolean useOnionSkin = true;

	/** Eraser mode. */
	private boolean eraser = false;

	/** The current drawing bitmap for this view as backing store. */
	private Bitmap surfaceBitmap;
	/** A canvas wrapping the current drawing bitmap. */
	private Canvas bitmapCanvas;
	/** Whether currently defining a continuous line expanding in drag. */
	private boolean strokeActive = false;

	/** Graphics primitive renderer for this view. */
	private FramePainter drawer;

	/** Text rendering primitive for this view's frame number label. */
	private Paint textPaint;

    /** Non-zero hides the frame number label. */
    private int hideLabelMode;

	/**
	 * Create a new view and listen for touch events.
	 * 
	 * @param context
	 *            A context for rendering the animation output.
	 * @param attrs
	 *            Android XML attributes
	 */
	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In the layout editor drawer and textPaint stay null; onDraw checks isInEditMode before
		// using textPaint.
		if (!isInEditMode()) {
			drawer = new FramePainter();
			textPaint = StickDraw.createTextPaint();
		}
	}

	private void addStroke(PaintStyle style, boolean resetRedo) {
		changed = true;

		getCurrentFrame().add(drawer.newPath(style));
		drawer.setStyle(style);
		showFrame(frameIndex);
	}

	@Override
	public final void loadPreferences() {
		showFrameNumber = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.drawFrameNumber", true);
		useOnionSkin = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.useOnionSkinning", true);
		textPaint.setTextSize(StickDraw.getBannerHeight());

		// Any failure while redrawing is swallowed, so the preference values still apply when the
		// frame cannot be shown yet.
		try {
			showFrame(frameIndex);
		} catch (Exception e) {
			// Ignored.
		}
	}

	/** @param threshold Minimum pressure required to draw. */
	@Override
	public final void setPressureThreshold(float threshold) {
		pressureThreshold = threshold;
	}

	/**
	 * Displays the current frame label with supplementary layers overlaid.
	 * 
	 * @param index
	 *            Requested frame index.
	 */
	@Override
	public final void showFrame(int index) {
		// Undo history belongs to one frame, so it is dropped only when the shown frame changes.
		if (frameIndex != index) {
			frameIndex = index;
			UndoRedo.instance().clear();
		}

		// Touch handlers extend getLast(), so a frame is never left without a path.
		if (getCurrentFrame().size() == 0) {
			getCurrentFrame().add(drawer.newPath(drawer.getStyle()));
		}

		// Frame 0 has no previous frame to show as an onion skin.
		if (useOnionSkin) {
			drawer.drawFrame(bitmapCanvas, getCurrentFrame(), frameIndex > 0 ? StickDraw.getCurrentAnimation().get(frameIndex - 1) : null);
		} else {
			drawer.drawFrame(bitmapCanvas, getCurrentFrame(), null);
		}

		// Generate the frame index label.
		frameLabel.setLength(0);
		// The label is 1-based: index 0 of 3 frames reads "1 / 3".
		frameLabel.append(1 + frameIndex).append(" / ").append(StickDraw.getCurrentAnimation().size());

		// The bitmap changed outside onDraw, so a redraw is requested.
		invalidate();
	}

	/**
	 * Load a new specialized drawing brush.
	 * 
	 * @param style
	 *            The new brush type.
	 */
	@Override
	public final void addStroke(PaintStyle style) {
		addStroke(style, true);
	}

	/**
	 * Puts the view in eraser mode.
	 * 
	 * @param erase
	 *            Whether the drawer should now use the eraser brush.
	 */
	@Override
	public final void setEraser(boolean erase) {
		eraser = erase;
	}

	/**
	 * Retrieve the drawing helper.
	 * 
	 * @return An object which draws animations on this canvas.
	 */
	@Override
	public final FramePainter getDrawer() {
		return drawer;
	}

	/**
	 * Position this view's frame index label.
	 * 
	 * @param top
	 *            The vertical offset in pixels.
	 */
	@Override
	public final void setLabelY(int top) {
		labelY = top;
		// postInvalidate may be called from threads other than the UI thread.
		postInvalidate();
	}

	/**
	 * Clears the changed flag; the argument is ignored.
	 * 
	 * @param changed Unused.
	 */
	@Override
	public final void clearChanged(boolean changed) {
		this.changed = false;
	}

	@Override
	public final void createSurfaceBitmap() {
		// ARGB_8888 uses 4 bytes per pixel, e.g. 1080 x 1920 is about 8.3 MB. This has to run
		// before anything draws into bitmapCanvas.
		surfaceBitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(), AppUtils.getScreenHeight(),
				Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(surfaceBitmap);
	}

    @Override
	public final void setHideLabelMode(int mode) {
    	hideLabelMode = mode;
	}

    @Override
    public final void nextFrame() {
        if (frameIndex + 1 >= StickDraw.getCurrentAnimation().size()) {
            changed = true;
        }

        if (frameIndex <= StickDraw.getCurrentAnimation().size()) {
            showFrame(frameIndex + 1);
        }
    }

    @Override
    public final void previousFrame() {
        if (frameIndex > 0) {
            showFrame(frameIndex - 1);
        }
    }

    @Override
    public final boolean isEraser() {
        return eraser;
    }

    @Override
    public final boolean undo() {
        changed = true;
        try {
            // Paths of 2 or fewer points are dropped without entering the undo history, and undo
            // recurses to the path before them.
            IPaintable lastElement = getCurrentFrame().removeLast();

            if (lastElement.isEmpty() || lastElement.size() <= 2) {
                return undo();
            } else {
                UndoRedo.instance().undo(lastElement);
            }

            // A fresh path is appended so the next touch does not extend the path that came back.
            addStroke(drawer.getStyle(), true);
        } catch (Exception e) {
            // When nothing can be removed, the user is told and a fresh path still keeps the frame
            // drawable.
            Toast.makeText(getContext(), AppUtils.getString(R.string.error_no_undo), Toast.LENGTH_SHORT).show();
            addStroke(drawer.getStyle(), true);
            return false;
        }

        return true;
    }

    @Override
    public final boolean redo() {
        changed = true;
        try {
            IPaintable undoRedoElement = UndoRedo.instance().redo();
            // The redone path goes back on top, followed by a new empty path.
            getCurrentFrame().add(undoRedoElement);
            addStroke(drawer.getStyle(), true);
        } catch (Exception e) {
            Toast.makeText(getContext(), AppUtils.getString(R.string.error_no_redo), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public final void deleteFrame() {
        changed = true;
        // The animation always keeps at least one frame. Deleting the last of 3 frames leaves
        // index 1.
        if (StickDraw.getCurrentAnimation().size() > 1) {
            StickDraw.getCurrentAnimation().remove(frameIndex);
            // The same index now shows another frame, whose history this is not.
            UndoRedo.instance().clear();
            if (frameIndex == StickDraw.getCurrentAnimation().size()) {
                frameIndex--;
            }
        } else {
            clearFrame();
        }

        showFrame(frameIndex);
    }

    @Override
    public final void clearFrame() {
        changed = true;
        getCurrentFrame().clearChildren();
        // Unlike clearStrokes, this also restores the animation's background.
        getCurrentFrame().setBackgroundResourceId(-1);
        getCurrentFrame().setBackgroundColor(StickDraw.getCurrentAnimation().getBackgroundColor());
        showFrame(frameIndex);
    }

    @Override
    public final void clearStrokes() {
        changed = true;
        getCurrentFrame().clearChildren();
        showFrame(frameIndex);
    }

    @Override
    public final void resetBackground() {
        changed = true;
        getCurrentFrame().setBackgroundResourceId(-1);
        getCurrentFrame().setBackgroundColor(StickDraw.getCurrentAnimation().getBackgroundColor());
        showFrame(frameIndex);
    }

    @Override
    public final void insertFrameAfter() {
        changed = true;

        int index = frameIndex + 1;
        try {
            // If frameIndex + 1 is out of range, the frame is appended instead.
            StickDraw.getCurrentAnimation().add(index, new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        } catch (IndexOutOfBoundsException e) {
            StickDraw.getCurrentAnimation().add(new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        }
        showFrame(index);
    }

    @Override
    public final void insertFrameBefore() {
        changed = true;

        // The new frame takes the current index and the current frame moves one place right.
        int index = frameIndex >= 0 ? frameIndex : 0;
        try {
            StickDraw.getCurrentAnimation().add(index, new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        } catch (IndexOutOfBoundsException e) {
            StickDraw.getCurrentAnimation().add(new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        }
        // The new frame takes the current index, so the history shown there is dropped.
        UndoRedo.instance().clear();
        showFrame(index);
    }

    @Override
    public final int getFrameIndex() {
        return frameIndex;
    }

    @Override
	public void onDraw(Canvas canvas) {
		if (surfaceBitmap != null) {
			canvas.drawBitmap(surfaceBitmap, 0, 0, StickDraw.createStrokePaint());
		}

		// The label is drawn after the bitmap so it stays on top, with its baseline at labelY.
		if (!isInEditMode() && showFrameNumber && hideLabelMode == 0) {
			canvas.drawText(frameLabel.toString(), 10, labelY, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			// Returning true still consumes the event while touch input is disabled.
			return true;
		}

		synchronized (this) {
			final float x = event.getX();
			final float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!eraser) {
					IPaintable currentItem = getCurrentFrame().getLast();

					lastX = x;
					lastY = y;
					currentItem.moveTo(x, y);
					drawer.drawItem(bitmapCanvas, getCurrentFrame().getLast());
					invalidate();
					break;
				}

				lastX = x;
				lastY = y;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (eraser) {
					// A drag moves the whole frame by last minus current: from x 100 to x 110
					// translates by -10.
					float distanceX = lastX - x, distanceY = lastY - y;

					getCurrentFrame().translate(distanceX, distanceY);
					lastX = x;
					lastY = y;
					if (useOnionSkin) {
						drawer.drawFrame(bitmapCanvas, getCurrentFrame(), frameIndex > 0 ? StickDraw.getCurrentAnimation().get(frameIndex - 1)
								: null, false);
					} else {
						drawer.drawFrame(bitmapCanvas, getCurrentFrame(), null);
					}

					invalidate();
					break;
				}

				// Below the pressure threshold the pen is treated as lifted and only the subpath
				// start moves.
				strokeActive = event.getPressure() >= pressureThreshold;

				if (!strokeActive) {
					IPaintable currentItem = getCurrentFrame().getLast();
					lastX = x;
					lastY = y;
					currentItem.moveTo(x, y);
					drawer.drawItem(bitmapCanvas, getCurrentFrame().getLast());
					invalidate();
					break;
				}

				// Moves under 5 px on both axes are skipped. The stored point becomes the
				// midpoint: from (0,0) to (10,4) gives quadTo(0, 0, 5, 2), and the next move
				// starts from (5,2).
				if (Math.abs(x - lastX) >= 5.0f || Math.abs(y - lastY) >= 5.0f) {
					getCurrentFrame().getLast().quadTo(lastX, lastY, lastX = (x + lastX) / 2, lastY = (y + lastY) / 2);
					drawer.drawItem(bitmapCanvas, getCurrentFrame().getLast());
					// Inval braces ensure the redraw encapsulates the whole stroke width.
					invalidate((int) lastX - 80, (int) lastY - 80, (int) lastX + 80, (int) lastY + 80);
				}
				break;
			case MotionEvent.ACTION_UP:
				changed = true;

				// Each gesture ends with a new empty path, so every stroke is removed by undo on
				// its own.
				addStroke(drawer.getStyle(), true);
				strokeActive = false;
				break;
			}
		}

		return true;
	}

	@Override
	public final boolean isChanged() {
		return changed;
	}

	@Override
	public final Frame getCurrentFrame() {
		return StickDraw.getCurrentAnimation().get(frameIndex);
	}
}
