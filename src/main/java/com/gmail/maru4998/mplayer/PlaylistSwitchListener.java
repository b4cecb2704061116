/*
 * Spinner handler that switches the shown playlist when another name is picked.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;
import android.widget.AdapterView;

class PlaylistSwitchListener implements
		AdapterView.OnItemSelectedListener {
	final PlaylistFragment fragment;

	PlaylistSwitchListener(PlaylistFragment owner) {
		fragment = owner;
	}

	public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// The spinner position is handed to the manager as its index, and the fragment's playlist,
		// list and menu are then resynced from it.
		fragment.playlistManager.setCurrentIndex(pos);
		fragment.playlist = fragment.playlistManager.getCurrentPlaylist();
		fragment.adapter.notifyDataSetChanged();
		fragment.updateMenuState();
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
