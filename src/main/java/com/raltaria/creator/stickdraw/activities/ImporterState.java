package com.raltaria.creator.stickdraw.activities;

import android.os.Message;

/**
 * Progress snapshot for an import, posted to the importer's handler as a message.
 */
final class ImporterState {
    StdImporterActivity activity;
    
    int fromIndex;
    int toIndex;
    int currentIndex;
    int frameTotal;
    
    String path;

    int messageWhat;

    ImporterState(StdImporterActivity act) {
        this(act, 0);
    }

    private ImporterState(StdImporterActivity act, int filler) {
        this.activity = act;

        // A new state starts every index and the total at -1, while reset sets them to 0.
        this.fromIndex = -1;
        this.toIndex = -1;
        this.currentIndex = -1;
        this.frameTotal = -1;
        
        this.path = null;
        
        this.messageWhat = 0;
    }

    // Posts this state to the importer's handler.
    void sendUpdate() {
        Message message = new Message();
        // The receiver gets this object itself, so later changes to it are visible through the
        // message.
        message.obj = this;
        message.what = this.messageWhat;
        this.activity.progressHandler.sendMessage(message);
    }

    void reset(int ignored) {
        this.fromIndex = 0;
        this.toIndex = 0;
        this.currentIndex = 0;
        this.frameTotal = 0;

        this.path = null;
    }
}
