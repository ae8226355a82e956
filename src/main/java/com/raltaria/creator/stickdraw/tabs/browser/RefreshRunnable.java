package com.raltaria.creator.stickdraw.tabs.browser;

/**
 * Lets refresh be passed as a Runnable: run after a successful delete and by the rename dialog.
 */
final class RefreshRunnable implements Runnable {
    private FileListFragment fragment;

    RefreshRunnable(FileListFragment actionListener) {
        fragment = actionListener;
    }

    @Override
    public final void run() {
        fragment.refresh();
    }
}
