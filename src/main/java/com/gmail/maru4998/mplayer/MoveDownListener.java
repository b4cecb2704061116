/*
 * Move-down button handler for the expanded row: asks the playlist to swap the row's item with
 * step 1, then redraws and saves.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;

class MoveDownListener implements View.OnClickListener {
	final PlaylistFragment fragment;
	private ViewHolder holder;

	public MoveDownListener(PlaylistFragment owner, ViewHolder holder) {
		fragment = owner;
		this.holder = holder;
	}

	public void onClick(View v) {
		fragment.playlist.swapItems(this.holder.position, 1);
		// The expanded row index moves by the same step, for example 2 becomes 3.
		fragment.selectedPosition += 1;
		fragment.adapter.notifyDataSetChanged();
		fragment.playlist.save(fragment.context);
	}
}
