/*
 * Runs on the UI thread for StorageButtonListener. It points the fragment's file list at the
 * external storage root, scrolls to the top and refreshes the adapter.
 */
package com.gmail.maru4998.mplayer;

import android.os.Environment;

import java.io.File;

class ExternalStorageRunnable implements Runnable {

    final StorageButtonListener listener;

    ExternalStorageRunnable(StorageButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File externalRoot = Environment.getExternalStorageDirectory();
        listener.fragment.changeDirectory(externalRoot.getPath());

        // The list view and the adapter may not exist yet, so each is skipped when null.
        if (listener.fragment.fileListView != null) {
            listener.fragment.fileListView.setSelection(0);
        }

        if (listener.fragment.fileAdapter != null) {
            listener.fragment.fileAdapter.notifyDataSetChanged();
        }
    }

}
