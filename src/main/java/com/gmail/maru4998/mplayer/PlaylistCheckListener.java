/*
 * Keeps the current playlist in step with a row's switch: checking adds the row's file path,
 * unchecking removes it, and each change is saved at once. The row is found through the holder's
 * position at the moment of the event.
 */
package com.gmail.maru4998.mplayer;

import android.widget.CompoundButton;

class PlaylistCheckListener implements CompoundButton.OnCheckedChangeListener{
	final FileManagerFragment fragment;
	private ItemViewHolder holder;
	public PlaylistCheckListener(FileManagerFragment fm, ItemViewHolder h){
		fragment = fm;
		holder = h;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		Playlist playlist = fragment.playlistStore.getCurrentPlaylist();
		String path = fragment.fileList.get(holder.position).getAbsolutePath();
		if(isChecked)
			playlist.addItemAndSave(fragment.context, new PlaylistItem(path));
		else
			playlist.removeItemAndSave(fragment.context, new PlaylistItem(path));
	}
}
