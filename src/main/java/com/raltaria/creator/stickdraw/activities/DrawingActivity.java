/*
 * Runs the editing screen for animation frames (activityType 0) or a single background
 * (activityType 1, which saves to the backgrounds folder and hides the frame buttons). onCreate
 * finds the views, attaches listener objects that call back into this class's package-private
 * methods, and starts an AnimationLoadTask. onStart then reloads preferences, which choose which
 * of three bars (classic toolbar, vertical grid, horizontal strip) becomes activeBar. Icon presses
 * arrive in onIconClick, keyed by each view's tag, and lead to clipboard work, frame edits, mode
 * switches or picker activities whose results return through onActivityResult. After drawingView
 * changes frames, paintSettingView.refresh and updateNavigationBar bring the other views into
 * line.
 */
package com.raltaria.creator.stickdraw.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.a.AppUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltaria.creator.ads.AdBanner;
import com.raltaria.creator.ads.AdContainer;
import com.raltaria.creator.ads.AdHost;
import com.raltaria.creator.ads.AdMediator;
import com.raltaria.creator.ads.AdSelector;
import com.raltaria.creator.ads.AdStatus;
import com.raltaria.creator.ads.ExtendedAdListener;
import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.io.FileNameUtils;
import com.raltaria.creator.stickdraw.AppDialogs;
import com.raltaria.creator.stickdraw.CopyPaster;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.toast.ToastActivity;
import com.raltaria.creator.stickdraw.views.BrushButton;
import com.raltaria.creator.stickdraw.views.DrawingController;
import com.raltaria.creator.stickdraw.views.IconClickListener;
import com.raltaria.creator.stickdraw.views.PaintSettingView;
import com.raltaria.creator.stickdraw.views.PopupMenuHelper;
import com.raltaria.creator.stickdraw.views.TimerDialog;
import com.raltaria.creator.stickdraw.views.Toolbar;
import com.raltaria.creator.views.Modal;

import java.io.File;

public class DrawingActivity extends Activity implements AdHost, IconClickListener {

    /**
     * 0 shows the next and previous buttons, the preview and timer menu items and the three
     * background-source options; any other value hides them and makes confirmFilename look in
     * StickDraw.backgroundsDirectory. It stays 0 unless the launching intent carries the type
     * extra.
     */
    int activityType = 0;

    /**
     * Compared against the classic and scroll strings in loadPreferences; any other value leaves
     * activeBar unchanged.
     */
    private String toolbarStyle = AppUtils.getString(R.string.classic);
    private boolean vibrateOnChange = false;
    private boolean volumeToNavigate = false;
    /**
     * When true, the scroll bar is pinned: Back and toggleToolbar stop hiding it, and it replaces
     * the toolbar button. loadPreferences forces it back to false for the classic style.
     */
    boolean scrollAlwaysShow = false;

    /**
     * One of the left, right, top or bottom strings; loadPreferences uses it to move verticalBar
     * (left, right) or horizontalBar (top, bottom).
     */
    private String scrollLocation = AppUtils.getString(R.string.left);

    /**
     * Passed on to drawingView.setPressureThreshold each time preferences load.
     */
    private float touchPressure = 0;

    DrawingController drawingView;
    private SeekBar navigationBar;
    PaintSettingView paintSettingView;
    Toolbar toolbar;
    private GridView verticalBar;
    private HorizontalScrollView horizontalBar;
    /**
     * One of toolbar, verticalBar or horizontalBar, picked in loadPreferences. It is null until a
     * style and location match there, and onBackPressed and toggleToolbar dereference it without a
     * check.
     */
    View activeBar;
    BrushButton brushButton;
    ImageView toolbarButton;

    /**
     * Shown before a paste or an import starts. Only the picked-resource case of onActivityResult
     * hides it here.
     */
    ProgressDialog progressDialog;
    /**
     * Recycled in onActivityResult before a new picture import starts.
     */
    Bitmap bitmap;

