package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.a.AppUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.UndoRedo;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.FramePainter;
import com.raltaria.creator.stickdraw.graphics.IPaintable;
import com.raltaria.creator.stickdraw.graphics.PaintStyle;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

/**
 * Drawing surface that renders the current animation frame into a backing bitmap and handles
 * touch input on it.
 */
public class DrawingSurfaceView extends SurfaceView implements SurfaceHolder.Callback, DrawingController {

    /** Handles the off-thread rendering for this view. */
    private DrawingThread renderThread;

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
    /** Minimum distance between two points before a new Path vertex is added. */
    private int moveThreshold = 5;

    /** Minimum touch pressure required to extend a stroke. */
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

    /** This view's surface holder. */
    SurfaceHolder holder = getHolder();

    /**
     * Create a new view and listen for touch events.
     * 
     * @param context A context for rendering the animation output.
     * @param attrs Android XML attributes
     */
    public DrawingSurfaceView(Context context, AttributeSet attrs) {
        // The holder's callbacks start and stop the render thread as the surface comes and goes.
        super(context, attrs);

        holder.addCallback(this);

        // In the layout editor drawer and textPaint stay null, so only onDraw, which checks
        // isInEditMode, is safe to run there.
        if (!isInEditMode()) {
            drawer = new FramePainter();
            textPaint = StickDraw.createTextPaint();
        }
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
     * @param index Requested frame index.
     */
    @Override
    public final void showFrame(int index) {
        // Undo history belongs to one frame, so it is dropped whenever the shown frame changes,
        // not when the same frame is redrawn.
        if (frameIndex != index) {
            frameIndex = index;
            UndoRedo.instance().clear();
        }

        // Touch handlers extend getLast(), so a frame is never left without a path to draw into.
        if (getCurrentFrame().size() == 0) {
            getCurrentFrame().add(drawer.newPath(drawer.getStyle()));
        }

        // The previous frame is passed for onion skinning; frame 0 has none and gets null.
        if (useOnionSkin) {
            drawer.drawFrame(bitmapCanvas, getCurrentFrame(), frameIndex > 0 ? StickDraw.getCurrentAnimation().get(frameIndex - 1)
                    : null);
        } else {
            drawer.drawFrame(bitmapCanvas, getCurrentFrame(), null);
        }

        // Generate the frame index label.
        frameLabel.setLength(0);
        // The label is 1-based: index 0 of 3 frames reads "1 / 3".
        frameLabel.append(1 + frameIndex).append(" / ").append(StickDraw.getCurrentAnimation().size());
    }

    /**
     * Load a new specialised drawing brush.
     * 
     * @param style The new brush type.
     */
    @Override
    public final void addStroke(PaintStyle style) {
        // The frame takes the style's background, and the new empty path means the next touch
        // starts a separate stroke.
        changed = true;

        getCurrentFrame().setBackgroundColor(style.background);
        getCurrentFrame().add(drawer.newPath(style));
        drawer.setStyle(style);
        showFrame(frameIndex);
    }

    /**
     * Puts the view in eraser mode.
     * 
     * @param erase Whether the drawer should now use the eraser brush.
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
     * @param top The vertical offset in pixels.
     */
    @Override
    public final void setLabelY(int top) {
        labelY = top;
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
        // ARGB_8888 uses 4 bytes per pixel, e.g. 1080 x 1920 is about 8.3 MB. showFrame and the
        // touch handlers draw into bitmapCanvas, so this has to run before them.
        surfaceBitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(), AppUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(surfaceBitmap);
    }

    @Override
    public final void setHideLabelMode(int hideLabelMode) {
    }

    @Override
    public final void nextFrame() {
        // Reaching or passing the last index marks the view changed.
        if (frameIndex + 1 >= StickDraw.getCurrentAnimation().size()) {
            changed = true;
        }

        if (frameIndex <= StickDraw.getCurrentAnimation().size()) {
            showFrame(frameIndex + 1);
        }
    }

    @Override
    public final void previousFrame() {
        // Never steps below frame 0.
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
            addStroke(drawer.getStyle());
        } catch (Exception e) {
            // When nothing can be removed, the user is told and a fresh path still keeps the frame
            // drawable.
            ToastActivity.showShortToast(getContext(), AppUtils.getString(R.string.error_no_undo));
            addStroke(drawer.getStyle());
            return false;
        }

        return true;
    }

