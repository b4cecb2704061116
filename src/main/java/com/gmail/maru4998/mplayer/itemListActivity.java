/*
 * Hosts the menu list and, in layouts with a detail container, swaps in the detail fragment for
 * the chosen menu id. The id is kept in the static selectedMenu, saved and restored through the
 * instance-state bundle, and replayed in onResume, which falls back to the file list. Key events
 * go first to the current fragment, and the default handling runs only when that fragment returns
 * false.
 */
package com.gmail.maru4998.mplayer;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

/**
 * メニューのリストを表示し、選択されたメニューに応じたフラグメントを<br>
 * 詳細ペイン(R.id.item_detail_container)に表示するアクティビティ
 */
public class itemListActivity extends android.support.v4.app.FragmentActivity
implements MenuSelectListener{
	/**
	 * レイアウトに詳細ペイン(R.id.item_detail_container)があるか否か
	 */
	private boolean hasDetailPane;
	/**
	 * メニューのリストを表示するフラグメント
	 */
	private itemListFragment listFragment;
	/**
	 * Detail fragment last placed by onMenuItemSelected; it is reset to null in onCreate, and
	 * while it is null key events go straight to the default handling.
	 */
	private KeyHandlerFragment currentFragment;
	final String stateKey = "key_player_current_menu_select";
	/**
	 * Static, so the choice outlives a single activity instance in the process; -1 means nothing
	 * has been chosen yet.
	 */
	static int selectedMenu = -1;
	
	@Override
	public void  onMenuItemSelected(int id){
		// Without a detail pane every selection, including the one replayed from onResume, is
		// ignored.
		if( hasDetailPane ){
			selectedMenu = id;
			if ( id == R.string.menu_list_filelist ){
				Bundle arguments = new Bundle();
				FileManagerFragment fragment = new FileManagerFragment();
				fragment.setArguments(arguments);
				currentFragment = fragment;
				// Each call commits a new fragment, even when the same menu is chosen again.
				getSupportFragmentManager().beginTransaction()
.replace(R.id.item_detail_container, fragment).commit();
			}else if ( id == R.string.menu_list_playlist ){
				Bundle arguments = new Bundle();
				PlaylistFragment fragment = new PlaylistFragment();
				fragment.setArguments(arguments);
				currentFragment = fragment;
				getSupportFragmentManager().beginTransaction()
.replace(R.id.item_detail_container, fragment).commit();
			}else if ( id == R.string.menu_list_lan ){
				Bundle arguments = new Bundle();
				FileManagerMenuFragment fragment = new FileManagerMenuFragment();
				fragment.setArguments(arguments);
				currentFragment = fragment;
				getSupportFragmentManager().beginTransaction()
.replace(R.id.item_detail_container, fragment).commit();
			}else if ( id == R.string.menu_list_playmovie ){
			}else if ( id == R.string.menu_list_config ){
				Bundle arguments = new Bundle();
				ConfigFragment fragment = new ConfigFragment();
				fragment.setArguments(arguments);
				currentFragment = fragment;
				getSupportFragmentManager().beginTransaction()
.replace(R.id.item_detail_container, fragment).commit();
			}
		}
	}
	/**
	 * レイアウトを設定し、詳細ペインがある場合はリストの選択モードを有効にする
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.d("itemListActivity", "onCreate()");

		setContentView(R.layout.activity_item_list);
		
		currentFragment = null;
		// The detail pane's presence decides two-pane mode; the list is then switched to single
		// choice so the chosen item stays highlighted.
		if ( findViewById(R.id.item_detail_container) != null ){
			hasDetailPane = true;
			listFragment = (itemListFragment)getSupportFragmentManager().findFragmentById(R.id.item_list);
			listFragment.setActivateOnItemClick(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( currentFragment != null ){
			// A fragment that returns true consumes the key.
			if ( currentFragment.handleKeyDown(keyCode, event) ){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ( currentFragment != null ){
			if ( currentFragment.handleKeyUp(keyCode, event) ){
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back the id written by onSaveInstanceState, or -1 if it is absent.
		selectedMenu = savedInstanceState.getInt(stateKey, -1);
		Log.d("itemListActivity", "onRestoreInstanceState() :" + selectedMenu);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("itemListActivity", "onResume() :" + selectedMenu);
		// Runs on every resume, so the remembered menu's fragment is rebuilt each time; with no
		// choice yet, the file list is shown.
		if ( selectedMenu == -1 ){
			onMenuItemSelected(R.string.menu_list_filelist);
		}else{
			onMenuItemSelected(selectedMenu);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt(stateKey, selectedMenu);
		Log.d("itemListActivity", "onSaveInstanceState() :" + selectedMenu);
	}
}
