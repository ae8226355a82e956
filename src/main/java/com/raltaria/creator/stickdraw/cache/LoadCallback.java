package com.raltaria.creator.stickdraw.cache;

/**
 * Receives each loaded value on the thread that called get.
 */
public abstract class LoadCallback<K, V> {
    public abstract void onLoaded(K key, V result);
}
