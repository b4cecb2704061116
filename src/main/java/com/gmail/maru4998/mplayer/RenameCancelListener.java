/*
 * Negative-button handler for the rename dialog; it does nothing, so the playlist keeps its name.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener {
	final PlaylistFragment fragment;

	RenameCancelListener(PlaylistFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
