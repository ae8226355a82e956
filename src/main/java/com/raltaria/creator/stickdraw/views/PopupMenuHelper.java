/*
 * Wraps a popup menu anchored to a view, with a list dialog as the fallback. The constructor tries
 * to build a PopupMenu; if that throws NullPointerException or NoClassDefFoundError, it creates a
 * Modal list and an item list instead, leaving popupMenu null. The item and show methods first try
 * the popup path. When popupMenu or menu is null, the call throws NullPointerException, and the
 * catch switches to the dialog path. Callers can therefore use one fluent chain, such as setting
 * items, setting a listener and then showing.
 */
package com.raltaria.creator.stickdraw.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.a.AppUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.views.Modal;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("NullableProblems")
public final class PopupMenuHelper {

    /**
     * Assigned by setSelectionListener and showWithListener; it is package-visible, and the
     * forwarders built in the constructor are given this helper.
     */
    StringSubmitListener selectionListener;
    private Context context;
    /**
     * Set only in fallback mode, where items is the list behind the dialog's adapter.
     */
    private Modal dialog;
    private List<CharSequence> items;

    /**
     * Left null when the platform popup cannot be built; menu caches its getMenu() result.
     */
    @SuppressLint("NewApi")
    private PopupMenu popupMenu;
    private Menu menu;

    @SuppressLint("NewApi")
    public PopupMenuHelper(Context context, View view) {

        this.context = context;
        try {
            // If anything here throws, one of the catch blocks below runs, and both do the same
            // dialog setup.
            popupMenu = new PopupMenu(context, view);
            popupMenu.setOnMenuItemClickListener(new PopupMenuSelectionForwarder(this));
            menu = popupMenu.getMenu();
        } catch (NullPointerException e) {
            items = new LinkedList<>();
            dialog = Modal.createList(context).setCallback(new ModalSelectionForwarder(this));
        } catch (NoClassDefFoundError e) {
            items = new LinkedList<>();
            dialog = Modal.createList(context).setCallback(new ModalSelectionForwarder(this));
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("ConstantConditions")
    public static void showSingleItem(Context context, View view, CharSequence text, final SimpleCallback callback) {
        try {
            final PopupMenuHelper helper = new PopupMenuHelper(context, view);
            // If the helper fell back to the dialog, popupMenu is null and this line throws, so
            // the catch shows a separate one-item Modal list; the helper's own dialog is not shown
            // in that case.
            helper.popupMenu.getMenu().add(text);
            // Replaces the forwarder set by the constructor, so the click goes to callback
            // together with text.
            helper.popupMenu.setOnMenuItemClickListener(new TitledMenuItemListener(callback, text));
            helper.show();
        } catch (NoClassDefFoundError | NullPointerException e) {
            Modal.createList(context, text).showWithCallback(new DialogCallbackForwarder(callback));
        }
    }

    @SuppressLint("NewApi")
    public final PopupMenuHelper show() {
        try {
            popupMenu.show();
        } catch (NoClassDefFoundError | NullPointerException e) {
            // Reached in fallback mode, where popupMenu is null.
            dialog.show();
        }
        return this;
    }

    @SuppressLint("NewApi")
    public final PopupMenuHelper setMenuItems(int menuResId, int... args) {
        try {
            // The popup path inflates menuResId and ignores args; the fallback ignores menuResId,
            // builds the list from the string ids in args, and replaces any earlier items.
            popupMenu.getMenuInflater().inflate(menuResId, menu);
        } catch (NullPointerException e) {
            items.clear();
            for (int s : args) {
                items.add(AppUtils.getString(s));
            }
            ((ListView) dialog.getContentView()).setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_1, items));
        } catch (NoClassDefFoundError e) {
            items.clear();
            for (int s : args) {
                items.add(AppUtils.getString(s));
            }
            ((ListView) dialog.getContentView()).setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_1, items));
        }
        return this;
    }

    public final PopupMenuHelper setSelectionListener(StringSubmitListener listener) {
        this.selectionListener = listener;
        return this;
    }

    @SuppressLint("NewApi")
    public final PopupMenuHelper addItems(int... args) {
        try {
            // Reads args[0], args[1] and args[2]; the popup path appends them to its menu, while
            // the fallback replaces earlier items.
            for (int i = 0; i < 3; i++) {
                menu.add(AppUtils.getString(args[i]));
            }
        } catch (NullPointerException e) {
            items.clear();
            for (int i = 0; i < 3; i++) {
                items.add(AppUtils.getString(args[i]));
            }
            ((ListView) dialog.getContentView()).setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_1, items));
        } catch (NoClassDefFoundError e) {
            items.clear();
            for (int i = 0; i < 3; i++) {
                items.add(AppUtils.getString(args[i]));
            }
            ((ListView) dialog.getContentView()).setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_1, items));
        }
        return this;
    }

    @SuppressLint("NewApi")
    public final void checkItem(String s) {
        try {
            // Clears every check mark, then checks each item whose title equals s; in fallback
            // mode the NullPointerException is caught and nothing changes.
            for (int i = 0; i < popupMenu.getMenu().size(); i++) {
                popupMenu.getMenu().getItem(i).setChecked(false);
                if (popupMenu.getMenu().getItem(i).getTitle().equals(s)) {
                    popupMenu.getMenu().getItem(i).setChecked(true);
                }
            }
        } catch (NullPointerException | NoClassDefFoundError ignored) {
        }
    }

    @SuppressLint("NewApi")
    public final PopupMenuHelper showWithListener(StringSubmitListener listener) {
        // The listener is stored before showing so it is in place for the first selection.
        selectionListener = listener;
        try {
            popupMenu.show();
        } catch (NoClassDefFoundError | NullPointerException e) {
            dialog.show();
        }
        return this;
    }
}
