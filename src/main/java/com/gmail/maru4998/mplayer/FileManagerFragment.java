/*
 * File browser screen that lists one directory, opens folders, images and media on tap, and adds
 * or removes the listed media in the current playlist. The directory and its history are static,
 * so they outlive a recreated fragment. onCreate resolves the start directory and calls
 * changeDirectory before any view exists, then onCreateView builds the widgets and shows that
 * state. Each later navigation goes through changeDirectory, which replaces fileList and pushes
 * the new path onto the bounded history that the Back key walks.
 */
package com.gmail.maru4998.mplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FileManagerFragment extends KeyHandlerFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Shared by every instance and set by changeDirectory to a canonical path; it starts at the
	 * configured home directory.
	 */
	static String currentDirectory = null;
	/**
	 * Holds at most 5 paths once onCreate creates it; Back pops from it.
	 */
	static BoundedStack history = null;
	
	/**
	 * Static, so one banner is loaded once and reused across views; released when the fragment is
	 * destroyed.
	 */
	static LinearLayout adContainer = null;
	static AdView adView = null;

	Context context;
	Activity activity;
	/**
	 * Replaced whole by changeDirectory; onItemClick reads it by list position, so its order must
	 * match the list view's rows.
	 */
	ArrayList<FileItem> fileList = new ArrayList<FileItem>();
	PlaylistManager playlistStore = null;
	ListView fileListView = null;
	LinearLayout rootView = null;
	TextView currentDirView = null;
	FileListAdapter fileAdapter = null;
	ImageButton playDirButton = null;
	/**
	 * Set by changeDirectory even before the views exist, so onCreateView can show the play button
	 * in the right state.
	 */
	boolean hasMediaFiles = false;
	DropDownMenu menuView = null;

	private void addAllToPlaylist() {
		Playlist currentPlaylist = playlistStore.getCurrentPlaylist();
		boolean isChanged = false;
		// Only playable entries not yet in the playlist are added, so running it twice adds
		// nothing the second time and skips the save.
		for (FileItem item : fileList) {
			if (item.isPlayable()) {
				String path = item.getAbsolutePath(); 
				if (!currentPlaylist.containsPath(path)) {
					currentPlaylist.addItem(new PlaylistItem(path));
					isChanged = true;
				}
			}
		}
		// Saves once after the loop rather than per item, and only when something was added.
		if (isChanged) {
			currentPlaylist.save(context);
			if (fileAdapter != null) {
				fileAdapter.notifyDataSetChanged();
			}			
		}
	}

	private void removeAllFromPlaylist() {
		Playlist currentPlaylist = playlistStore.getCurrentPlaylist();
		boolean isChanged = false;
		for (FileItem item : fileList) {
			if (item.isPlayable()) {
				String path = item.getAbsolutePath(); 
				if (currentPlaylist.containsPath(path)) {
					currentPlaylist.removeItem(new PlaylistItem(path));
					isChanged = true;
				}
			}
		}
		if (isChanged) {
			currentPlaylist.save(context);
			if (fileAdapter != null) {
				fileAdapter.notifyDataSetChanged();
			}			
		}
	}
	
	private void showDeleteSystemInfoDialog() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);
		Resources r = getResources();
		String message = r.getString(R.string.inffile_del_dialog_text) + "\n";
		if (Config.isThumbsDbEnable(context)) {
			message += "\n     " + r.getString(R.string.config_alpha_add_menu_del_thumbs_db);
		}
		if (Config.isDsStoreEnable(context)) {
			message += "\n     " + r.getString(R.string.config_alpha_add_menu_del_ds_store);					
		}
		if (Config.isDotFileEnable(context)) {
			message += "\n     " + r.getString(R.string.config_alpha_add_menu_del_dot__file);					
		}
		builder.setMessage(message);
		builder.setPositiveButton(R.string.dialog_button_ok,
				new ConfirmClickListener(this));	
		builder.setNegativeButton(R.string.dialog_button_cancel,
				null);	
		builder.setCancelable(true);	
		AlertDialog dialog = builder.create();
		dialog.show();		
	}
	
	/**
	 * Deletes from disk each listed name that matches an enabled pattern; with only the dot-file
	 * option on, "._song.mp3" is removed and "Thumbs.db" is kept. fileList itself is not edited
	 * inside the loop, so the iteration stays valid.
	 */
	final void deleteSystemFiles() {
		boolean isChanged = false;
		for (FileItem item : fileList) {
			String str = item.getName();
			if (str != null) {
				boolean isDelete = false;
				if (Config.isThumbsDbEnable(context)) {
					if ("Thumbs.db".equals(str)) isDelete = true;
				}
				if (Config.isDsStoreEnable(context)) {
					if (".DS_Store".equals(str)) isDelete = true;		
				}
				if (Config.isDotFileEnable(context)) {
					if (str.startsWith("._")) isDelete = true;
				}
				if (isDelete) {
					isChanged = true;
					item.delete();
				}
			}
		}
		if (isChanged) {
			// Rereads the directory so the deleted entries leave the list.
			changeDirectory(FileManagerFragment.currentDirectory);
			if (fileListView != null) {
				fileListView.setSelection(0);
			}
			if (fileAdapter != null) {
				fileAdapter.notifyDataSetChanged();
			}		
		}
	}

	private void setHomeDirectory() {
		Config.setHomeDirectory(context, currentDirectory);
	}

	private void showCurrentDir(String dir) {
		if (currentDirView != null) {
			currentDirView.setText("[ " + dir + " ]");
		}
	}
		
	void changeDirectory(String dir) {
		File cwd = new File(dir);
		boolean isFound = false;
		// A path that is not a directory leaves the list and current directory as they were, but
		// still clears hasMediaFiles below.
		if (cwd.isDirectory()) {
			try {
				currentDirectory = cwd.getCanonicalPath();
			} catch (IOException e1) {
				currentDirectory = cwd.getAbsolutePath();
			}
			// Guards against an empty canonical path so the root is always stored as "/".
			if (currentDirectory.equals("")) {
				currentDirectory = "/";
			}
			fileList = new ArrayList<FileItem>();
			if (!currentDirectory.equals("/")) {
				// Every directory except the root gets a leading parent entry, e.g.
				// "/sdcard/Music/.."; tapping it uses getParent of the current directory rather
				// than this path.
				String parent = currentDirectory + "/..";
				fileList.add(new FileItem(context, parent));
			}
			File[] files = new File(currentDirectory).listFiles();
			// listFiles gives null for an unreadable directory, leaving only the parent entry.
			if (files != null) {
				for (File file : files) {
					FileItem item = new FileItem(context, file.getPath());
					fileList.add(item);
					if (!isFound && item.isPlayable()) isFound = true;
				}
			}
			FileComparator c = new FileComparator(this);
			Collections.sort(fileList, c);
			showCurrentDir(currentDirectory);
			// Pushed after the list is built, so Back can return here later.
			history.push(currentDirectory);
		}
		hasMediaFiles = isFound;
		if (playDirButton != null)
			playDirButton.setVisibility(isFound ? View.VISIBLE : View.INVISIBLE);
	} 
	
	private int[] getVisibleMenuItems() {
		ArrayList<Integer> visibles = new ArrayList<Integer>();
		for(int itemId : getMenuItemIds()) {
			boolean isVisible = true;
			if (itemId == R.string.filemlist_menu_str_delete_systeminfofile) {
				// The delete-system-files entry shows only when both alpha testing and its menu
				// option are on; with either off the result keeps the other 4 ids in order.
				if (!Config.isAlphaTestEnable(context) || !Config.isMenuAddDeleteInfoFileEnable(context)) {
					isVisible = false;
				}
			}
			if (isVisible) visibles.add(itemId);
		}
		int buf[] = new int[visibles.size()];
		for ( int i=0; i < buf.length; i++) {
			buf[i] = visibles.get(i);
		}
		return buf;
	}

	private void hideClipboardItems() {
		if (menuView != null) {
			// Marks copy and paste as unchecked in the menu's state map.
			menuView.setItemChecked(R.string.filemlist_menu_str_copy, false);
			menuView.setItemChecked(R.string.filemlist_menu_str_paste, false);
		}
	}
	
	@Override public View onCreateView(LayoutInflater inflater,
									   ViewGroup container,
									   Bundle savedInstanceState) {
		Log.d("FileManagerFragment","onCreateView()");
		playlistStore = PlaylistManager.getInstance(context);

		rootView = (LinearLayout) inflater.inflate(R.layout.fileinfo_back, container, false);
		
		fileListView = (ListView) rootView.findViewById(R.id.filelist_mainview);
		currentDirView = (TextView) rootView.findViewById(R.id.textview_currentdir);
		// The directory was already resolved in onCreate; this only shows it now that the text
		// view exists.
		showCurrentDir(currentDirectory);

		ArrayAdapter<String> adapter = 
			new ArrayAdapter<String>(context, 
									 android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		for (String item : playlistStore.getPlaylistNames()) {
			adapter.add(item);
		}
		Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_playlist);
		spinner.setAdapter(adapter);
		spinner.setSelection(playlistStore.getCurrentIndex());
		spinner.setOnItemSelectedListener(new FragmentItemSelectedListener(this));
		
		menuView = (DropDownMenu) rootView.findViewById(R.id.spinner_filelist_menu);
		menuView.setOnSelectedMenuListener(new FragmentIndexListener(this));
		// getVisibleMenuItems is read on each view creation, so config changes take effect when
		// the view is rebuilt.
		menuView.setMenuItems(context, getVisibleMenuItems());
		hideClipboardItems();
		
		((Button) rootView.findViewById(R.id.button_gotorootdir))
			.setOnClickListener(new RootDirectoryClickListener(this));
		((ImageButton) rootView.findViewById(R.id.button_gotosdcard))
			.setOnClickListener(new StorageButtonListener(this));
		((ImageButton) rootView.findViewById(R.id.button_gotohome))
			.setOnClickListener(new HomeDirectoryClickListener(this));
		playDirButton =	((ImageButton) rootView.findViewById(R.id.button_playdirectory));
		playDirButton.setOnClickListener(new PlayDirectoryClickListener(this));
		// changeDirectory ran before this button existed, so its visibility is taken from the
		// stored flag.
		playDirButton.setVisibility(hasMediaFiles ? View.VISIBLE : View.INVISIBLE);

		fileAdapter = new FileListAdapter(this);
		fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(this);
		
		if (adContainer == null) {
			adContainer = new LinearLayout(activity);
			// Height is 50 dp converted to pixels, e.g. 100 px at a density of 2.0, with zero
			// weight so the list keeps the free space.
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()),
					0.0f);
			adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			adContainer.setLayoutParams(params);
			adContainer.setBackgroundColor(getResources().getColor(R.color.lightlightblack));
		}
		// The banner is built and loaded only once, when none exists, and is kept inside the
		// shared container.
		if (adView == null) {
			adView = new AdView(activity);			
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adContainer.addView(adView);
		}
		// A view can have only one parent. The shared container must be detached from a previous
		// view of this fragment before addView, or addView throws.
		if (adContainer.getParent() != null) {
			((ViewGroup)adContainer.getParent()).removeView(adContainer);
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
	
	protected int[] getMenuItemIds() { return menuItemIds; }

	void startPlayer(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Takes the index reported by the menu and maps it back to a resource id. Copy, paste and
	 * delete-media are accepted but do nothing; any other id, including the title entry or -1 for
	 * an unknown index, returns false.
	 */
	protected boolean handleMenuItem(int index) {
		boolean isHandle = true;
		switch (menuView.getMenuId(index)) {
		case R.string.filemlist_menu_str_add_playlist_all:
			addAllToPlaylist();
			break;
		case R.string.filemlist_menu_str_remove_playlist_all:
			removeAllFromPlaylist();
			break;
		case R.string.filemlist_menu_str_copy:
		case R.string.filemlist_menu_str_paste:
			// no action
			break;
		case R.string.filemlist_menu_str_delete_mediafile:
			// no action
			break;
		case R.string.filemlist_menu_str_delete_systeminfofile:
			showDeleteSystemInfoDialog();
			break;
		case R.string.filemlist_menu_str_set_homedirectory:
			setHomeDirectory();
			break;
		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}

	@Override
	public boolean handleKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			{ // go back to the previous directory in history
				String prevDir; 
				// Pops past entries equal to the current directory; with /a, /b, /b on the stack
				// and /b current, it pops /b twice and returns to /a. A null pop ends the loop and
				// falls through to the default handling.
				do {
					prevDir = (String) history.pop();
				} while (currentDirectory.equals(prevDir) && prevDir != null);
				if (prevDir != null) {
					// changeDirectory pushes prevDir again, so the stack keeps the directory being
					// shown.
					changeDirectory(prevDir);
					if (fileListView != null) {
						fileListView.setSelection(0);
					}
					if (fileAdapter != null) {
						fileAdapter.notifyDataSetChanged();
					}			
					return true;
				}
			}
		}
		return super.handleKeyUp(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Log.d("FileManagerFragment","onCreate()");
		activity = getActivity();
		context = activity;
		// Only the first instance reads the home directory; later ones reopen the last directory
		// visited.
		if (currentDirectory == null) {
			currentDirectory = Config.getHomeDirectory(context);
		}
		if (history == null) {
			history = new BoundedStack(5);
		}
		changeDirectory(currentDirectory);	
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, 
							long id) {
		FileItem item = fileList.get(position);
		FileType type = item.getType();
		// Parent, directory and symbolic-link entries reload the list and scroll to the top; types
		// not matched in the chain are ignored.
		if (type == FileType.GOTO_PARENT) {
			FileListAdapter ad = ((FileListAdapter) parent.getAdapter());
			changeDirectory(new File(currentDirectory).getParent());
			ad.notifyDataSetChanged();
			if (fileListView != null) {
				fileListView.setSelection(0);
			}
		} else if ((type == FileType.DIRECTORY) 
				   || (type == FileType.SYMBOLIC_LINK)) {
			FileListAdapter ad = ((FileListAdapter) parent.getAdapter());
			changeDirectory(item.getAbsolutePath());
			ad.notifyDataSetChanged();
			if (fileListView != null) {
				fileListView.setSelection(0);
			}
		} else if (type == FileType.IMAGE) {
			// view the image in an external app
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// A new task is requested for the external viewer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(item);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addCategory("android.intent.category.DEFAULT");
			startActivity(intent);
		} else if ((type == FileType.MOVIE) || (type == FileType.MUSIC)) {
			Intent intent = new Intent(context, MoviePlayerActivity.class);
			// The path goes in under the first url key.
			intent.putExtra(MoviePlayerActivity.urlKey(0), item.getAbsolutePath());		
			startActivity(intent);
		}
	}

	/**
	 * The first entry is the menu's title and takes index 0, which the menu never reports to
	 * handleMenuItem.
	 */
	static final int[] menuItemIds = new int[] {
			R.string.filemlist_menu_str_title,
			R.string.filemlist_menu_str_add_playlist_all,
			R.string.filemlist_menu_str_remove_playlist_all,
			R.string.filemlist_menu_str_delete_systeminfofile,
			R.string.filemlist_menu_str_set_homedirectory };
}
