/*
 * Binds FileListFragment.files to Card views in a grid, reusing cards passed back by the grid and
 * starting a thumbnail load for each bound file.
 */
package com.raltaria.creator.stickdraw.tabs.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.creator.stickdraw.ThumbnailLoader;
import com.raltaria.creator.stickdraw.views.Card;

import java.io.File;

final class FileCardAdapter extends BaseAdapter {
    private FileListFragment fragment;

    FileCardAdapter(FileListFragment fileListFragment) {
        fragment = fileListFragment;
    }

    @Override
    public final int getCount() {
        return fragment.files.size();
    }

    @Override
    public final Object getItem(final int pos) {
        return fragment.files.get(pos);
    }

    @Override
    public final long getItemId(final int pos) {
        return pos;
    }

    @Override
    public final View getView(int position, final View v, final ViewGroup parent) {
        View out = v;

        // Editability and listener are set only when a card is created; a recycled card comes from
        // this same adapter, so it already has them.
        if (out == null) {
            out = new Card(fragment.getActivity());
            ((Card) out).setEditable(!fragment.pickMode);
            ((Card) out).setListener(fragment);
        }

        final File file = fragment.files.get(position);
        ((Card) out).setFile(file);

        // Whatever load returns now is shown at once; the callback replaces it only while the card
        // still shows this file.
        final AnimationCardCallback callback = new AnimationCardCallback(fragment, (Card) out);
        ((Card) out).setThumbnailData(ThumbnailLoader.load(file, callback));
        return out;
    }
}
