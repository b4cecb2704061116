/*
 * Starts the player with every playable entry of the fragment's current list. Each path goes in as
 * an intent extra under urlKey(0), urlKey(1) and so on, in list order.
 */
package com.gmail.maru4998.mplayer;

import android.content.Intent;
import android.view.View;

/**
 * 一覧リストの再生ボタンをクリックした時に起動されるリスナ
 *
 */
class PlayDirectoryClickListener implements View.OnClickListener {

    final FileManagerFragment fragment;

    PlayDirectoryClickListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, MoviePlayerActivity.class);
        int index = 0;

        // index advances only for playable items, so the keys stay contiguous. For example, if
        // only the second and third entries are playable, they get keys 0 and 1.
        for (FileItem target : fragment.fileList) {
            if (target.isPlayable()) {
                intent.putExtra(MoviePlayerActivity.urlKey(index), target.getAbsolutePath());
                index++;
            }
        }

        // Nothing starts when no entry is playable.
        if (index > 0) {
            fragment.startPlayer(intent);
        }
    }
}
