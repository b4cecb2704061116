/*
 * Confirm handler for the rename dialog that applies the typed name to the current playlist and
 * saves it.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameConfirmListener implements DialogInterface.OnClickListener {

	RenameConfirmListener(PlaylistFragment owner, EditText tv) {
		fragment = owner;
		textView = tv;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = textView.getText().toString();
		// An empty entry changes nothing; otherwise the spinner is reloaded so it shows the new
		// name.
		if (name != null && name.length() > 0) {
			fragment.playlist.setName(name);
			fragment.playlist.save(fragment.context);
			fragment.reloadPlaylists();
		}
	}

	final PlaylistFragment fragment;

	private final EditText textView;
}
