/*
 * Lists the .std files of either the animations or the backgrounds folder as a grid of cards and
 * handles each card action. The arguments carry the type (0 animations, 1 backgrounds) and pick
 * mode. refresh rereads them, rescans the folder, sorts the files and notifies FileCardAdapter. It
 * runs on every onResume, after a successful delete and through RefreshRunnable from the rename
 * dialog. In pick mode, opening a background returns its file URI to the calling activity instead
 * of opening it.
 */
package com.raltaria.creator.stickdraw.tabs.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.AppDialogs;
import com.raltaria.creator.stickdraw.CardActionListener;
import com.raltaria.creator.stickdraw.ThumbnailLoader;
import com.raltaria.creator.stickdraw.activities.DrawingActivity;
import com.raltaria.creator.stickdraw.activities.PlaybackActivity;
import com.raltaria.creator.stickdraw.activities.VideoExportActivity;
import com.raltaria.creator.stickdraw.services.GifEncodingService;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FileListFragment extends Fragment implements CardActionListener, AdapterView.OnItemClickListener {
    /**
     * 0 for animations, 1 for backgrounds; set from the arguments by refresh, so onOpen and onEdit
     * see the real type only after a refresh.
     */
    private int type = 0;

    /**
     * FileCardAdapter reads this list by position; refresh refills it in place rather than
     * replacing it.
     */
    protected final List<File> files = new LinkedList<File>();
    protected BaseAdapter adapter;

    /**
     * When true, cards are not editable and opening a background returns it as the activity
     * result.
     */
    protected boolean pickMode = false;

    protected TextView emptyView;

    @Override
    public void refresh() {
        // Relies on onCreateView having set emptyView and adapter; onResume calls this only after
        // the view exists.
        final Bundle b = getArguments();
        type = b.getInt("com.raltaria.creator.bundleKey.type");
        pickMode = b.getBoolean("com.raltaria.creator.bundleKey.mode");

        File dir = StickDraw.animationsDirectory;

        // Type 0 keeps the animations folder and the empty-view text from the layout; type 1
        // switches folder and hint, with a separate hint in pick mode.
        switch (type) {
            case 1:
                dir = StickDraw.backgroundsDirectory;

                if (pickMode) {
                    emptyView.setText(AppUtils.getString(R.string.hints_no_background));
                } else {
                    emptyView.setText(AppUtils.getString(R.string.hints_no_background_complete));
                }

                break;
        }

        File[] onStorage = dir.listFiles(new StdFileFilter(this));

        files.clear();
        // A missing or unmounted folder lists as null, which leaves the list empty.
        if (onStorage != null) {
            Collections.addAll(files, onStorage);
        }
        // File.compareTo orders by path name, so cards appear in path order.
        Collections.sort(files);
        // The loader is cleared before notifyDataSetChanged, so the getView calls that rebind the
        // cards reach a cleared loader.
        ThumbnailLoader.getInstance().clear();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOpen(final String resource) {
        Context ctx = getActivity();

        switch (type) {
            case 1:
                // Sends back the chosen file as a file URI with RESULT_OK and closes the picker.
                if (pickMode) {
                    Intent i = new Intent().setData(Uri.fromFile(new File(resource)));
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                } else {
                    AppDialogs.openBackground(getActivity(), resource);
                }
                break;

            default:
                // Animations open in PlaybackActivity with the path, mode 1 and type 0.
                ctx.startActivity(new Intent(AppBase.getInstance(), PlaybackActivity.class)
                        .putExtra("com.raltaria.creator.bundleKey.name", resource)
                        .putExtra("com.raltaria.creator.bundleKey.mode", 1)
                        .putExtra("com.raltaria.creator.bundleKey.type", 0));
                break;
        }
    }

    @Override
    public final void onEdit(final String resource) {
        Context ctx = getActivity();

        // Backgrounds go to the same dialog as a non-pick open; animations open in DrawingActivity
        // with the same extras PlaybackActivity gets.
        switch (type) {
            case 1:
                AppDialogs.openBackground(getActivity(), resource);
                break;

            default:
                ctx.startActivity(new Intent(AppBase.getInstance(), DrawingActivity.class)
                        .putExtra("com.raltaria.creator.bundleKey.name", resource)
                        .putExtra("com.raltaria.creator.bundleKey.mode", 1)
                        .putExtra("com.raltaria.creator.bundleKey.type", 0));
                break;
        }
    }

    @Override
    public final void onDelete(final String resource) {
        Runnable refresh = new RefreshRunnable(this);
        // The list is rescanned only when delete reports success; a failed delete leaves the grid
        // unchanged.
        if (new File(resource).delete()) {
            refresh.run();
        }
    }

    @Override
    public final void onExportGif(final String resource) {
        // GIF encoding runs in GifEncodingService, which receives the file path and type 100.
        getActivity().startService(new Intent(AppBase.getInstance(), GifEncodingService.class)
                .putExtra("com.raltaria.creator.bundleKey.name", resource)
                .putExtra("com.raltaria.creator.bundleKey.type", 100));
    }

    @Override
    public final void onRename(final String resource) {
        // The rename dialog runs RefreshRunnable to reload the list.
        AppDialogs.renameFile(getActivity(), resource, new RefreshRunnable(this));
    }

    @Override
    public final void onExportVideo(final String resource) {
        getActivity().startActivity(new Intent(AppBase.getInstance(), VideoExportActivity.class)
                .putExtra("com.raltaria.creator.bundleKey.name", resource));
    }

    @Override
    public final void onShare(final String resource) {
        // The generic application MIME type lets any receiver that accepts application data take
        // the file stream.
        getActivity().startActivity(new Intent(Intent.ACTION_SEND)
                .setType("application/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(resource)))
                .putExtra(Intent.EXTRA_SUBJECT, AppUtils.getString(R.string.intent_extra_subjecttext))
                .putExtra(Intent.EXTRA_TEXT, AppUtils.getString(R.string.intent_extra_bodytext))
        );

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_grid, null);

        if (v != null) {
            GridView gv = (GridView) v.findViewById(R.id.gridView1);
            adapter = new FileCardAdapter(this);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(this);

            emptyView = (TextView) v.findViewById(R.id.emptyView);
            // The grid shows this text view instead of cards while files is empty.
            gv.setEmptyView(emptyView);
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap opens the file at that position the same way as the card's own open action.
        onOpen(files.get(position).getAbsolutePath());
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
