/*
 * Checkbox handler that stores a row's checked state on its playlist item and refreshes the
 * fragment's selection menu.
 */
package com.gmail.maru4998.mplayer;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PlaylistFragment fragment;
	private ViewHolder holder;

	public ItemCheckListener(PlaylistFragment owner, ViewHolder holder) {
		fragment = owner;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// The holder's position is read at event time, so a recycled row writes to whichever item
		// it currently shows.
		PlaylistItem item = fragment.playlist.getItem(this.holder.position);
		item.setSelected(isChecked);
		fragment.updateMenuState();
	}
}
