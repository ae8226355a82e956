/*
 * Applies a loaded thumbnail to a file card, but only when the card still shows the file the load
 * was started for.
 */
package com.raltaria.creator.stickdraw.tabs.browser;

import com.raltaria.creator.stickdraw.ThumbnailData;
import com.raltaria.creator.stickdraw.cache.LoadCallback;
import com.raltaria.creator.stickdraw.views.Card;

final class AnimationCardCallback extends LoadCallback {
    private Card card;

    public AnimationCardCallback(FileListFragment list, Card card) {
        this.card = card;
    }

    @Override
    public final void onLoaded(Object key, Object data) {
        String filePath = (String) key;
        ThumbnailData info = (ThumbnailData) data;

        // A recycled card may already show another file; a late result for the old path is
        // dropped.
        if (card.getFile().getAbsolutePath().equals(filePath)) {
            card.setThumbnailData(info);
        }
    }
}
