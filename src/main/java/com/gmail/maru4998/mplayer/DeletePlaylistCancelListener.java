/*
 * Negative-button handler for the delete-playlist dialog; it keeps its owner but does nothing, so
 * the playlist stays.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

class DeletePlaylistCancelListener implements DialogInterface.OnClickListener {

	DeletePlaylistCancelListener(DeletePlaylistClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	final DeletePlaylistClickListener owner;

}
