package com.raltaria.creator.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.raltaria.creator.stickdraw.R;

/**
 * The app's dialog: confirm, message, text input, list and custom view dialogs. Button presses
 * and item taps go to the callback given to it.
 */
public class Modal extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {

	/** Receives the button pressed (BUTTON_POSITIVE, BUTTON_NEGATIVE) or the item tapped */
	public interface DialogCallback {
		void onClick(int which);
	}

	/** Receives the text and position of the item tapped in a list dialog */
	public interface ListCallback {
		void onItemSelected(String item, int position);
	}

	/** Receives the button pressed and the text typed in an input dialog */
	public interface InputCallback {
		void onInput(int which, CharSequence text);
	}

	private DialogCallback callback;
	private ListCallback listCallback;
	private InputCallback inputCallback;
	private View contentView;

	public Modal(Context context) {
		super(context);
	}

	// ** FACTORIES ** //

	/** A confirm dialog with OK and Cancel; Back does not close it, one of the buttons must */
	public static Modal createConfirm(Context context, CharSequence message) {
		Modal modal = new Modal(context);
		modal.setMessage(message);
		modal.setCancelable(false);
		return modal.addButton(BUTTON_POSITIVE, R.string.ok).addButton(BUTTON_NEGATIVE, R.string.cancel);
	}

	public static Modal createConfirm(Context context, int messageResId) {
		return createConfirm(context, context.getString(messageResId));
	}

	/** A text input dialog with OK and Cancel, its field filled with text */
	public static Modal createInput(Context context, CharSequence message, CharSequence title, CharSequence text) {
		EditText input = new EditText(context);
		input.setSingleLine();
		input.setText(text);
		Modal modal = createWithView(context, input);
		modal.setMessage(message);
		modal.setTitle(title);
		return modal.addButton(BUTTON_POSITIVE, R.string.ok).addButton(BUTTON_NEGATIVE, R.string.cancel);
	}

	/** A message dialog with one button; the callback runs once it is dismissed */
	public static Modal createInfo(Context context, CharSequence message, CharSequence title, CharSequence buttonLabel) {
		Modal modal = new Modal(context);
		modal.setMessage(message);
		modal.setTitle(title);
		modal.setButton(BUTTON_POSITIVE, buttonLabel, (DialogInterface.OnClickListener) null);
		modal.setOnDismissListener(modal);
		return modal;
	}

	public static Modal createInfo(Context context, CharSequence message) {
		return createInfo(context, message, null, context.getString(R.string.ok));
	}

	/** A list dialog of the items; a tap reports the item and closes the dialog */
	public static Modal createList(Context context, CharSequence... items) {
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<CharSequence>(context, R.layout.simple_list_item_1, items));
		Modal modal = createWithView(context, list);
		list.setOnItemClickListener(modal);
		return modal;
	}

	public static Modal createWithView(Context context, View view) {
		Modal modal = new Modal(context);
		modal.setView(view);
		modal.contentView = view;
		return modal;
	}

	// ** CHAINED SETTERS ** //

	/** Sets the label of a button, whose press goes to the callback */
	public Modal addButton(int which, int labelResId) {
		setButton(which, getContext().getString(labelResId), this);
		return this;
	}

	/** Stores the callback only; the dialog is shown later */
	public Modal setCallback(DialogCallback callback) {
		this.callback = callback;
		return this;
	}

	/** Stores the callback and shows the dialog */
	public Modal showWithCallback(DialogCallback callback) {
		setCallback(callback);
		show();
		return this;
	}

	/** Stores the callback and shows the dialog */
	public Modal showWithCallback(InputCallback callback) {
		this.inputCallback = callback;
		show();
		return this;
	}

	/** Stores the callback only; the dialog is shown later */
	public Modal setCallback(ListCallback callback) {
		this.listCallback = callback;
		return this;
	}

	/** Stores the callback and shows the dialog */
	public Modal showWithCallback(ListCallback callback) {
		setCallback(callback);
		show();
		return this;
	}

	/** The view the dialog shows: the ListView of a list dialog */
	public View getContentView() {
		return contentView;
	}

	// ** LISTENERS ** //

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (inputCallback != null) {
			inputCallback.onInput(which, ((EditText) contentView).getText().toString());
		} else if (callback != null) {
			callback.onClick(which);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (callback != null) {
			callback.onClick(BUTTON_POSITIVE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listCallback != null) {
			listCallback.onItemSelected(parent.getItemAtPosition(position).toString(), position);
		} else if (callback != null) {
			callback.onClick(position);
		}
		dismiss();
	}
}
