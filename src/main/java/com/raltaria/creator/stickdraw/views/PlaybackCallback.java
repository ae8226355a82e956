package com.raltaria.creator.stickdraw.views;

/**
 * Host callback for PlaybackView events.
 */
public interface PlaybackCallback {

        /**
         * Called with the current frame index during playback
         * 
         * @param currentFrame
         */
        public void onFrameChanged(int currentFrame);

        /**
         * Called when playback starts or stops
         * @param isPlaying
         */
        public void onPlayStateChanged(boolean isPlaying);

        /**
         * Called before a frame is drawn
         * @param currentFrame
         */
        public void onFrameRendered(int currentFrame);
}
