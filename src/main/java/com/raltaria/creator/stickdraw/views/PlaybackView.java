package com.raltaria.creator.stickdraw.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.graphics.AnimationPlayer;
import com.raltaria.creator.stickdraw.graphics.Frame;
import com.raltaria.creator.stickdraw.graphics.FramePainter;
import com.raltaria.creator.stickdraw.graphics.PlaybackListener;

/**
 * An Android View that plays back the current animation on its surface and
 * reports playback events to an installed {@link PlaybackCallback}.
 * 
 * This class additionally implements the PlaybackListener interface to track states whilst
 * the loaded animation is running.
 * 
 * @see AnimationPlayer
 * @see PlaybackListener
 */
public class PlaybackView extends SurfaceView implements SurfaceHolder.Callback, PlaybackListener {

        /**
         * Null until setCallback is called; every notification below checks for null first.
         */
        private PlaybackCallback callback;
        private FramePainter renderer = new FramePainter();
        /**
         * Static, so every PlaybackView shares whichever animator startPlayback created last.
         * Until then the static queries return false, or -1 for the mode.
         */
        private static AnimationPlayer animator;

        public PlaybackView(Context context, AttributeSet attrs) {
                super(context, attrs);
                getHolder().addCallback(this);
                setFocusable(true);
        }

        /**
         * Checks whether the current animation is playing
         * 
         * @return true if the player is playing, false otherwise
         */
        public static boolean isPlaying() {
                return animator != null && animator.togglePause();
        }

        /**
         * Seeks to the specified frame
         * 
         * @param frame the frame index to seek to
         */
        public static void seekTo(int frame) {
                // Does nothing before any playback has been started.
                if (animator != null) {
                        animator.setCurrentFrame(frame);
                }
        }

        /**
         * Checks if the current animation is paused
         * 
         * @return true if the animation is currently paused, otherwise false
         */
        public static boolean isPaused() {
                return animator != null && animator.isPaused();
        }

        /**
         * Checks whether or not the engine is repeating
         * 
         * @return true if an animation is loaded and repeating, otherwise false
         */
        public static boolean isRepeating() {
                return animator != null && animator.toggleRepeating();
        }

        /**
         * Checks whether or not the engine is stepping
         * 
         * @return true if an animation is loaded and stepping, otherwise false
         */
        public static boolean isStepping() {
                return animator != null && animator.isRepeating();
        }

        /**
         * Stops the current playback, if any.
         */
        public static void pausePlayback() {
                if (animator != null) {
                        animator.stopPlayback();
                }
        }

        /**
         * Returns the numeric constant representing the loaded animation's
         * play mode.
         * 
         * @return the current playback mode; -1 if no animation is loaded
         */
        public static int getPlaybackMode() {
                // The mode is the value startPlayback stored with setSavedFrame.
                return animator == null ? -1 : animator.getSavedFrame();
        }

        /**
         * Implementation of the PlaybackListener interface; the callback is
         * not notified here.
         */
        @Override
        public final void onFinished() {
        }

        /**
         * Implementation of the PlaybackListener interface; forwards the frame
         * index to the callback.
         * 
         * @param frame the current frame index
         */
        @Override
        public final void onMaxIndex(int frame) {
        	// Passes the frame index through unchanged.
        	if (callback != null) {
        		callback.onFrameChanged(frame);
        	}
        }

        /**
         * Implementation of the PlaybackListener interface; draws the given frame
         * onto the SurfaceView's canvas, adding a frame counter in playback mode 1.
         * 
         * @param frame the frame that is about to be drawn onto the canvas
         */
        @Override
        public final void onFrame(Frame frame) {
                // Kept outside the try so the finally block can unlock only a canvas that was
                // actually locked.
                Canvas surface = null;
                // The callback is told about the frame before the canvas is locked, so it hears
                // about it even when nothing gets drawn.
                if (callback != null) {
                        callback.onFrameRendered(frame.getFrameNumber());
                }
                try {
                        // lockCanvas returns null while the surface is unavailable; that frame is
                        // then skipped.
                        surface = getHolder().lockCanvas();
                        if (surface != null) {
                                renderer.drawFrame(surface, frame, null);
                                // Mode 1 overlays a 1-based counter: frame index 0 of a 12-frame
                                // animation reads "1 / 12".
                                if (animator.getSavedFrame() == 1) {
                                        surface.drawText((frame.getFrameNumber() + 1) + " / "
                                                        + StickDraw.getCurrentAnimation().size(),
                                                        10.0F, StickDraw.getBannerHeight(), StickDraw.createTextPaint());
                                }
                        }
                } catch (Throwable t) {
                        // Drawing errors are logged and swallowed so one bad frame does not end
                        // playback.
                        StickDraw.logException(t);
                } finally {
                        if (surface != null) {
                                // Posting in finally means a failure after the lock still releases
                                // the surface.
                                getHolder().unlockCanvasAndPost(surface);
                        }
                }
        }
        
        /**
         * Installs the host application's callback listener
         * @param callback the cross-view communication listener
         */
        public final void setCallback(PlaybackCallback callback) {
        	this.callback = callback;
        }
        
        /**
         * Fires when an unexpected disruption is encountered during playback
         * @param t the uncaught runtime exception
         */
        @Override
        public final void onError(Throwable t) {
        	StickDraw.logException(t);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

        @Override
        public void surfaceCreated(SurfaceHolder holder) { }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) { }

        /**
         * Fires when the playstate changes
         * 
         * @param isPlaying whether or not the animation is playing
         */
        @Override
        public final void onPausedChanged(boolean isPlaying) {
                // Receives the value exactly as the player reports it.
                if (callback != null) {
                        callback.onPlayStateChanged(isPlaying);
                }
        }

        /**
         * Begins playback for the specified playback mode
         * 
         * @param stepMode the playback mode
         */
        public final void startPlayback(int stepMode) {
                // Builds a new animator bound to this view, replacing the shared static one.
                animator = StickDraw.getCurrentAnimation().prepareAnimator(this);
                // The mode must be stored before playback starts, because onFrame reads it for
                // every frame.
                animator.setSavedFrame(stepMode);
                animator.startPlayback();
        }
}
