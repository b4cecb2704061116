/*
 * Row play-button handler that opens the movie player for the single item the row currently shows.
 */
package com.gmail.maru4998.mplayer;

import android.content.Intent;
import android.view.View;

class PlayItemListener implements View.OnClickListener {
	final PlaylistFragment fragment;
	private ViewHolder holder;

	public PlayItemListener(PlaylistFragment owner, ViewHolder holder) {
		fragment = owner;
		this.holder = holder;
	}

	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, MoviePlayerActivity.class);
		PlaylistItem item = fragment.playlist.getItem(this.holder.position);
		FileItem info = item.getInfo(fragment.context);
		// Only a playable file is passed, under the first url key; otherwise the player starts
		// with no url extra.
		if (info.isPlayable()) {
			intent.putExtra(MoviePlayerActivity.urlKey(0), info.getAbsolutePath());
		}
		fragment.startActivity(intent);
	}
}
