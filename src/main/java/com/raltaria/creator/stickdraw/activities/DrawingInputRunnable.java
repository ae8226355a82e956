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
        // Starts the task from createSaveTask with the owner's finishWhenSaved and the entered text
        // as its parameters.
        DrawingActivity.createSaveTask(owner.activity).execute(owner.finishWhenSaved, text);
    }
}
