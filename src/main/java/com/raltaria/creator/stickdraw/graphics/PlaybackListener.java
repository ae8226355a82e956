/*
 * Receives AnimationPlayer's playback events; most arrive on the player thread, and togglePause's
 * arrive on the caller's thread.
 */
package com.raltaria.creator.stickdraw.graphics;



public interface PlaybackListener
{
    public void onFinished();

    public void onMaxIndex(int maxIndex);

    public void onFrame(Frame currentFrame);

    public void onError(Throwable thr);

    public void onPausedChanged(boolean paused);
}
