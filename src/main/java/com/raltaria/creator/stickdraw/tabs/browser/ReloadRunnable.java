package com.raltaria.creator.stickdraw.tabs.browser;

/**
 * Lets refresh be passed as a Runnable; given to the rename dialog.
 */
final class ReloadRunnable implements Runnable {
    private FileListFragment F;

    ReloadRunnable(FileListFragment actionListener) {
        F = actionListener;
    }

    @Override
    public final void run() {
        F.refresh();
    }
}
