package com.raltaria.creator.stickdraw.activities;

import android.app.Dialog;
import android.content.Intent;

import com.raltaria.creator.stickdraw.StickDraw;
import com.raltaria.creator.views.Modal;

/**
 * Resets all preferences and rebuilds the screen, only when the user confirms.
 */
final class ReloadOnConfirmCallback implements Modal.DialogCallback {

    private GlobalPreferencesActivity activity;

    ReloadOnConfirmCallback(GlobalPreferencesActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(int result) {
        switch (result) {
            case Dialog.BUTTON_POSITIVE:
                StickDraw.resetPreferences();

                // The launch intent is read before finish and passed back in, so the screen is
                // rebuilt from the same intent.
                final Intent i = activity.getIntent();

                activity.finish();
                activity.startActivity(i);

                break;
        }
    }
}
