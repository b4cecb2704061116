/*
 * Row click handler that expands the clicked row, or collapses it when it is already expanded.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

	PlaylistItemClickListener(PlaylistFragment owner) {
		fragment = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggle: with row 3 expanded, clicking 3 sets -1 and clicking 5 sets 5; the adapter then
		// redraws with the new layouts.
		if (fragment.selectedPosition == -1
				|| fragment.selectedPosition != position) {
			fragment.selectedPosition = position;
		} else {
			fragment.selectedPosition = -1;
		}
		fragment.adapter.notifyDataSetChanged();
	}

	final PlaylistFragment fragment;

}
