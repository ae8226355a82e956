/*
 * Edits the frames of StickDraw's current animation on screen. Drawing goes into an off-screen
 * bitmap through the FramePainter, and onDraw copies that bitmap to the view and adds an "n /
 * total" frame label. The current frame's last path serves as the stroke in progress: touches
 * extend it, a finished stroke or edit appends a fresh empty path, and showFrame adds one if the
 * frame has none. Undo and redo use the shared UndoRedo instance, whose history is cleared when
 * the view moves to another frame index. createSurfaceBitmap must run before showFrame or any
 * touch, because both draw into primaryCanvas.
 */
package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.a.AppUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.UndoRedo;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.FramePainter;
import com.raltaria.creator.stickdraw.graphics.IPaintable;
import com.raltaria.creator.stickdraw.graphics.PaintStyle;
import com.raltaria.creator.stickdraw.toast.ToastActivity;

public class DrawingLayeredView extends View implements DrawingController {
    private Bitmap primaryBitmap;
    private Canvas primaryCanvas;
    private Bitmap secondaryBitmap;
    private Canvas secondaryCanvas;
    private boolean touchEnabled = true;
    /**
     * Set by the editing operations and read through isChanged; only clearChanged resets it.
     */
    private boolean dirty = false;
    /**
     * Index into the current animation; getCurrentFrame looks the frame up by this index on every
     * call.
     */
    private int currentFrame = 0;
    private FramePainter brushState;
    private StringBuilder frameLabel = new StringBuilder();
    private Paint textPaint;
    private int labelY = 10;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    /**
     * Minimum move in pixels, on either axis, before a drag extends the stroke.
     */
    private int touchSlop = 5;
    /**
     * During a move, pressure below this value moves the pen to the point without drawing.
     */
    private float pressureThreshold = 0.0F;
    private boolean showFrameNumber = true;
    private boolean useOnionSkin = true;
    /**
     * Set by setEraser and returned by isEraser; while true, a drag moves the whole frame instead
     * of drawing.
     */
    private boolean panMode = false;
    private boolean pressureActive = false;
    /**
     * Only the value 0 lets onDraw paint the frame label.
     */
    private int frameLabelMode = 0;