    private ExtendedAdListener adBanner;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to onBackPressed. The volume keys step through frames only
        // when volumeToNavigate is set; returning false otherwise lets the system change the
        // volume as usual.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volumeToNavigate) {
                    moveFrameBackward();
                    return true;
                } else {
                    return false;
                }
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volumeToNavigate) {
                    moveFrameForward();
                    return true;
                } else {
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Answers the same way as onKeyDown, so the key-up event of any key consumed there is
        // consumed too and the default Back handling on key up does not act a second time.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return volumeToNavigate;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return volumeToNavigate;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one layer, checked in this order: the paint panel, then an unpinned
        // bar, then undo when backAsUndo is set, then the navigation bar, and last the exit with
        // an unsaved-changes prompt. While backAsUndo is set, Back never reaches the last two
        // steps once the panel and bar are hidden.
        if (paintSettingView.getVisibility() == View.VISIBLE) {
            paintSettingView.setVisibility(View.GONE);
        } else if (activeBar.getVisibility() == View.VISIBLE && !scrollAlwaysShow) {
            activeBar.setVisibility(View.GONE);
        } else if (AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.backAsUndo", false)) {
            if (drawingView.undo() && AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.vibrateOnFrameChanged", true)) {
            }
        } else if (navigationBar.getVisibility() == View.VISIBLE) {
            toggleNavigationBar();
        } else if (!confirmUnsavedChanges()) {
            super.onBackPressed();
        }
    }

    /**
     * Type 1 toggles the paint panel; any other type toggles activeBar, or falls back to type 1
     * when the bar is pinned. After type 1 an unpinned bar is always hidden, and a pinned bar is
     * hidden when the panel opens.
     */
    void toggleToolbar(int type) {
        switch (type) {
            case 1:
                if (paintSettingView.getVisibility() == View.VISIBLE) {
                    paintSettingView.setVisibility(View.GONE);
                } else {
                    paintSettingView.setVisibility(View.VISIBLE);
                    // A pinned bar gives way to the opening panel; closing the panel does not show
                    // the bar again here.
                    if (scrollAlwaysShow) {
                        activeBar.setVisibility(View.GONE);
                    }
                }
                if (activeBar.getVisibility() == View.VISIBLE && !scrollAlwaysShow) {
                    activeBar.setVisibility(View.GONE);
                }

                break;
            default:
                // With a pinned bar, the toolbar button opens and closes the paint panel instead
                // of the bar.
                if (scrollAlwaysShow) {
                    toggleToolbar(1);
                } else {
                    if (paintSettingView.getVisibility() == View.VISIBLE) {
                        paintSettingView.setVisibility(View.GONE);
                    }
                    if (activeBar.getVisibility() == View.VISIBLE) {
                        activeBar.setVisibility(View.GONE);
                    } else {
                        activeBar.setVisibility(View.VISIBLE);
                    }
                }
        }
    }

    @SuppressLint("NewApi")
    void showMoreMenu(View anchor) {
        // A null anchor falls back to toolbarButton, so callers without a view can still place the
        // menu.
        if (anchor == null) {
            anchor = toolbarButton;
        }

        PopupMenuHelper actionPopupMenu;
        actionPopupMenu = new PopupMenuHelper(this, anchor);

        // Background mode uses its own menu resource, which leaves out the timer and preview
        // entries.
        if (activityType == 0) {
            actionPopupMenu.setMenuItems(R.menu.drawing_menu, new int[]{R.string.animation_timer, R.string.preview, R.string.properties, R.string.save, R.string.close});
        } else {
            actionPopupMenu.setMenuItems(R.menu.drawing_menu_background, new int[]{R.string.properties, R.string.save, R.string.close});
        }

        actionPopupMenu.setSelectionListener(new DrawingMenuCallback(this));

        actionPopupMenu.show();
    }

    /**
     * A long press (useMenu) asks whether to clear the frame, foreground or background; a short
     * press goes straight to the confirmation for clearing the frame.
     */
    void showClearOptions(View anchor, boolean useMenu) {
        if (vibrateOnChange) {
            ToastActivity.vibrate(this);
        }

        if (useMenu) {
            new PopupMenuHelper(DrawingActivity.this, anchor).addItems(new int[]{R.string.frame, R.string.foreground, R.string.background}).showWithListener(new DrawingClearMenuCallback(this, anchor));
        } else {
            Modal.createConfirm(DrawingActivity.this, AppUtils.getString(R.string.clear_frame_confirm)).showWithCallback(new DrawingClearFrameDialogCallback(this));
        }
    }

    /**
     * wholeFrame is handed to CopyPaster; onIconClick always passes true. On an empty frame only
     * the error toast shows and the clipboard keeps its earlier content.
     */
    final void copySelection(View anchor, boolean useMenu, boolean wholeFrame) {
        if (vibrateOnChange) {
            ToastActivity.vibrate(this);
        }
        if (useMenu) {
            new PopupMenuHelper(this, anchor).addItems(new int[]{R.string.frame, R.string.foreground, R.string.background}).showWithListener(new DrawingCopyMenuCallback(this, anchor));
        } else {
            if (drawingView.getCurrentFrame().isEmpty()) {
                ToastActivity.showShortToast(this, AppUtils.getString(R.string.error_no_copy));
            } else {
                CopyPaster.instance().copy(drawingView.getCurrentFrame(), wholeFrame);
                ToastActivity.showShortToast(this, AppUtils.getString(R.string.copied));
            }
        }
    }

    // Runs the action unless the name is empty or would overwrite another saved animation without confirmation
    static void confirmFilename(DrawingActivity activity, Context context, String filename, Runnable onAccepted) {
        // Only the trimmed name must be non-empty, so "  " is refused, while the untrimmed name is
        // what is compared and joined with ".std" below.
        if (filename.trim().length() == 0) {
            ToastActivity.showShortToast(context, AppUtils.getString(R.string.error_empty_filename));
        } else {
            String currentName = null;
            // currentName stays null when there is no current animation or it has no file, so
            // below only a missing file can accept the name.
            if (StickDraw.getCurrentAnimation() != null && StickDraw.getCurrentAnimation().getFile() != null) {
                currentName = FileNameUtils.removeExtension(StickDraw.getCurrentAnimation().getFile().getName());
            }
            // && binds tighter than ||, so this accepts when the name matches the current file
            // ignoring case, or when no .std file of that name exists in the folder that SaveTask
            // writes to. With the current file walk.std, typing WALK saves without a prompt.
            File folder = activity.activityType == 1 ? StickDraw.backgroundsDirectory : StickDraw.saveDirectory;
            if (currentName != null && currentName.equalsIgnoreCase(filename) || !new File(folder, filename + ".std").exists()) {
                onAccepted.run();
            } else {
                // An existing file with another name needs the overwrite confirmation; onAccepted
                // goes with the dialog callback instead of running now.
                Modal.createConfirm(activity, AppUtils.getString(R.string.confirm_file_overwrite, filename)).showWithCallback(new DrawingRunnableDialogCallback(activity, onAccepted));
            }
        }
    }

    void showSaveDialog(boolean finishWhenSaved) {
        // The input is prefilled with the current animation's friendly filename and
        // finishWhenSaved is passed on to the callback. A current animation is required here.
        Modal.createInput(this, null, AppUtils.getString(R.string.save), StickDraw.getCurrentAnimation().getFriendlyFilename()).showWithCallback(new DrawingInputCallback(this, finishWhenSaved));
    }

    void startPaste(int layer) {
        // The dialog is shown before the thread starts, so it is visible for the whole paste; the
        // runnable runs off the UI thread. A short press on paste passes -1 for the layer, the
        // menu passes its own choice.
        progressDialog.show();
        new Thread(new DrawingPasteRunnable(this, layer)).start();
    }

    /**
     * Same split as copySelection: a long press offers frame, foreground or background, a short
     * press cuts at once.
     */
    final void cutSelection(View anchor, boolean useMenu, boolean wholeFrame) {
        if (vibrateOnChange) {
            ToastActivity.vibrate(this);
        }
        if (useMenu) {
            new PopupMenuHelper(this, anchor).addItems(new int[]{R.string.frame, R.string.foreground, R.string.background}).showWithListener(new DrawingCutMenuCallback(this, anchor));
        } else {
            if (drawingView.getCurrentFrame().isEmpty()) {
                ToastActivity.showShortToast(this, AppUtils.getString(R.string.error_no_cut));
            } else {
                // Copy comes before clear, so the clipboard holds the content that is about to be
                // erased.
                CopyPaster.instance().copy(drawingView.getCurrentFrame(), wholeFrame);
                drawingView.getCurrentFrame().clear();

                // Only when wholeFrame is true does the cleared frame get the animation's
                // background color back.
                if (wholeFrame) {
                    drawingView.getCurrentFrame().setBackgroundColor(StickDraw.getCurrentAnimation().getBackgroundColor());
                }

                // Showing the same index again redraws the frame that was just cleared.
                drawingView.showFrame(drawingView.getFrameIndex());

                ToastActivity.showShortToast(this, AppUtils.getString(R.string.cut));
            }
        }
    }

    /**
     * The icon is chosen from isEraser() rather than the argument, so it shows the state the
     * view actually ended in.
     */
    void setMoveMode(boolean enableOrDisable) {
        if (vibrateOnChange) {
            ToastActivity.vibrate(this);
        }
        // Move mode is kept only as drawingView's eraser flag; nothing in this class stores it
        // separately.
        drawingView.setEraser(enableOrDisable);

        if (drawingView.isEraser()) {
            toolbarButton.setImageResource(R.drawable.ic_action_move);
        } else {
            toolbarButton.setImageResource(R.drawable.ic_action_cluster);
        }
    }

    /**
     * Called from onStart, so settings changed elsewhere take effect when the screen returns.
     * Fields are read first, then the navigation bar, drawing view and paint panel are updated,
     * and the bar layout is rebuilt last.
     */
    final void loadPreferences() {
        StickDraw.log("Updating preferences...");

        vibrateOnChange = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.vibrateOnFrameChanged", false);
        volumeToNavigate = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.volumeToNavigate", false);
        searchToShowNavigation = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.searchToShowNavigation", false);
        scrollAlwaysShow = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.scrollalwaysshow", false);
        toolbarStyle = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.toolbarstyle", AppUtils.getString(R.string.classic));
        // Read as a float straight from the default shared preferences, with 0 as the default
        // threshold.
        touchPressure = PreferenceManager.getDefaultSharedPreferences(AppBase.getInstance()).getFloat("com.raltaria.creator.stickdraw.pref.touchPressure", 0);
        scrollLocation = AppUtils.getPreference("com.raltaria.creator.stickdraw.prefs.scrolllocation", AppUtils.getString(R.string.left));

        updateNavigationBar();

        drawingView.loadPreferences();
        drawingView.setPressureThreshold(touchPressure);
        paintSettingView.refresh();

        StickDraw.log("Initializing toolbar... type = " + toolbarStyle);
        // All three bars are hidden first, so only the one chosen below as activeBar can end up
        // visible. The toolbar button shows again unless the navigation bar has its place; a
        // pinned bar hides it below.
        toolbarButton.setVisibility(navigationBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        verticalBar.setVisibility(View.GONE);
        horizontalBar.setVisibility(View.GONE);

        // Thickness of whichever bar is chosen: the width of the vertical grid or the height of
        // the horizontal strip.
        int iconHeight = (int) getResources().getDimension(R.dimen.icon_height);

        if (toolbarStyle.equals(AppUtils.getString(R.string.classic))) {
            this.activeBar = toolbar;
            scrollAlwaysShow = false;
        } else if (toolbarStyle.equals(AppUtils.getString(R.string.scroll))) {
            // scroll bar
            if (scrollLocation.equals(AppUtils.getString(R.string.left))) {
                // change view parent
                RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(iconHeight, LayoutParams.MATCH_PARENT);
                // A left bar runs the full height, iconHeight wide, against the parent's left edge
                // and stopping above the footer layout.
                footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                footerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.drawing_footerLayout);
                // Moving the view means removing it and adding it back with the new params. Fresh
                // params are built each time, so a later call with another location replaces the
                // old rules instead of adding to them.
                ViewGroup layoutParent = (ViewGroup) verticalBar.getParent();
                layoutParent.removeView(verticalBar);
                layoutParent.addView(verticalBar, footerLayoutParams);
                // Marks the parent for a new layout pass so the new params take effect.
                layoutParent.forceLayout();
                this.activeBar = verticalBar;
            }
            if (scrollLocation.equals(AppUtils.getString(R.string.right))) {
                // change view parent
                RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(iconHeight, LayoutParams.MATCH_PARENT);
                // Mirror of the left case, against the parent's right edge.
                footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                footerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.drawing_footerLayout);
                ViewGroup layoutParent = (ViewGroup) verticalBar.getParent();
                layoutParent.removeView(verticalBar);
                layoutParent.addView(verticalBar, footerLayoutParams);
                layoutParent.forceLayout();
                this.activeBar = verticalBar;
            }
            if (scrollLocation.equals(AppUtils.getString(R.string.top))) {
                // change view parent
                RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, iconHeight);
                // A top strip sits at the parent's top when StickDraw.isPluginAvailable() is false
                // and below adContainer when it is true.
                if (!StickDraw.isPluginAvailable()) {
                    footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    footerLayoutParams.addRule(RelativeLayout.BELOW, R.id.adContainer);
                }
                ViewGroup layoutParent = (ViewGroup) horizontalBar.getParent();
                layoutParent.removeView(horizontalBar);
                layoutParent.addView(horizontalBar, footerLayoutParams);
                layoutParent.forceLayout();
                this.activeBar = horizontalBar;
            }
            if (scrollLocation.equals(AppUtils.getString(R.string.bottom))) {
                // change view parent
                RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, iconHeight);
                // A bottom strip sits just above the footer layout, like the vertical bars.
                footerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.drawing_footerLayout);
                ViewGroup layoutParent = (ViewGroup) horizontalBar.getParent();
                layoutParent.removeView(horizontalBar);
                layoutParent.addView(horizontalBar, footerLayoutParams);
                layoutParent.forceLayout();
                this.activeBar = horizontalBar;
            }
            // All bars were hidden above, so a pinned bar has to be shown again here. It stands
            // in for the toolbar button (only here: the classic toolbar is never pinned).
            if (scrollAlwaysShow) {
                this.activeBar.setVisibility(View.VISIBLE);
                toolbarButton.setVisibility(View.GONE);
            }

        }
    }

    final void updateNavigationBar() {
        if (StickDraw.getCurrentAnimation() != null) {
            // The range is 0 to size - 1, matching the 0-based frame index: with 5 frames the bar
            // runs 0 to 4, and the third frame sets progress 2.
            navigationBar.setMax(StickDraw.getCurrentAnimation().size() - 1);
            navigationBar.setProgress(drawingView.getFrameIndex());
        } else {
            // With no current animation the max becomes 1 and the progress is left as it was.
            navigationBar.setMax(1);
        }
    }

    /**
     * Returns whether the save prompt was opened; callers finish the activity themselves only on
     * false.
     */
    final boolean confirmUnsavedChanges() {
        boolean confirmExit = drawingView.isChanged();
        if (confirmExit) {
            Modal.createConfirm(this, R.string.confirm_save).addButton(DialogInterface.BUTTON_POSITIVE, R.string.yes).addButton(DialogInterface.BUTTON_NEGATIVE, R.string.no).showWithCallback(new DrawingExitDialogCallback(this));
        }
        return confirmExit;
    }

    /**
     * The navigation bar and the brush and toolbar buttons trade places: showing one hides the
     * other. It always returns true, so onSearchRequested reports the search key handled whenever
     * the preference is on.
     */
    final boolean toggleNavigationBar() {
        if (navigationBar.getVisibility() == View.VISIBLE) {
            // hide
            findViewById(R.id.drawing_brushButton).setVisibility(View.VISIBLE);
            findViewById(R.id.drawing_toolbarButton).setVisibility(View.VISIBLE);
            navigationBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            navigationBar.setVisibility(View.GONE);
        } else {
            // show
            findViewById(R.id.drawing_brushButton).setVisibility(View.GONE);
            findViewById(R.id.drawing_toolbarButton).setVisibility(View.GONE);
            navigationBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            navigationBar.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Set in loadPreferences; when false, the search key never toggles the navigation bar.
     */
    private boolean searchToShowNavigation = false;

    @Override
    public boolean onSearchRequested() {
        return searchToShowNavigation && toggleNavigationBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request codes match those set in onIconClick: 0 picture picker, 1
        // PickBackgroundActivity, 2 PickResourceActivity. A result other than RESULT_OK changes
        // nothing and shows no dialog.
        if (resultCode == RESULT_OK) {

            progressDialog.show();

            StickDraw.log("onActivityResult is called!");

            switch (requestCode) {
                case 0:
                    if (bitmap != null) {
                        // The previously imported bitmap is released before the import task
                        // starts.
                        bitmap.recycle();
                    }
                    new ImageImportTask(this, result).execute();
                    break;
                case 1:
                    new BackgroundImportTask(this, result).execute();
                    break;
                case 2:
                    // Expects the picker's result to carry extras with the resource id.
                    int backgroundResourceId = result.getExtras().getInt("com.raltaria.creator.bundleKey.id");
                    drawingView.getCurrentFrame().setBackgroundResourceId(backgroundResourceId);
                    drawingView.showFrame(drawingView.getFrameIndex());
                    // This case finishes on the UI thread, so the dialog is hidden here; the two
                    // import tasks are left to end it.
                    progressDialog.hide();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Preferences reload on every start, not only in onCreate, so activeBar is set before the
        // user can press anything.
        loadPreferences();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_drawing);

        StickDraw.clearTempDirectory();

        adBanner = AdMediator.getInstance().selectAd(this);
        adBanner.onAdStateChanged(300);
        adBanner.onAdProgress(50);
        adBanner.onAdError(2);
        adBanner.onAdUrlOpened("");

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras activityType keeps its default of 0.
            activityType = getIntent().getExtras().getInt("com.raltaria.creator.bundleKey.type");
        }

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so Back cannot close it while a paste or import runs.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DrawingCancelListener(this));

        navigationBar = (SeekBar) findViewById(R.id.drawing_navigationBar);
        // Starts hidden; only toggleNavigationBar shows it.
        navigationBar.setVisibility(View.GONE);
        navigationBar.setOnSeekBarChangeListener(new DrawingSeekBarListener(this));
        navigationBar.setOnLongClickListener(new DrawingLongClickListener(this));

        drawingView = (DrawingController) findViewById(R.id.drawing_drawingView);
        drawingView.setHideLabelMode(activityType);

        paintSettingView = (PaintSettingView) findViewById(R.id.drawing_paintSettingView);
        paintSettingView.setPaintHost(drawingView);
        paintSettingView.setVisibility(View.GONE);
        // The three background-source options in the paint panel appear only in mode 0.
        paintSettingView.findViewById(R.id.paint_setting_backgroundPictures).setVisibility(activityType == 0 ? View.VISIBLE : View.GONE);
        paintSettingView.findViewById(R.id.paint_setting_backgroundBackground).setVisibility(activityType == 0 ? View.VISIBLE : View.GONE);
        paintSettingView.findViewById(R.id.paint_setting_backgroundExisting).setVisibility(activityType == 0 ? View.VISIBLE : View.GONE);
        paintSettingView.setListener(new DrawingChangeListener(this));

        toolbar = (Toolbar) findViewById(R.id.drawing_toolbar);
        toolbar.setVisibility(View.GONE);
        toolbar.setStyle(activityType);

        brushButton = (BrushButton) findViewById(R.id.drawing_brushButton);
        // The brush button starts out showing the drawer's current style.
        brushButton.setBrushSettings(drawingView.getDrawer().getStyle());
        brushButton.setOnClickListener(new BrushButtonClickListener(this));
        brushButton.setOnLongClickListener(new BrushButtonLongClickListener(this));

        toolbarButton = (ImageView) findViewById(R.id.drawing_toolbarButton);
        toolbarButton.setOnClickListener(new ToolbarButtonClickListener(this));
        toolbarButton.setOnLongClickListener(new ToolbarButtonLongClickListener(this));

        View nextButton = findViewById(R.id.drawing_nextButton);
        nextButton.setVisibility(activityType == 0 ? View.VISIBLE : View.GONE);
        nextButton.setOnClickListener(new NextFrameClickListener(this));
        nextButton.setOnLongClickListener(new DrawingLongClickListener(this));

        View previousButton = findViewById(R.id.drawing_previousButton);
        previousButton.setVisibility(activityType == 0 ? View.VISIBLE : View.GONE);
        previousButton.setOnClickListener(new PreviousFrameClickListener(this));
        previousButton.setOnLongClickListener(new DrawingLongClickListener(this));

        // Loading runs as an AsyncTask, so onCreate goes on to set up the bars without waiting for
        // it.
        new AnimationLoadTask(this).execute();

        verticalBar = (GridView) findViewById(R.id.drawing_scrollableverticalbar);
        verticalBar.setVisibility(View.GONE);
        // The vertical grid stays hidden until loadPreferences picks it as activeBar.
        verticalBar.setAdapter(new IconGridAdapter(this));

        horizontalBar = (HorizontalScrollView) findViewById(R.id.drawing_scrollablehorizontalbar);

        // HorizontalIconList copies the toolbar's text views, so toolbar must already be found
        // above. Each copy is added to the strip's inner layout at icon size with a 1 pixel margin
        // on every side.
        for (TextView icon : new HorizontalIconList(this)) {
            int iconWidth = (int) getResources().getDimension(R.dimen.icon_width);
            int iconHeight = (int) getResources().getDimension(R.dimen.icon_height);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth, iconHeight);

            params.setMargins(1, 1, 1, 1);
            LinearLayout horizontalScrollLayout = (LinearLayout) findViewById(R.id.drawing_scrollablehorizontalbar_layout);
            horizontalScrollLayout.addView(icon, params);
        }
        // The strip stays hidden until loadPreferences picks it as activeBar.
        horizontalBar.setVisibility(View.GONE);

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAdEvent(AdBanner container, AdStatus status) {
        // On success, HeightApplier is posted to the ad view's queue, so it runs on the UI thread
        // after the work already pending there.
        if (status.isSuccess()) {
            View view = container.getView();
            if (view != null) {
                view.post(new HeightApplier(this, view));
            }
        }
    }

    @Override
    public AdContainer getContainer() {
        return (AdContainer) findViewById(R.id.adContainer);
    }

    @Override
    public AdSelector getSelector() {
        return StickDraw.createAdConfig(this);
    }

    @Override
    public boolean isEnabled() {
        // Ads are enabled only when StickDraw.isPluginAvailable() returns false.
        return !StickDraw.isPluginAvailable();
    }

    @Override
    public void finish() {
        // Any Throwable from clearing the animation or dismissing the dialog is swallowed, so
        // super.finish and the process kill in finally always run. Ending the process means static
        // state held by StickDraw does not outlive this screen.
        try {
            StickDraw.getCurrentAnimation().clear();

            progressDialog.dismiss();
        } catch (Throwable t) {
        } finally {
            super.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drawing_menu, menu);
        // Preview and timer are hidden outside mode 0, matching showMoreMenu.
        menu.findItem(R.id.drawing_menu_previewItem).setVisible(activityType == 0);
        menu.findItem(R.id.drawing_menu_timerItem).setVisible(activityType == 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.drawing_menu_previewItem:
                AppDialogs.showPreview(this);
                break;
            case R.id.drawing_menu_timerItem:
                new TimerDialog(this).show();
                break;
            case R.id.drawing_menu_propertiesItem:
                AppDialogs.showProperties(this, activityType);
                break;
            case R.id.drawing_menu_saveItem:
                drawingView.showFrame(drawingView.getFrameIndex());
                showSaveDialog(false);
                break;
            case R.id.drawing_menu_closeItem:
                // The activity closes here only when no save prompt was opened.
                if (!confirmUnsavedChanges()) {
                    finish();
                }
                break;
        }
        // Returns true for every item, including ids not listed above.
        return true;
    }

    @Override
    public void onIconClick(View view) {
        onIconClick(view, false);
    }

    @Override
    public void onIconClick(View view, boolean longClicked) {
        // Dispatches on the view's tag string; icons in the horizontal strip carry the same tags
        // as the toolbar they were copied from. A long press opens a choice menu for copy, cut,
        // paste and clear, does nothing for undo, redo, delete, insert, move and more, and is
        // ignored for brush, pictures, background and existing.
        if (view.getTag().equals("copy")) {
            copySelection(view, longClicked, true);
        } else if (view.getTag().equals("cut")) {
            cutSelection(view, longClicked, true);
        } else if (view.getTag().equals("paste")) {
            if (vibrateOnChange) {
                ToastActivity.vibrate(this);
            }
            if (longClicked) {
                new PopupMenuHelper(DrawingActivity.this, view).addItems(new int[]{R.string.frame, R.string.foreground, R.string.background}).showWithListener(new DrawingPasteMenuCallback(this));
            } else {
                // -1 is the layer used for a short-press paste; the long-press menu passes its own
                // choice to DrawingPasteMenuCallback.
                startPaste(-1);
            }
        } else if (view.getTag().equals("undo")) {
            if (vibrateOnChange) {
                ToastActivity.vibrate(this);
            }
            if (!longClicked && drawingView.undo()) {
            }
        } else if (view.getTag().equals("redo")) {
            if (vibrateOnChange) {
                ToastActivity.vibrate(this);
            }
            if (!longClicked && drawingView.redo()) {
            }
        } else if (view.getTag().equals("delete")) {
            if (vibrateOnChange) {
                ToastActivity.vibrate(this);
            }
            if (!longClicked) {
                // The dialog shows the frame number 1-based: index 2 is shown as frame 3.
                Modal.createConfirm(this, AppUtils.getString(R.string.delete_frame, drawingView.getFrameIndex() + 1)).showWithCallback(new DrawingDeleteFrameDialogCallback(this));
            }
        } else if (view.getTag().equals("clear")) {
            showClearOptions(view, longClicked);
        } else if (view.getTag().equals("insert_after")) {
            if (vibrateOnChange) {
                ToastActivity.vibrate(this);
            }
            if (!longClicked) {
                // After inserting, the panel is refreshed and the navigation bar's max grows with
                // the new frame count.
                drawingView.insertFrameAfter();
                paintSettingView.refresh();
                updateNavigationBar();
            }
        } else if (view.getTag().equals("insert_before")) {
            if (vibrateOnChange) {
                ToastActivity.vibrate(this);
            }
            if (!longClicked) {
                drawingView.insertFrameBefore();
                paintSettingView.refresh();
                updateNavigationBar();
            }
        } else if (view.getTag().equals("brush")) {
            // Leaving move mode first means the brush panel always opens in drawing mode.
            if (drawingView.isEraser()) {
                setMoveMode(false);
            }
            toggleToolbar(1);
        } else if (view.getTag().equals("move")) {
            if (!longClicked) {
                // Each short press flips move mode to the opposite of the view's current eraser
                // state.
                setMoveMode(!drawingView.isEraser());
            }
        } else if (view.getTag().equals("more")) {
            if (!longClicked) {
                showMoreMenu(toolbarButton);
            }
        } else if (view.getTag().equals("pictures")) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 0 sends the picked picture back to onActivityResult, where
            // ImageImportTask handles it.
            startActivityForResult(intent, 0);
        } else if (view.getTag().equals("background")) {
            Intent intent = new Intent(DrawingActivity.this, PickBackgroundActivity.class);
            startActivityForResult(intent, 1);
        } else if (view.getTag().equals("existing")) {
            Intent intent = new Intent(DrawingActivity.this, PickResourceActivity.class);
            intent.putExtra("com.raltaria.creator.bundleKey.mode", Intent.ACTION_PICK);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Reached from the volume-up key and the frame controls; the panel and navigation bar are
     * refreshed after drawingView moves so they show the new frame.
     */
    final void moveFrameForward() {
        if (vibrateOnChange) {
            ToastActivity.vibrate(this);
        }
        drawingView.nextFrame();
        paintSettingView.refresh();
        updateNavigationBar();
    }

    /**
     * Volume-down counterpart of moveFrameForward, with the same refresh order.
     */
    final void moveFrameBackward() {
        if (vibrateOnChange) {
            ToastActivity.vibrate(this);
        }
        drawingView.previousFrame();
        paintSettingView.refresh();
        updateNavigationBar();
    }

    /**
     * Returns the task without executing it; the caller must call execute.
     */
    static AsyncTask createSaveTask(DrawingActivity activity) {
        return new SaveTask(activity);
    }

    @Override
    public void onPause() {
        adBanner.onAdClosed();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adBanner.onAdClicked();
        // A Handler made here on the UI thread runs DrawingFullscreenRunnable about one second
        // after each resume.
        new Handler().postDelayed(new DrawingFullscreenRunnable(this), 1000);
    }

}
