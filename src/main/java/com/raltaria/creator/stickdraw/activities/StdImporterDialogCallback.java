package com.raltaria.creator.stickdraw.activities;

import android.content.DialogInterface;
import android.os.Message;

import com.raltaria.creator.stickdraw.R;
import com.raltaria.creator.views.Modal;

/**
 * Handles the cancel-import dialog. Only the positive button does anything; every other button is
 * ignored.
 */
final class StdImporterDialogCallback implements Modal.DialogCallback {
    private StdImporterActivity activity;

    StdImporterDialogCallback(StdImporterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // This clears the importing flag and cancels the importer. It then re-enables
                // the path and OK buttons so another import can be started.
                activity.importing = false;
                activity.importer.cancel();
                activity.dirEditText.setEnabled(true);
                activity.findViewById(R.id.stdimporter_okButton).setEnabled(true);

                // The message is prepared here but never dispatched
                Message message = new Message();
                message.what = 0;
                ImporterState progress = new ImporterState(activity);
                message.obj = progress;
                break;
        }

    }
}