    public DrawingLayeredView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In the layout editor no painter or text paint is made; onDraw checks edit mode before it
        // uses the text paint.
        if(!this.isInEditMode()) {
            this.brushState = new FramePainter();
            this.textPaint = StickDraw.createTextPaint();
        }

    }

    /**
     * Closes the stroke in progress by adding a new empty path with the given style, makes that
     * style the brush's style, and redraws. With applyBackground, the frame's background colour is
     * first set from the style.
     */
    private void appendStroke(PaintStyle style, boolean markDirty, boolean applyBackground) {
        this.dirty = true;
        if(applyBackground) {
            this.getCurrentFrame().setBackgroundColor(style.background);
        }

        this.getCurrentFrame().add(this.brushState.newPath(style));
        this.brushState.setStyle(style);
        this.showFrame(this.currentFrame);
    }

    @Override
    public final void loadPreferences() {
        this.showFrameNumber = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.drawFrameNumber", true);
        this.useOnionSkin = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.useOnionSkinning", true);
        this.textPaint.setTextSize(StickDraw.getBannerHeight());

        // Redraws with the new settings; any exception from showFrame is dropped, so loading
        // preferences does not fail on it.
        try {
            this.showFrame(this.currentFrame);
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void setPressureThreshold(float pressureThreshold) {
        this.pressureThreshold = pressureThreshold;
    }

    @Override
    public final void showFrame(int frameIndex) {
        Frame previousFrame = null;
        // Switching to another frame clears undo and redo. Otherwise redo would add paths saved
        // from one frame into a different frame.
        if(this.currentFrame != frameIndex) {
            this.currentFrame = frameIndex;
            UndoRedo.instance().clear();
        }

        // A frame with no paths gets an empty one, so touch handling always finds a last path to
        // extend.
        if(this.getCurrentFrame().size() == 0) {
            this.getCurrentFrame().add(this.brushState.newPath(this.brushState.getStyle()));
        }

        // With onion skinning, the previous frame is passed to drawFrame along with the current
        // one; frame 0 has no previous frame, so null is passed.
        if(this.useOnionSkin) {
            Frame activeFrame = this.getCurrentFrame();
            if(this.currentFrame > 0) {
                previousFrame = StickDraw.getCurrentAnimation().get(this.currentFrame - 1);
            }

            this.brushState.drawFrame(this.primaryCanvas, activeFrame, previousFrame);
        } else {
            this.brushState.drawFrame(this.primaryCanvas, this.getCurrentFrame(), null);
        }

        this.frameLabel.setLength(0);
        // The label counts from 1: index 2 in a five-frame animation reads "3 / 5".
        this.frameLabel.append(this.currentFrame + 1).append(" / ").append(StickDraw.getCurrentAnimation().size());
        this.invalidate();
    }

    @Override
    public final void addStroke(PaintStyle style) {
        this.appendStroke(style, true, true);
    }

    @Override
    public final void setEraser(boolean panMode) {
        this.panMode = panMode;
    }

    @Override
    public final FramePainter getDrawer() {
        return this.brushState;
    }

    @Override
    public final void setLabelY(int labelY) {
        this.labelY = labelY;
    }

    @Override
    public final void clearChanged(boolean ignored) {
        this.dirty = false;
    }

    @Override
    public final void createSurfaceBitmap() {
        this.primaryBitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(), AppUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
        this.secondaryBitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(), AppUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
        this.primaryCanvas = new Canvas(this.primaryBitmap);
        this.secondaryCanvas = new Canvas(this.secondaryBitmap);
    }

    @Override
    public final void setHideLabelMode(int frameLabelMode) {
        this.frameLabelMode = frameLabelMode;
    }

    @Override
    public final void nextFrame() {
        // Stepping from the last frame index marks the drawing changed before the next index is
        // shown.
        if(this.currentFrame + 1 >= StickDraw.getCurrentAnimation().size()) {
            this.dirty = true;
        }

        if(this.currentFrame <= StickDraw.getCurrentAnimation().size()) {
            this.showFrame(this.currentFrame + 1);
        }

    }

    @Override
    public final void previousFrame() {
        if(this.currentFrame > 0) {
            this.showFrame(this.currentFrame - 1);
        }

    }

    @Override
    public final boolean isEraser() {
        return this.panMode;
    }

    @Override
    public final boolean undo() {
        this.dirty = true;

        try {
            // The last path is normally the empty stroke in progress, so the first removal usually
            // takes it and the recursion then removes the real last stroke. Paths of size 2 or
            // less are dropped the same way and are not saved for redo.
            IPaintable removed = this.getCurrentFrame().removeLast();
            if(!removed.isEmpty() && removed.size() > 2) {
                UndoRedo.instance().undo(removed);
                // A fresh empty path is appended so the frame again ends with a stroke in
                // progress.
                this.appendStroke(this.brushState.getStyle(), true, true);
                return true;
            } else {
                // Skip empty or trivial paths and undo the next one
                return this.undo();
            }
        } catch (Exception e) {
            // If removal or the history call throws, a toast says undo is not possible, and a
            // fresh path is still appended so the frame ends with one.
            ToastActivity.showShortToast(this.getContext(), AppUtils.getString(R.string.error_no_undo));
            this.appendStroke(this.brushState.getStyle(), true, true);
            return false;
        }
    }

    @Override
    public final boolean redo() {
        this.dirty = true;

        try {
            IPaintable restored = UndoRedo.instance().redo();
            // The restored path goes after the current empty path and is followed by a new one;
            // undo's emptiness check later skips the empty path left before it.
            this.getCurrentFrame().add(restored);
            this.appendStroke(this.brushState.getStyle(), true, true);
            return true;
        } catch (Exception e) {
            ToastActivity.showShortToast(this.getContext(), AppUtils.getString(R.string.error_no_redo));
            return false;
        }
    }

    @Override
    public final void deleteFrame() {
        this.dirty = true;
        // The only remaining frame is cleared instead of removed, so this method leaves at least
        // one frame.
        if(StickDraw.getCurrentAnimation().size() > 1) {
            StickDraw.getCurrentAnimation().remove(this.currentFrame);
            // The same index now shows another frame, whose history this is not.
            UndoRedo.instance().clear();
            // Deleting the final frame moves back one: removing index 4 of five leaves four
            // frames, so the index becomes 3.
            if(this.currentFrame == StickDraw.getCurrentAnimation().size()) {
                --this.currentFrame;
            }
        } else {
            this.clearFrame();
        }

        this.showFrame(this.currentFrame);
    }

    @Override
    public final void clearFrame() {
        this.dirty = true;
        // Removes all paths, sets the background resource id to -1 and restores the animation's
        // background colour; showFrame then adds a fresh empty path.
        this.getCurrentFrame().clearChildren();
        this.getCurrentFrame().setBackgroundResourceId(-1);
        this.getCurrentFrame().setBackgroundColor(StickDraw.getCurrentAnimation().getBackgroundColor());
        this.showFrame(this.currentFrame);
    }

    @Override
    public final void clearStrokes() {
        this.dirty = true;
        this.getCurrentFrame().clearChildren();
        this.showFrame(this.currentFrame);
    }

    @Override
    public final void resetBackground() {
        this.dirty = true;
        this.getCurrentFrame().setBackgroundResourceId(-1);
        this.getCurrentFrame().setBackgroundColor(StickDraw.getCurrentAnimation().getBackgroundColor());
        this.showFrame(this.currentFrame);
    }

    @Override
    public final void insertFrameAfter() {
        this.dirty = true;
        int index = this.currentFrame + 1;

        try {
            // If inserting at the index throws IndexOutOfBoundsException, the frame is appended to
            // the end instead.
            StickDraw.getCurrentAnimation().add(index, new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        } catch (IndexOutOfBoundsException e) {
            StickDraw.getCurrentAnimation().add(new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        }

        // Because the index differs from the current one, showFrame clears the undo history.
        this.showFrame(index);
    }

    @Override
    public final void insertFrameBefore() {
        this.dirty = true;
        // A negative index is clamped to 0.
        int index = this.currentFrame >= 0?this.currentFrame:0;

        try {
            StickDraw.getCurrentAnimation().add(index, new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        } catch (IndexOutOfBoundsException e) {
            StickDraw.getCurrentAnimation().add(new Frame(index, StickDraw.getCurrentAnimation().getBackgroundColor()));
        }
        // The new frame takes the current index, so the history shown there is dropped.
        UndoRedo.instance().clear();

        this.showFrame(index);
    }

    @Override
    public final int getFrameIndex() {
        return this.currentFrame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(this.primaryBitmap != null) {
            // Copies the off-screen drawing to the origin; until createSurfaceBitmap has run, only
            // the label can appear.
            canvas.drawBitmap(this.primaryBitmap, 0.0F, 0.0F, StickDraw.createStrokePaint());
        }

        if(!this.isInEditMode() && this.showFrameNumber && this.frameLabelMode == 0) {
            // The label is drawn at x 10 and at the height set by setLabelY.
            canvas.drawText(this.frameLabel.toString(), 10.0F, this.labelY, this.textPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Frame previousFrame = null;

        if(this.touchEnabled) {
            // Synchronized on the view, so one event at a time updates lastX, lastY and the open
            // path.
            synchronized(this) {
                float x = event.getX();
                float y = event.getY();
                float delta;
                float limit;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // In pan mode a press only records the start point; no path is changed.
                        if(this.panMode) {
                            this.lastX = x;
                            this.lastY = y;
                            this.invalidate();
                        } else {
                            IPaintable last = this.getCurrentFrame().getLast();
                            this.lastX = x;
                            this.lastY = y;
                            // Starts the stroke in progress at the touch point without drawing a
                            // line to it.
                            last.moveTo(x, y);
                            this.brushState.drawItem(this.primaryCanvas, this.getCurrentFrame().getLast());
                            this.invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        this.dirty = true;
                        // Lifting the finger appends a new empty path but keeps the frame's
                        // background.
                        this.appendStroke(this.brushState.getStyle(), true, false);
                        this.pressureActive = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(this.panMode) {
                            // The frame is moved by the difference between the previous and
                            // current points, and the start point is then updated, so each move
                            // applies only its own step.
                            delta = this.lastX - x;
                            limit = this.lastY - y;
                            this.getCurrentFrame().translate(delta, limit);
                            this.lastX = x;
                            this.lastY = y;
                            Frame activeFrame = this.getCurrentFrame();
                            if(this.useOnionSkin) {
                                if(this.currentFrame > 0) {
                                    previousFrame = StickDraw.getCurrentAnimation().get(this.currentFrame - 1);
                                } else {
                                    previousFrame = null;
                                }

                                this.brushState.drawFrame(this.primaryCanvas, activeFrame, previousFrame, false);
                            } else {
                                this.brushState.drawFrame(this.primaryCanvas, activeFrame, null);
                            }

                            this.invalidate();
                        } else {
                            this.pressureActive = event.getPressure() >= this.pressureThreshold;
                            if(this.pressureActive) {
                                delta = Math.abs(x - this.lastX);
                                limit = this.touchSlop;
                                // A move smaller than touchSlop on both axes is ignored: from
                                // (100,100), a touch at (103,104) is skipped.
                                if(delta < limit) {
                                    delta = Math.abs(y - this.lastY);
                                    limit = this.touchSlop;
                                    if(delta < limit) {
                                        break;
                                    }
                                }

                                // The stroke curves to the midpoint with the last point as
                                // control. From (100,100) to (110,100) it ends at (105,100), which
                                // becomes the new last point, so the line is smoothed.
                                this.getCurrentFrame().getLast().quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0F, (y + this.lastY) / 2.0F);
                                this.lastX = (x + this.lastX) / 2.0F;
                                this.lastY = (y + this.lastY) / 2.0F;
                                this.brushState.drawItem(this.primaryCanvas, this.getCurrentFrame().getLast());
                                // Only a box 80 pixels each way around the new point is
                                // invalidated, not the whole view.
                                this.invalidate((int)this.lastX - 80, (int)this.lastY - 80, (int)this.lastX + 80, (int)this.lastY + 80);
                            } else {
                                // Below the pressure threshold, the path jumps to the touch point
                                // and leaves a gap in the stroke.
                                IPaintable last = this.getCurrentFrame().getLast();
                                this.lastX = x;
                                this.lastY = y;
                                last.moveTo(x, y);
                                this.brushState.drawItem(this.primaryCanvas, this.getCurrentFrame().getLast());
                                this.invalidate();
                            }
                        }
                    default:
                }
            }
        }

        // Returns true for every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public final boolean isChanged() {
        return this.dirty;
    }

    @Override
    public final Frame getCurrentFrame() {
        return StickDraw.getCurrentAnimation().get(this.currentFrame);
    }
}
