/*
 * Shows the license text in a full-screen dialog fragment and records acceptance in the default
 * shared preferences. The accept button starts disabled; onResume posts an EulaLoader that fills
 * the text view and enables the button one second later, so the user cannot accept before the text
 * appears. Accepting stores a true flag under the key from AppUtils and dismisses the dialog;
 * declining finishes the host activity.
 */
package com.raltaria.creator.tabs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.a.AppUtils;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltaria.creator.Marker;
import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.stickdraw.R;

public final class EulaFragment extends DialogFragment implements View.OnClickListener {

	private static String TAG = "EulaFragment";

	/**
	 * Show the Eula DialogFragment if the user haven't accepted it yet
	 * 
	 * @param activity The FragmentActivity
	 * 
	 * @return TRUE is the user has already accept it, false otherwise
	 */
	public boolean showIfNotAccepted(FragmentActivity activity) {
		// Reads the stored acceptance flag, defaulting to false, so on a first run the dialog is
		// shown and the method returns false while it is open.
		boolean accepted = AppUtils.getPreference(AppUtils.getPreferenceEulaAccepted(), false);
		if(!accepted) {
			this.show(activity.getSupportFragmentManager(), TAG);
		}
		return accepted;
	}


	// ***************************** //
	// LIFECYCLE
	// ***************************** //

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		int style = STYLE_NORMAL; 
		int theme = android.R.style.Theme_DeviceDefault;
		setStyle(style, theme);
		// Retaining the instance keeps this fragment across configuration changes instead of
		// recreating it.
		setRetainInstance(true);
	}


	// ***************************** //
	// OVERRIDES
	// ***************************** //

	@Override
	public void onClick(View v) {
		if(v == positiveButton) {
			String eulaHash = AppUtils.getPreferenceEulaAccepted();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppBase.getInstance());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(eulaHash, true);
			// Commits synchronously, so the flag is stored before the dialog goes away.
			editor.commit();
			dismiss();
			if(getActivity() instanceof Marker) {
				getActivity();
			}
		}else {
			getActivity().finish();
		}
	}


	// VIEWS
	private Button negativeButton;
	/**
	 * Left package-private so that EulaLoader can set the text and enable this button.
	 */
	Button positiveButton;
	TextView textView;

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_eula, null);
		if(view != null) {

			textView = (TextView) view.findViewById(R.id.textView1);
			textView.setMovementMethod(ScrollingMovementMethod.getInstance());

			positiveButton = (Button) view.findViewById(R.id.button_positive);
			positiveButton.setTypeface(AppUtils.getTypeface());
			positiveButton.setOnClickListener(this);
			positiveButton.setEnabled(false);

			negativeButton = (Button)view.findViewById(R.id.button_negative);
			negativeButton.setTypeface(AppUtils.getTypeface());
			negativeButton.setOnClickListener(this);

			getDialog().setTitle(R.string.eula);

			// The text starts empty; EulaLoader supplies it later.
			textView.setText("");
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		textView.postDelayed(new EulaLoader(this), 1000);
	}

}
