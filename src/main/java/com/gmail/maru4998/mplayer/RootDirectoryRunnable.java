/*
 * Points the fragment's file list at the filesystem root, scrolls back to the first row and
 * refreshes the adapter; the view and the adapter are each skipped while null.
 */
package com.gmail.maru4998.mplayer;

class RootDirectoryRunnable implements Runnable {
    final RootDirectoryClickListener owner;

    RootDirectoryRunnable(RootDirectoryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.changeDirectory("/");

        if (owner.fragment.fileListView != null) {
            owner.fragment.fileListView.setSelection(0);
        }

        if (owner.fragment.fileAdapter != null) {
            owner.fragment.fileAdapter.notifyDataSetChanged();
        }
    }
}
