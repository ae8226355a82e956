/*
 * One item in a list of drawing files: it inflates view_card and shows the file's title, its
 * thumbnail, and links to its exported GIF and MP4 when those exist. Clicks on its parts go to
 * small listener classes built with the card. The static methods here take the card as an argument
 * and turn actions into CardActionListener calls, popup menus, or intents that view, share or
 * delete exports. Exports are found from the title text plus ".gif" in StickDraw.exportDirectory
 * or ".mp4" in StickDraw.videosDirectory.
 */
package com.raltaria.creator.stickdraw.views;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.a.AppUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.CardActionListener;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.ThumbnailData;

import java.io.File;

public class Card extends LinearLayout {
    /**
     * Package-private and set through setFile; every listener call passes its absolute path, so
     * setFile must run before any action reaches the listener.
     */
    File file;
    CardActionListener listener;
    /**
     * 0 marks a drawing card; any other value marks a background card, which hides the export
     * links and limits the options menu to rename and delete. setFile reads it, so
     * setBackgroundMode must be called first.
     */
    int backgroundMode = 0;
    TextView titleView;
    private ImageView imageView;

    public Card(Context context) {
        this(context, null);
    }

    public Card(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates with attachToRoot true so the layout's views become children of this card and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_card, this, true);
        this.titleView = (TextView) this.findViewById(R.id.textView1);
        this.titleView.setOnClickListener(new CardRenameListener(this));
        this.imageView = (ImageView) this.findViewById(R.id.imageView1);
        this.imageView.setOnClickListener(new CardOpenListener(this));
        this.findViewById(R.id.imageViewEdit).setOnClickListener(new CardEditListener(this));
        this.findViewById(R.id.imageViewMore).setOnClickListener(new CardOptionsListener(this));
        this.findViewById(R.id.textViewGif).setOnClickListener(new CardGifLinkListener(this));
        this.findViewById(R.id.textViewVideo).setOnClickListener(new CardVideoLinkListener(this));
    }

    @SuppressLint({"NewApi"})
    private void confirmDelete(View view) {
        // Deletion needs a second tap: a single-item menu asks for confirmation, and
        // CardDeleteListener handles the choice.
        PopupMenuHelper.showSingleItem(this.getContext(), view, AppUtils.getString(R.string.delete_really), new CardDeleteListener(this));
    }

    @SuppressLint({"NewApi"})
    final void showItemMenu(View view, int id) {
        PopupMenuHelper helper = new PopupMenuHelper(this.getContext(), view);
        // Menu for an export that already exists; the id (4 GIF, 5 video) goes to CardMenuListener
        // so the choice can be applied to that export.
        helper.setMenuItems(R.menu.card_popup_convert, new int[]{R.string.view, R.string.share, R.string.delete, R.string.reconvert});
        helper.setSelectionListener(new CardMenuListener(this, id));
        helper.show();
    }

    static void renameFile(Card card) {
        if (card.listener != null) {
            card.listener.onRename(card.file.getAbsolutePath());
        }
    }

    // Opens the exported GIF (4) or video (5) in an external viewer
    static void viewExport(Card card, int type) {
        // The intent gets a file Uri and a MIME wildcard so any app for that media type can open
        // it; for other type values no data is set.
        Intent intent = new Intent("android.intent.action.VIEW");
        switch (type) {
            case 4: {
                String fileName = card.titleView.getText() + ".gif";
                intent.setDataAndType(Uri.fromFile(new File(StickDraw.exportDirectory, fileName)), "image/*");
                break;
            }
            case 5: {
                String fileName = card.titleView.getText() + ".mp4";
                intent.setDataAndType(Uri.fromFile(new File(StickDraw.videosDirectory, fileName)), "video/*");
                break;
            }
            default:
                break;
        }
        if (card.getContext() != null) {
            card.getContext().startActivity(intent);
        }
    }

    static void requestDelete(Card card, View view) {
        card.confirmDelete(view);
    }

    // Action codes: 0 edit, 1 open, 2 delete, 3 options menu, 4 GIF export, 5 video export
    static void handleAction(Card card, View view, int action) {
        switch (action) {
            case 0:
                if (card.listener != null) {
                    card.listener.onEdit(card.file.getAbsolutePath());
                }
                break;
            case 1:
                if (card.listener != null) {
                    card.listener.onOpen(card.file.getAbsolutePath());
                }
                break;
            case 2:
                card.confirmDelete(view);
                break;
            case 3: {
                PopupMenuHelper helper = new PopupMenuHelper(card.getContext(), view);
                // Background cards (mode other than 0) get only rename and delete; drawing cards
                // also get both export commands.
                if (card.backgroundMode == 0) {
                    helper.setMenuItems(R.menu.card_popup,
                            new int[]{R.string.export_to_gif, R.string.export_to_video, R.string.rename,
                            R.string.delete});
                } else {
                    helper.setMenuItems(R.menu.card_popup_background, new int[]{R.string.rename, R.string.delete});
                }
                helper.setSelectionListener(new CardExportMenuListener(card, view));
                helper.show();
                break;
            }
            case 4:
                // Codes 4 and 5 both open the same view, share, delete and reconvert menu, and
                // pass the code on so the menu acts on the matching export.
                card.showItemMenu(view, action);
                break;
            case 5:
                card.showItemMenu(view, action);
                break;
            default:
                break;
        }
    }

