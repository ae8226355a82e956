package com.raltaria.creator.stickdraw.views;

import android.graphics.Canvas;

/**
 * A separate Thread that repeatedly draws the surface view while running
 * 
 * @see DrawingSurfaceView
 */
final class DrawingThread extends Thread {

        private DrawingSurfaceView surfaceView;
        /**
         * The loop keeps going until setRunning(false); the flag is checked once per pass.
         */
        private volatile boolean running = false;

        public DrawingThread(DrawingSurfaceView surfaceView) {
                super();
                this.surfaceView = surfaceView;
        }

        public final void setRunning(boolean running) {
                this.running = running;
        }

        @Override
        public final void run() {
                Canvas c = null;
                while (this.running) {
                        try {
                                // Locking and drawing hold the holder's monitor, so other code
                                // synchronized on the same holder cannot run between them.
                                synchronized (this.surfaceView.holder) {
                                        // A null dirty rect locks the whole surface.
                                        c = this.surfaceView.holder.lockCanvas(null);
                                        this.surfaceView.onDraw(c);
                                }
                        } finally {
                                // do this in a finally so that if an exception is thrown
                                // during the above, we don't leave the Surface in an
                                // inconsistent state
                                if (c != null) {
                                        this.surfaceView.holder.unlockCanvasAndPost(c);
                                }
                        }
                }
        }
}
