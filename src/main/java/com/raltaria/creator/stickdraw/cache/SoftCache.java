package com.raltaria.creator.stickdraw.cache;

import android.annotation.SuppressLint;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values are held through soft references, so the garbage collector may drop them, and the next
 * get then loads them again.
 */
public abstract class SoftCache<K, V> {

    // Synchronized: LoadThread stores its values from its own thread.
    protected Map<K, SoftReference<V>> softPages = Collections.synchronizedMap(new HashMap<K, SoftReference<V>>());

    public abstract V load(K key);

    @SuppressLint("HandlerLeak")
    public final V get(K key, LoadCallback<K, V> callback) {
        // Returns a cached value, or null after starting a background load. A cleared reference
        // counts as a miss, and each miss starts its own thread.
        if (softPages.containsKey(key)) {
            SoftReference<V> page = softPages.get(key);
            V value = page.get();
            if (value == null) {
            } else {
                return value;
            }
        }
        LoadHandler handler = new LoadHandler(this, callback, key);
        LoadThread thread = new LoadThread(this, key, handler);
        thread.start();
        return null;
    }

    public final void clear() {
        softPages.clear();
        System.gc();
    }
}
