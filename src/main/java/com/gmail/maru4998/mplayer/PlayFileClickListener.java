/*
 * Starts the player with a single file: the list entry at the row holder's position, passed under
 * the first URL key.
 */
package com.gmail.maru4998.mplayer;

import android.content.Intent;
import android.view.View;

import java.io.File;

/**
 * 個別に再生ボタンをクリックした時に起動されるリスナ
 *
 */
class PlayFileClickListener implements View.OnClickListener {

    final FileManagerFragment fragment;

    private ItemViewHolder item;

    public PlayFileClickListener(FileManagerFragment fragment, ItemViewHolder item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, MoviePlayerActivity.class);

        // The holder's position is read at click time, not when the listener was made, and the
        // entry is not checked for playability.
        File target = fragment.fileList.get(item.position);
        intent.putExtra(MoviePlayerActivity.urlKey(0), target.getAbsolutePath());

        fragment.startPlayer(intent);
    }
}
