package com.raltaria.creator.stickdraw.cache;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class LoadThread extends Thread {

    private SoftCache owner;
    private Object key;
    private Handler handler;

    LoadThread(SoftCache owner, Object key, Handler handler) {
        super();
        this.owner = owner;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public final void run() {
        setPriority(Thread.MIN_PRIORITY);

        try {
            // Runs off the caller's thread at low priority. The value is cached before posting, so
            // a get from inside the callback finds it. If load throws, nothing is cached and no
            // callback runs.
            Object value = owner.load(key);
            owner.softPages.put(key, new SoftReference(value));
            Message msg = handler.obtainMessage(0, value);
            handler.sendMessage(msg);
        } catch (Exception e) {
        }
    }
}
