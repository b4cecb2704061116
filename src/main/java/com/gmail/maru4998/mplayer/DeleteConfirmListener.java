/*
 * Confirm handler for the remove-selected-items dialog: drops every checked item from the current
 * playlist, saves it and refreshes the list and menu.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

import java.util.Iterator;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	DeleteConfirmListener(PlaylistFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removal goes through the iterator so items can be dropped while walking the same list.
		Iterator<PlaylistItem> i = fragment.playlist.getItems().iterator();
		while (i.hasNext()) {
			PlaylistItem item = i.next();
			if (item.isSelected()) {
				i.remove();
			}
		}
		fragment.playlist.save(fragment.context);
		fragment.adapter.notifyDataSetChanged();
		fragment.updateMenuState();
	}

	final PlaylistFragment fragment;
}
