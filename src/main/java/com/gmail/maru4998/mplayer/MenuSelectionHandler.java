/*
 * Dispatches drop-down menu choices on the playlist screen: the chosen index is turned into a menu
 * id, and that id picks the matching fragment action.
 */
package com.gmail.maru4998.mplayer;

class MenuSelectionHandler implements OnIndexSelectedListener {
	final PlaylistFragment fragment;

	MenuSelectionHandler(PlaylistFragment owner) {
		fragment = owner;
	}

	@Override
	public void onIndexSelected(int index) {
		// Switching on ids rather than indexes works for either menu array the fragment may
		// install.
		switch (fragment.menu.getMenuId(index)) {
		case R.string.playlist_menu_str_play_selected:
			fragment.playSelected();
			break;
		case R.string.playlist_menu_str_remove_selected:
			fragment.showDeleteDialog();
			break;
		case R.string.playlist_menu_str_selectall_check:
			fragment.setAllChecked(true);
			break;
		case R.string.playlist_menu_str_clearall_check:
			fragment.setAllChecked(false);
			break;
		case R.string.playlist_menu_str_rename_playlist:
			fragment.showRenameDialog();
			break;
		case R.string.playlist_menu_str_sort_of_number:
			fragment.sortPlaylist();
			break;
		case R.string.playlist_menu_str_synchronized_play:
			fragment.startSynchronizedPlay();
			break;
		// The title entry and any unknown id do nothing.
		case R.string.playlist_menu_str_title:
		default:
			break;
		}
	}
}
