/*
 * Hosts the Animation and Background tabs and routes the activity's menu to whichever tab is
 * selected. onTabSelected stores the tab index and invalidates the options menu so it is built
 * again. prepareMenu relabels the New item and shows the capture item only on the animation tab
 * when a camera app is installed. handleMenuItem starts background or animation drawing depending
 * on the same index. onCreateView installs MainTabsAdapter before the superclass builds the view.
 */
package com.raltaria.creator.stickdraw.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.raltaria.creator.tabs.SimpleTabFragment;
import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.stickdraw.AppDialogs;

public final class MainTabsFragment extends SimpleTabFragment {
    /**
     * Built once when the class loads, from string resources; its length is the tab count in
     * MainTabsAdapter.
     */
    public static final String[] titles = {
            AppUtils.getString(R.string.animation),
            AppUtils.getString(R.string.background)
    };

    /**
     * 0 is the animation tab and 1 the background tab; any other value is handled as animation by
     * prepareMenu and handleMenuItem.
     */
    private int tabIndex = 0;

    public final void prepareMenu(final Menu menu) {
        switch (tabIndex) {
            case 1:
                // Background
                menu.findItem(R.id.main_menu_newItem).setTitle(R.string.new_background);
                menu.findItem(R.id.main_menu_newCaptureItem).setVisible(false);
                break;

            default:
                // Animation
                menu.findItem(R.id.main_menu_newItem).setTitle(R.string.new_animation);
                menu.findItem(R.id.main_menu_newCaptureItem).setVisible(StickDraw.isCamInstalled());
                break;
        }
    }

    @Override
    public final void onTabSelected(final int tabPosition) {
        tabIndex = tabPosition;

        // getActivity is null while the fragment is detached; the index is still stored for the
        // next menu build.
        if (getActivity() != null) {
            ((SherlockFragmentActivity) getActivity()).invalidateOptionsMenu();
        }
    }

    public final boolean handleMenuItem(final int resId) {
        switch (resId) {
            // Orientation 1 is passed for the portrait items and 2 for the landscape items; the
            // capture items ignore the tab.
            case R.id.main_menu_portrait:
                if (tabIndex == 1) {
                    AppDialogs.startBackgroundDrawing(getActivity(), 1);
                } else {
                    AppDialogs.startDrawing(getActivity(), 1);
                }
                return true;

            case R.id.main_menu_landscape:
                if (tabIndex == 1) {
                    AppDialogs.startBackgroundDrawing(getActivity(), 2);
                } else {
                    AppDialogs.startDrawing(getActivity(), 2);
                }
                return true;
            case R.id.main_menu_capture_portrait:
                AppDialogs.startCapture(getActivity(), 1);
                return true;

            case R.id.main_menu_capture_landscape:
                AppDialogs.startCapture(getActivity(), 2);
                return true;

            // The Up button cancels and closes the host activity.
            case android.R.id.home:
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                return true;

            default:
                return false;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        adapter = new MainTabsAdapter(this, getFragmentManager());
        setAdapter(adapter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