    final void exportGif() {
        if (this.listener != null) {
            this.listener.onExportGif(this.file.getAbsolutePath());
        }
    }

    static void deleteFile(Card card) {
        if (card.listener != null) {
            card.listener.onDelete(card.file.getAbsolutePath());
        }
    }

    // Shares the exported GIF (4) or video (5); videos are registered in the media store first
    static void shareExport(Card card, int type) {
        // For a type other than 4 or 5, uri stays null and fileName stays empty, so the chooser is
        // sent no stream.
        Uri uri = null;
        String fileName = "";
        Intent intent = new Intent("android.intent.action.SEND");
        switch (type) {
            case 4: {
                fileName = card.titleView.getText() + ".gif";
                uri = Uri.fromFile(new File(StickDraw.exportDirectory, fileName));
                intent.setType("image/*");
                break;
            }
            case 5: {
                fileName = card.titleView.getText() + ".mp4";
                File videoFile = new File(StickDraw.videosDirectory, fileName);
                // A video is first registered in the media store, and the content Uri returned by
                // insert is shared instead of a file Uri. The capacity of 7 matches the seven
                // columns put below.
                ContentValues values = new ContentValues(7);
                values.put("title", (String) card.titleView.getText());
                values.put("_display_name", (String) card.titleView.getText());
                values.put("description", AppUtils.getString(R.string.created_by_stickdraw));
                // date_added is stored in seconds, hence the millisecond clock divided by 1000.
                values.put("date_added", System.currentTimeMillis() / 1000L);
                values.put("tags", AppUtils.getString(R.string.app_name));
                values.put("mime_type", "video/mp4");
                values.put("_data", videoFile.getAbsolutePath());
                uri = card.getContext().getContentResolver()
                        .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                intent.setType("video/*");
                break;
            }
            default:
                break;
        }
        // Email, subject and text extras are set empty; only the stream extra carries the file.
        intent.putExtra("android.intent.extra.EMAIL", new String[]{""});
        intent.putExtra("android.intent.extra.SUBJECT", "");
        intent.putExtra("android.intent.extra.TEXT", "");
        intent.putExtra("android.intent.extra.STREAM", uri);
        card.getContext()
                .startActivity(Intent.createChooser(intent, AppUtils.getString(R.string.share_file, fileName)));
    }

    final void exportVideo() {
        if (this.listener != null) {
            this.listener.onExportVideo(this.file.getAbsolutePath());
        }
    }

    /**
     * Works out the export file from the title the same way as viewExport and shareExport.
     */
    static void deleteExport(Card card, int type) {
        File exportFile = null;
        switch (type) {
            case 4: {
                String fileName = card.titleView.getText() + ".gif";
                exportFile = new File(StickDraw.exportDirectory, fileName);
                break;
            }
            case 5: {
                String fileName = card.titleView.getText() + ".mp4";
                exportFile = new File(StickDraw.videosDirectory, fileName);
                break;
            }
            default:
                break;
        }
        // The file is deleted only if it exists; the listener is then asked to refresh so the list
        // can show the change.
        if (exportFile != null && exportFile.exists()) {
            exportFile.delete();
        }
        if (card.listener != null) {
            card.listener.refresh();
        }
    }

    /**
     * Reconverting asks the listener to run the matching export again for this card's file.
     */
    static void reconvertExport(Card card, int type) {
        switch (type) {
            case 4:
                card.exportGif();
                break;
            case 5:
                card.exportVideo();
                break;
            default:
                break;
        }
    }

    static void shareFile(Card card) {
        if (card.listener != null) {
            card.listener.onShare(card.file.getAbsolutePath());
        }
    }

    public final File getFile() {
        return this.file;
    }

    public final void setBackgroundMode(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public final void setImage(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    public final void setThumbnailData(ThumbnailData thumbnailData) {
        // A non-null thumbnail is shown center-cropped to fill the image area; null clears the
        // image but leaves the scale type as it was.
        if (thumbnailData != null) {
            this.imageView.setImageBitmap(thumbnailData.thumbnail);
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        this.imageView.setImageBitmap(null);
    }

    public final void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    public final void setFile(File file) {
        this.file = file;
        String name = file.getName();
        // The extension is stripped only when a dot appears after the first character: "walk.stk"
        // gives "walk", "a.b.c" gives "a.b" (cut at the last dot), and ".hidden" stays whole.
        if (file.getName().indexOf(".") > 0) {
            name = file.getName().substring(0, file.getName().lastIndexOf("."));
        }
        // Each export link shows only when a file with the stripped name exists in its directory
        // and the card is in mode 0.
        boolean hasGif = new File(StickDraw.exportDirectory, name + ".gif").exists() && this.backgroundMode == 0;
        this.findViewById(R.id.textViewGif).setVisibility(hasGif ? View.VISIBLE : View.GONE);
        boolean hasVideo = new File(StickDraw.videosDirectory, name + ".mp4").exists() && this.backgroundMode == 0;
        this.findViewById(R.id.textViewVideo).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        this.setTitle(name);
    }

    public final void setTitle(CharSequence charSequence) {
        this.titleView.setText(charSequence);
    }

    public final void setEditable(boolean editable) {
        // Non-editable cards hide both the options button and the edit button.
        this.findViewById(R.id.imageViewMore).setVisibility(editable ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.imageViewEdit).setVisibility(editable ? View.VISIBLE : View.GONE);
    }

}
