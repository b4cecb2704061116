/*
 * Playlist screen: a spinner picks among the PlaylistManager's playlists, a list shows the current
 * playlist's items, and a drop-down menu plus three buttons act on them. The fragment holds the
 * shared state that the small listener classes read and change directly: the manager, the current
 * playlist, the adapter, the expanded row index and the widgets. After a change, each listener
 * calls reloadPlaylists, updateMenuState, updateAddDeleteButtons or the adapter to resync the
 * screen. Playback builds an intent for MoviePlayerActivity with one numbered url extra per
 * playable file. A banner ad in a static container is moved into each newly created view.
 */
package com.gmail.maru4998.mplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.Iterator;

public class PlaylistFragment extends KeyHandlerFragment implements
		AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("PlaylistFragment", "onCreate()");
		// The activity also serves as the context for dialogs, adapters and playlist saves.
		activity = getActivity();
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("PlaylistFragment", "onCreateView()");
		// Each new view starts with no expanded row.
		selectedPosition = -1;
		playlistManager = PlaylistManager.getInstance(context);

		rootView = (LinearLayout) inflater.inflate(
				R.layout.playlist_back, container, false);
		listView = (ListView) rootView.findViewById(R.id.playlist_mainview);
		spinnerAdapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		playlistSpinner = (Spinner) rootView
				.findViewById(R.id.spinner_playlist);
		playlistSpinner.setAdapter(spinnerAdapter);

		// reloadPlaylists needs playlistManager and spinnerAdapter already set; it also sets
		// playlist, which the adapter built below reads. On the first call menu is still unset,
		// which updateMenuState tolerates.
		reloadPlaylists();
		playlistSpinner.setSelection(playlistManager.getCurrentIndex());
		playlistSpinner.setOnItemSelectedListener(new PlaylistSwitchListener(this));

		menu = (DropDownMenu) rootView.findViewById(R.id.spinner_playlist_menu);
		menu.setOnSelectedMenuListener(new MenuSelectionHandler(this));
		// The synchronized-play entry is offered only when both Config flags are on.
		if (Config.isAlphaTestEnable(context)
				&& Config.isSynchroPlayEnable(context)) {
			menu.setMenuItems(context, menuItemsWithSync);
		} else {
			menu.setMenuItems(context, menuItemsBasic);
		}
		// Play-selected and remove-selected start off until items are checked.
		disableSelectionMenu();

		playButton = (ImageButton) rootView
				.findViewById(R.id.imgbutton_list_play);
		playButton.setOnClickListener(new PlayAllListener(this));

		addButton = (ImageButton) rootView.findViewById(R.id.imgbutton_list_add);
		addButton.setOnClickListener(new AddPlaylistClickListener(this));

		deleteButton = (ImageButton) rootView
				.findViewById(R.id.imgbutton_list_delete);
		deleteButton.setOnClickListener(new DeletePlaylistClickListener(this));

		// Runs only after both buttons are found, since it enables them from the playlist count.
		updateAddDeleteButtons();

		adapter = new PlaylistAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlaylistItemClickListener(this));

		// The banner ad is shared and moved into the current view on each creation.
		if (adContainer == null) {
			adContainer = new LinearLayout(activity);
			int adWidth = LinearLayout.LayoutParams.MATCH_PARENT;
			// 50 dip converted to pixels for this display, for example 100 px at density 2.0.
			int adHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50.0f, getResources()
							.getDisplayMetrics());
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					adWidth, adHeight, 0);
			adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			adContainer.setLayoutParams(layout);
			adContainer.setBackgroundColor(getResources().getColor(
					R.color.lightlightblack));
		}

		// Created and loaded once per fragment; later views reuse the same loaded ad.
		if (adView == null) {
			adView = new AdView(activity);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adContainer.addView(adView);
		}

		// A view can have only one parent, so the container is detached from the previous view's
		// root before being added here.
		if (adContainer.getParent() != null) {
			((ViewGroup) adContainer.getParent()).removeView(adContainer);
		}

		rootView.addView(adContainer);
		return rootView;
	}

	/**
	 * The shared banner and its container hold this fragment's activity, so they go with the
	 * fragment; the next view creation makes new ones.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		adContainer = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	/**
	 * Turns play-selected and remove-selected on when countSelected is above zero and off
	 * otherwise; menu may be null before the view exists.
	 */
	final void updateMenuState() {
		if (menu != null) {
			if (playlist.countSelected() > 0) {
				menu.setItemChecked(
						R.string.playlist_menu_str_play_selected, true);
				menu.setItemChecked(
						R.string.playlist_menu_str_remove_selected, true);
			} else {
				menu.setItemChecked(
						R.string.playlist_menu_str_play_selected, false);
				menu.setItemChecked(
						R.string.playlist_menu_str_remove_selected, false);
			}
		}
	}

	/**
	 * Collects selected playable files under consecutive url keys, so skipped items leave no gap:
	 * with A playable, B not and C playable all selected, urlKey(0) is A, urlKey(1) is C and num
	 * is 2. Nothing starts when no item qualifies.
	 */
	final void playSelected() {
		Intent intent = new Intent(context, MoviePlayerActivity.class);
		int num = 0;
		for (PlaylistItem item : playlist.getItems()) {
			if (item.isSelected()) {
				FileItem info = item.getInfo(context);
				if (info.isPlayable()) {
					intent.putExtra(MoviePlayerActivity.urlKey(num), info.getAbsolutePath());
					num++;
				}
			}
		}
		if (num > 0) {
			startActivity(intent);
		}
	}

	final void showDeleteDialog() {
		// With nothing checked no dialog appears.
		if (playlist.countSelected() <= 0) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.plist_menu_dialog_delete_string);
		builder.setPositiveButton(
				R.string.dialog_button_remove,
				new DeleteConfirmListener(this));
		builder.setNegativeButton(
				R.string.dialog_button_cancel,
				new DeleteCancelListener(this));
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	final void showRenameDialog() {
		// The text field starts with the current name and is single-line; RenameConfirmListener
		// reads it when the rename is confirmed.
		EditText edit = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		edit.setText(playlist.getName());
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		edit.setMaxLines(1);
		builder.setView(edit);
		builder.setPositiveButton(
				R.string.dialog_button_rename,
				new RenameConfirmListener(this, edit));
		builder.setNegativeButton(
				R.string.dialog_button_cancel,
				new RenameCancelListener(this));
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	final void startSynchronizedPlay() {
		// Mode 1 goes in the PlayMode extra; the play-all button uses 0.
		playWithMode(1);
	}

	final void sortPlaylist() {
		// The comparator reads each item's file name parts through the fragment's context.
		Collections.sort(playlist.getItems(), new TrackOrderComparator(this));
		adapter.notifyDataSetChanged();
		playlist.save(context);
	}

	/**
	 * Like playSelected, but it takes every playable item regardless of checkboxes and adds the
	 * mode under PlayMode.
	 */
	void playWithMode(int playMode) {
		Intent intent = new Intent(context, MoviePlayerActivity.class);
		intent.putExtra("PlayMode", playMode);
		int num = 0;
		Iterator<PlaylistItem> i = playlist.getItems().iterator();
		while (i.hasNext()) {
			PlaylistItem item = i.next();
			FileItem info = item.getInfo(context);
			if (info.isPlayable()) {
				intent.putExtra(MoviePlayerActivity.urlKey(num), info.getAbsolutePath());
				num++;
			}
		}
		if (num > 0) {
			startActivity(intent);
		}
	}

	void setAllChecked(boolean checked) {
		Iterator<PlaylistItem> i = playlist.getItems().iterator();
		while (i.hasNext()) {
			PlaylistItem item = i.next();
			item.setSelected(checked);
		}
		// Redrawing pushes the new state into the checkboxes; updateMenuState then turns the
		// selection entries on or off.
		adapter.notifyDataSetChanged();
		updateMenuState();
	}

	/**
	 * Call after any change to the manager's playlists or names: the spinner entries are rebuilt
	 * from the manager's names, and playlist is rebound to the manager's current one.
	 */
	final void reloadPlaylists() {
		spinnerAdapter.clear();
		Iterator<String> i = playlistManager.getPlaylistNames().iterator();
		while (i.hasNext()) {
			spinnerAdapter.add(i.next());
		}
		playlist = playlistManager.getCurrentPlaylist();
		spinnerAdapter.notifyDataSetChanged();
		updateMenuState();
	}

	/**
	 * Delete needs more than one playlist and add needs fewer than 10: size 1 disables delete,
	 * size 10 disables add, and size 5 enables both.
	 */
	final void updateAddDeleteButtons() {
		int size = playlistManager.size();
		if (1 < size) {
			deleteButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
		}
		if (10 <= size) {
			addButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
		}
	}

	/**
	 * Unlike updateMenuState, it ignores the current selection and turns both entries off.
	 */
	private void disableSelectionMenu() {
		if (menu != null) {
			menu.setItemChecked(
					R.string.playlist_menu_str_play_selected, false);
			menu.setItemChecked(
					R.string.playlist_menu_str_remove_selected, false);
		}
	}

	Activity activity = null;

	Context context = null;

	LinearLayout rootView = null;

	ListView listView = null;

	PlaylistAdapter adapter = null;

	DropDownMenu menu = null;

	ImageButton playButton = null;

	ImageButton addButton = null;

	ImageButton deleteButton = null;

	PlaylistManager playlistManager = null;

	/**
	 * The playlist shown in the list; spinner switches and reloads replace it.
	 */
	Playlist playlist = null;

	Spinner playlistSpinner = null;

	ArrayAdapter spinnerAdapter = null;

	/**
	 * Index of the expanded row, or -1 when none; the adapter reads it, and row clicks and move
	 * buttons change it.
	 */
	int selectedPosition = -1;

	/**
	 * Menu entries as string ids; MenuSelectionHandler maps them back to actions, and the title
	 * entry does nothing.
	 */
	static final int[] menuItemsBasic = {
			R.string.playlist_menu_str_title,
			R.string.playlist_menu_str_play_selected,
			R.string.playlist_menu_str_remove_selected,
			R.string.playlist_menu_str_selectall_check,
			R.string.playlist_menu_str_clearall_check,
			R.string.playlist_menu_str_rename_playlist,
			R.string.playlist_menu_str_sort_of_number };

	static final int[] menuItemsWithSync = {
			R.string.playlist_menu_str_title,
			R.string.playlist_menu_str_play_selected,
			R.string.playlist_menu_str_remove_selected,
			R.string.playlist_menu_str_selectall_check,
			R.string.playlist_menu_str_clearall_check,
			R.string.playlist_menu_str_rename_playlist,
			R.string.playlist_menu_str_sort_of_number,
			R.string.playlist_menu_str_synchronized_play };

	/**
	 * -1 means the default color has not been read yet; the adapter fills these from the first row
	 * it binds, and all instances share them.
	 */
	static int titleColor = -1;

	static int pathColor = -1;
	
	/**
	 * Static so one container and ad outlive each view; see the reparenting in the view creation
	 * method. Released when the fragment is destroyed.
	 */
	static LinearLayout adContainer = null;
	
    static AdView adView = null;
}
