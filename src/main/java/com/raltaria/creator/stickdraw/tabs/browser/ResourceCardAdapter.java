/*
 * Shows the current animation's resource list as cards, one per GraphicItem, reading the list
 * afresh on every call. Each card stores the resource id as the name of a path-less File and
 * starts a thumbnail load by that id. ResourceCardCallback later checks the loaded id against that
 * name.
 */
package com.raltaria.creator.stickdraw.tabs.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.ThumbnailLoader;
import com.raltaria.creator.stickdraw.views.Card;
import com.raltaria.creator.stickdraw.graphics.GraphicItem;

import java.io.File;

final class ResourceCardAdapter extends BaseAdapter {
    private ResourceListFragment fragment;

    ResourceCardAdapter(ResourceListFragment resourceListFragment) {
        fragment = resourceListFragment;
    }

    @Override
    public final int getCount() {
        return StickDraw.getCurrentAnimation().resourceList.size();
    }

    @Override
    public final Object getItem(final int pos) {
        return StickDraw.getCurrentAnimation().resourceList.get(pos);
    }

    @Override
    public final long getItemId(final int pos) {
        return pos;
    }

    @Override
    public final View getView(int position, final View v, final ViewGroup parent) {
        View out = v;

        // New cards are read-only, report to the fragment and use background mode 1; recycled
        // cards keep these settings.
        if (out == null) {
            out = new Card(fragment.getActivity());
            ((Card) out).setEditable(false);
            ((Card) out).setListener(fragment);
            ((Card) out).setBackgroundMode(1);
        }

        final GraphicItem resource = StickDraw.getCurrentAnimation().resourceList.get(position);
        ((Card) out).setFile(new File("" + resource.getId()));
        ((Card) out).setTitle("res " + resource.getId() + " (" + resource.getClass().getSimpleName() + ")");

        final ResourceCardCallback callback = new ResourceCardCallback(fragment, (Card) out);
        ((Card) out).setImage(ThumbnailLoader.load(resource.getId(), callback));
        return out;
    }
}
