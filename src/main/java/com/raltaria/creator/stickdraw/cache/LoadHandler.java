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

    LoadHandler(SoftCache cache, LoadCallback callback, Object key) {
        super();
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void handleMessage(Message message) {
        callback.onLoaded(key, message.obj);
    }
}
