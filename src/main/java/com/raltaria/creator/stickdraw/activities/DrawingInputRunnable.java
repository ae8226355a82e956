package com.raltaria.creator.stickdraw.activities;

final class DrawingInputRunnable implements Runnable {
    private CharSequence text;
    private DrawingInputCallback owner;

    DrawingInputRunnable(DrawingInputCallback owner, CharSequence text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // Starts the task from createDrawingTask with the owner's flag and the entered text as its
        // parameters.
        DrawingActivity.createDrawingTask(owner.activity).execute(owner.flag, text);
    }
}
