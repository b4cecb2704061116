/*
 * Confirm handler that removes the manager's current playlist, then resyncs the fragment's spinner
 * names, current playlist, spinner selection, buttons and list.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

class DeletePlaylistConfirmListener implements DialogInterface.OnClickListener {

	DeletePlaylistConfirmListener(DeletePlaylistClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.playlistManager.removePlaylist(owner.fragment.context,
				owner.fragment.playlistManager.getCurrentIndex());
		// Reloading first refills the spinner and rebinds the fragment's playlist, so the
		// selection index set next refers to the updated names.
		owner.fragment.reloadPlaylists();
		owner.fragment.playlistSpinner
				.setSelection(owner.fragment.playlistManager.getCurrentIndex());
		owner.fragment.updateAddDeleteButtons();
		owner.fragment.adapter.notifyDataSetChanged();
	}

	final DeletePlaylistClickListener owner;
}
