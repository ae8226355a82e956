/*
 * Holds import progress: file and frame counts and the current path. It posts itself to the
 * importer activity's progressHandler as a Message whose what code is messageWhat.
 */
package com.raltaria.creator.stickdraw.activities;

import android.os.Message;

final class ImporterState {
    StdImporterActivity activity;
    
    int fileMax;
    int fileProgress;
    int frameMax;
    int frameProgress;
    
    String path;

    int messageWhat;

    ImporterState(StdImporterActivity act) {
        this.activity = act;

        // A new state uses -1 for every count, while reset uses 0.
        this.fileMax = -1;
        this.fileProgress = -1;
        this.frameMax = -1;
        this.frameProgress = -1;
        
        this.path = null;
        
        this.messageWhat = 0;
    }

    // Posts this state to the importer's handler.
    void sendUpdate() {
        Message message = new Message();
        // The message carries this same object, so the handler sees any change made to it before
        // the message is handled.
        message.obj = this;
        message.what = this.messageWhat;
        this.activity.progressHandler.sendMessage(message);
    }

    /**
     * reset clears the counts and the path but leaves messageWhat as it is.
     */
    void reset() {
        this.fileMax = 0;
        this.fileProgress = 0;
        this.frameMax = 0;
        this.frameProgress = 0;

        this.path = null;
    }
}
