package com.raltaria.creator.stickdraw.activities;

import android.os.Handler;
import android.os.Message;

import com.raltaria.creator.stickdraw.R;

/**
 * Applies importer state messages to the progress bars and buttons of the import screen.
 */
final class StdImporterHandler extends Handler {
    private StdImporterActivity activity;

    StdImporterHandler(StdImporterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Code 0 marks an import start and code 3 an import stop. Code 4 hands off to
        // onCancelRequested and skips every update below.
        switch (message.what) {
            case 0:
                activity.dirEditText.setEnabled(false);
                activity.findViewById(R.id.stdimporter_cancelButton).setEnabled(true);
                break;
            case 3:
                activity.dirEditText.setEnabled(true);
                activity.findViewById(R.id.stdimporter_cancelButton).setEnabled(true);
                break;
            case 4:
                activity.onCancelRequested();
                return;
        }

        // A negative field means "leave unchanged". fileMax and fileProgress drive the file bar,
        // and frameMax and frameProgress drive the frame bar.
        if (message.obj != null) {
            ImporterState progress = (ImporterState) message.obj;
            if (progress.fileMax >= 0) {
                activity.overallProgress.setMax(progress.fileMax);
            }
            if (progress.fileProgress >= 0) {
                activity.overallProgress.setProgress(progress.fileProgress);
            }
            if (progress.frameMax >= 0) {
                activity.detailProgress.setMax(progress.frameMax);
            }
            if (progress.frameProgress >= 0) {
                activity.detailProgress.setProgress(progress.frameProgress);
            }
            if (progress.path != null) {
                activity.dirEditText.setText(progress.path);
            }
        }

        // This runs for every code except 4. The path button therefore always ends up following
        // activity.importing, whatever the case above set.
        activity.findViewById(R.id.stdimporter_okButton).setEnabled(!activity.importing);
        activity.dirEditText.setEnabled(!activity.importing);
    }
}