    @Override
    public final boolean redo() {
        changed = true;
        try {
            IPaintable undoRedoElement = UndoRedo.instance().redo();
            // The redone path goes back on top, then addStroke appends an empty path after it.
            getCurrentFrame().add(undoRedoElement);
            addStroke(drawer.getStyle());
        } catch (Exception e) {
            ToastActivity.showShortToast(getContext(), AppUtils.getString(R.string.error_no_redo));
            return false;
        }

        return true;
    }

    @Override
    public final void deleteFrame() {
        changed = true;
        // The animation always keeps at least one frame; the only frame is cleared instead of
        // removed.
        if (StickDraw.getCurrentAnimation().size() > 1) {
            StickDraw.getCurrentAnimation().remove(frameIndex);
            // The same index now shows another frame, whose history this is not.
            UndoRedo.instance().clear();
            // Deleting the last frame moves back one: with 3 frames, removing index 2 leaves size
            // 2 and index 1.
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

        // The new frame goes right after the current one; if that index is out of range it is
        // appended instead.
        int index = frameIndex + 1;
        try {
            StickDraw.getCurrentAnimation().add(index, new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        } catch (IndexOutOfBoundsException e) {
            StickDraw.getCurrentAnimation().add(new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        }
        showFrame(index);
    }

    @Override
    public final void insertFrameBefore() {
        changed = true;

        // The new frame takes the current index, pushing the current frame one place right, e.g.
        // inserting at 2 moves the old frame 2 to 3.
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
        // Are we inside an initialization method? Is the surface bitmap ready?
        if (canvas != null) {
            if (surfaceBitmap != null) {
                canvas.drawBitmap(surfaceBitmap, 0, 0, StickDraw.createStrokePaint());
            }

            if (showFrameNumber && !isInEditMode()) {
                canvas.drawText(frameLabel.toString(), 10, labelY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the event, so disabled touch input reaches no other
        // handler.
        if (!touchEnabled) {
            return true;
        }

        // All touch state updates happen under the view's monitor.
        synchronized (this) {
            final float x = event.getX();
            final float y = event.getY();

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!eraser) {
                    // Starts a new subpath on the frame's last path at the touch point.
                    IPaintable currentItem = getCurrentFrame().getLast();

                    lastX = x;
                    lastY = y;
                    currentItem.moveTo(x, y);
                    drawer.drawItem(bitmapCanvas, getCurrentFrame().getLast());
                }

                // In eraser mode only the anchor is recorded, so the first move measures from the
                // down point.
                lastX = x;
                lastY = y;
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
                        drawer.drawFrame(bitmapCanvas, getCurrentFrame(),
                                frameIndex > 0 ? StickDraw.getCurrentAnimation().get(frameIndex - 1) : null, false);
                    } else {
                        drawer.drawFrame(bitmapCanvas, getCurrentFrame(), null);
                    }

                    break;
                }

                // Below the pressure threshold the pen is treated as lifted.
                strokeActive = event.getPressure() >= pressureThreshold;

                if (!strokeActive) {
                    IPaintable currentItem = getCurrentFrame().getLast();
                    lastX = x;
                    lastY = y;
                    // A lifted pen only moves the subpath start, so no segment joins the points on
                    // either side of the lift.
                    currentItem.moveTo(x, y);
                    drawer.drawItem(bitmapCanvas, getCurrentFrame().getLast());

                    break;
                }

                // Moves under 5 px on both axes are skipped. Otherwise the last point is the
                // control and the midpoint is the end: from (0,0) to (10,4) gives quadTo(0, 0, 5,
                // 2).
                if (Math.abs(x - lastX) >= moveThreshold || Math.abs(y - lastY) >= moveThreshold) {
                    getCurrentFrame().getLast().quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                    lastX = x;
                    lastY = y;
                    drawer.drawItem(bitmapCanvas, getCurrentFrame().getLast());

                    // Inval braces ensure the redraw encapsulates the whole stroke width.
                    invalidate((int) lastX - 80, (int) lastY - 80, (int) lastX + 80, (int) lastY + 80);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger only marks the view changed; the same path stays current for
                // the next touch.
                changed = true;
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

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A Java thread cannot be started twice, so each new surface gets a new thread.
        renderThread = new DrawingThread(this);
        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        // The running flag is cleared first; join then blocks until the thread has ended, retrying
        // after each interrupt.
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // Try again shutting down the thread
            }
        }
        renderThread = null;
    }
}
