/*
 * Play-all button handler; mode 0 sends every playable item of the current playlist to the player.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;

class PlayAllListener implements View.OnClickListener {
	final PlaylistFragment fragment;

	PlayAllListener(PlaylistFragment owner) {
		fragment = owner;
	}

	public void onClick(View v) {
		fragment.playWithMode(0);
	}
}
