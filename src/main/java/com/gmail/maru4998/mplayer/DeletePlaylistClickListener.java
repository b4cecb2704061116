/*
 * Click handler for the delete-playlist button that asks for confirmation in a cancelable dialog,
 * wiring its buttons to DeletePlaylistConfirmListener and DeletePlaylistCancelListener.
 */
package com.gmail.maru4998.mplayer;

import android.app.AlertDialog;
import android.view.View;

class DeletePlaylistClickListener implements View.OnClickListener {

	DeletePlaylistClickListener(PlaylistFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		// With only one playlist nothing happens; updateAddDeleteButtons also disables the button
		// at that size.
		if (1 < fragment.playlistManager.size()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					fragment.context);
			builder.setMessage(R.string.plist_dialog_delete_string);
			builder.setPositiveButton(R.string.dialog_button_delete,
					new DeletePlaylistConfirmListener(this));
			builder.setNegativeButton(R.string.dialog_button_cancel,
					new DeletePlaylistCancelListener(this));
			builder.setCancelable(true);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	final PlaylistFragment fragment;

}
