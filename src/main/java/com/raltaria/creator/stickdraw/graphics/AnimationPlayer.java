/*
 * Plays an Animation on its own thread. run reports the last index, then walks the frames in
 * order, sleeping the animation's delay before handing each frame to the PlaybackListener. attach
 * resets the state and sets the listener, and must come before startPlayback, because run calls
 * the listener at once. Other threads steer playback through the running, paused and repeating
 * flags. stopPlayback clears running and waits for run to end, so onFinished has been called by
 * the time it returns.
 */
package com.raltaria.creator.stickdraw.graphics;



public final class AnimationPlayer extends Thread
{

    private PlaybackListener listener;

    /**
     * Index of the next frame run will play; togglePause and setCurrentFrame change it from other
     * threads.
     */
    private int currentFrame = 0;
    // Volatile: run spins on them while paused, and they are set from the UI thread
    private volatile boolean running = false;
    private volatile boolean paused = false;
    private boolean repeating = false;
    private Animation animation = null;
    /**
     * Read and written only through its getter and setter; run never reads it.
     */
    private int savedFrame = 0;



    protected AnimationPlayer(Animation animation)
    {
        this.animation = animation;
    }



    public final int getSavedFrame()
    {
        return this.savedFrame;
    }


    protected final AnimationPlayer attach(final PlaybackListener listener)
    {
        this.running = false;
        this.paused = false;
        // With repeating true, run loops back to frame 0 at the end. With false, it pauses on frame
        // 0 instead.
        this.repeating = true;
        this.currentFrame = 0;

        this.listener = listener;

        // Returned so that construction and attach can be chained.
        return this;
    }


    public final void setSavedFrame(int savedFrame)
    {
        this.savedFrame = savedFrame;
    }


    public final synchronized void startPlayback()
    {
        this.running = true;

        // Thread.start throws IllegalThreadStateException on a second call, so a player instance
        // can play only once.
        this.start();
    }


    public final void setCurrentFrame(int frame)
    {
        this.currentFrame  = frame;
    }


    public final synchronized void stopPlayback()
    {
        this.running = false;

        boolean wait = true;

        while (wait)
        {
            try
            {
                // The join is retried until it completes, so an interrupt of the calling thread
                // cannot cut the wait short. Calling this from the player thread itself would
                // never return.
                this.join();

                wait = false;
            }

            catch (final InterruptedException e)
            {
            }
        }
    }


    public final boolean isPaused()
    {
        return this.paused;
    }


    public final boolean isRepeating()
    {
        return this.repeating;
    }


    public final boolean togglePause()
    {
        this.paused = !this.paused;


        // Pausing at or past the last frame rewinds to the start. With 5 frames and currentFrame
        // 4, for example, the next resume plays from frame 0.
        if (this.paused == true && this.currentFrame >= this.animation.size() - 1)
        {
            this.currentFrame = 0;
        }

        // This callback runs on the caller's thread, not the player thread.
        this.listener.onPausedChanged(this.paused);

        return this.paused;
    }


    public final boolean toggleRepeating()
    {
        this.repeating = !this.repeating;

        return this.repeating;
    }


    @Override
    public final void run()
    {
        // The size is read once, so frames added or removed during playback do not change the loop
        // bounds.
        int maxFrame = this.animation.size();
        this.listener.onMaxIndex(maxFrame - 1);

        // Playback starts at frame 0 whatever setCurrentFrame set before start.
        this.currentFrame = 0;


        while (this.running)
        {

            while (this.currentFrame < maxFrame && this.running && !this.paused)
            {
                try
                {
                    Frame currentFrame = this.animation.get(this.currentFrame);


                    // The frame is stamped with its position before the listener gets it.
                    currentFrame.setFrameNumber(this.currentFrame);

                    try
                    {
                        // The delay comes before each onFrame, so the first frame appears one
                        // delay after start.
                        Thread.sleep(this.animation.getDelay());
                    }

                    catch (InterruptedException e)
                    {
                        // An interrupted sleep is reported, but the frame is still delivered.
                        this.listener.onError(e);
                    }

                    this.listener.onFrame(currentFrame);
                }

                catch (final IndexOutOfBoundsException e)
                {
                    this.listener.onError(e);


                    // A missing frame ends playback: both loops exit and onFinished follows.
                    this.running = false;
                }

                this.currentFrame++;
            }

            // At the end either start over or pause on the first frame; a pause before the end
            // keeps its frame, so playing goes on from there
            if (this.currentFrame < maxFrame)
            {
                continue;
            }

            if (this.repeating)
            {

                this.currentFrame = 0;
            }

            else
            {
                this.paused = true;
                this.currentFrame = 0;

                this.listener.onPausedChanged(this.paused);
            }
        }

        this.listener.onFinished();
    }
}
