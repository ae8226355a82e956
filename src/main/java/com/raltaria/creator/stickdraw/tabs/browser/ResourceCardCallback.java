/*
 * Puts a loaded resource bitmap on a card when the card still holds that resource id.
 */
package com.raltaria.creator.stickdraw.tabs.browser;

import android.graphics.Bitmap;

import com.raltaria.creator.stickdraw.cache.LoadCallback;
import com.raltaria.creator.stickdraw.views.Card;

final class ResourceCardCallback extends LoadCallback {
    private Card card;

    public ResourceCardCallback(ResourceListFragment list, Card card) {
        this.card = card;
    }

    @Override
    public final void onLoaded(Object key, Object data) {
        Integer id = (Integer) key;
        Bitmap bmp = (Bitmap) data;

        // The card's file name is the id set by ResourceCardAdapter; a card that has been rebound
        // to another id ignores the late bitmap.
        if (Integer.parseInt(card.getFile().getName()) == id) {
            card.setImage(bmp);
        }
    }
}
