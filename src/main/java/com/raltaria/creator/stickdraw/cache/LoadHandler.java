package com.raltaria.creator.stickdraw.cache;

import android.os.Handler;
import android.os.Message;

/**
 * Built on the thread that calls get, so onLoaded runs on that thread's looper with the requested
 * key.
 */
final class LoadHandler extends Handler {

    private LoadCallback callback;
    private Object key;

    LoadHandler(SoftCache lazyPageReader, LoadCallback pageReadedEvent, Object key) {
        super();
        callback = pageReadedEvent;
        this.key = key;
    }

    @Override
    public final void handleMessage(Message message_received) {
        callback.onLoaded(key, message_received.obj);
    }
}
