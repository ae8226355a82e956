/*
 * Reuses the file grid so the user can pick one resource of the current animation, and returns its
 * id to the calling activity. It swaps in ResourceCardAdapter. A tap and the card's open action
 * both end in returnResult, which sets RESULT_OK with the id and finishes the activity.
 */
package com.raltaria.creator.stickdraw.tabs.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.ThumbnailLoader;
import com.raltaria.creator.stickdraw.CardActionListener;
import com.raltaria.creator.stickdraw.graphics.GraphicItem;

import java.io.File;

public class ResourceListFragment extends FileListFragment implements CardActionListener, AdapterView.OnItemClickListener {
    @Override
    public final void refresh() {
        // Unlike the parent, this scans no folder; the cards come from the current animation
        // through the adapter.
        emptyView.setText(AppUtils.getString(R.string.hint_no_resource));
        // Resource ids are reused, so thumbnails are drawn again from the resources as they are now.
        ThumbnailLoader.clearResources();
    }

    @Override
    public final void onOpen(final String resource) {
        // Card files are named by id, so the name parses back to it; a name that is not a number
        // gives -1, and only ids above 0 are returned.
        final int id = AppUtils.parseInt(new File(resource).getName(), -1);

        if (id > 0) {
            returnResult(StickDraw.getCurrentAnimation().getResource(id));
        }
    }

    private void returnResult(final GraphicItem item) {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("com.raltaria.creator.bundleKey.id", item.getId()));
        getActivity().finish();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_grid, null);

        if (v != null) {
            GridView gv = (GridView) v.findViewById(R.id.gridView1);
            adapter = new ResourceCardAdapter(this);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(this);

            emptyView = (TextView) v.findViewById(R.id.emptyView);
            gv.setEmptyView(emptyView);
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item from the adapter, which reads the current animation's list at this
        // position.
        GraphicItem item = (GraphicItem) adapter.getItem(position);
        returnResult(item);
    }
}
