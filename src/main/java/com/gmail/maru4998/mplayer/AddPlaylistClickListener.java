/*
 * Click handler for the add-playlist button: while fewer than 10 playlists exist, it creates one,
 * makes the last index current and refreshes the owning fragment's spinner, buttons and list.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;

class AddPlaylistClickListener implements View.OnClickListener {

	AddPlaylistClickListener(PlaylistFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		// The limit of 10 matches updateAddDeleteButtons, which disables this button at that size.
		if (fragment.playlistManager.size() < 10) {
			fragment.playlistManager.createPlaylist(fragment.context);
			fragment.playlistManager.setCurrentIndex(fragment.playlistManager
					.size() - 1);
			fragment.reloadPlaylists();
			fragment.playlistSpinner.setSelection(fragment.playlistManager
					.getCurrentIndex());
			fragment.updateAddDeleteButtons();
			fragment.adapter.notifyDataSetChanged();
		}
	}

	final PlaylistFragment fragment;

}
