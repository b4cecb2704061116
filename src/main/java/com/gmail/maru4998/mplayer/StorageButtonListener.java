/*
 * Click handler that posts an ExternalStorageRunnable to the UI thread, which moves the fragment's
 * list to external storage.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;

class StorageButtonListener implements View.OnClickListener {

    final FileManagerFragment fragment;

    StorageButtonListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.runOnUiThread(new ExternalStorageRunnable(this));
    }

}
