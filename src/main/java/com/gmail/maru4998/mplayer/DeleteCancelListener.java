/*
 * Negative-button handler for the remove-items dialog; it does nothing, so cancelling leaves every
 * item and checkbox as it was.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	DeleteCancelListener(PlaylistFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	final PlaylistFragment fragment;
}
