package com.gmail.maru4998.mplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment representing a list of menu items. List items can be
 * given an 'activated' state upon selection.
 * <p>
 * Activities containing this fragment MUST implement the
 * {@link MenuSelectListener} interface.
 */
public class itemListFragment extends android.support.v4.app.ListFragment {
	/**
	 * Shared no-op listener, so callbacks is never null before attach or after onDetach().
	 */
	private static MenuSelectListener noOpCallback = new NoOpMenuSelectListener();
	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	/**
	 * Static and shared by every instance; onCreate(...) refills it with one copy of each title.
	 */
	private static List titles = new ArrayList();
	/**
	 * List order: position n in the list maps to menuTitleIds[n].
	 */
	private static int[] menuTitleIds = {
		R.string.menu_list_filelist,
		R.string.menu_list_playlist,
		R.string.menu_list_config,
	};

	/**
	 * メニュー選択を通知するリスナ<br>
	 * デタッチ中は何もしないリスナ(noOpCallback)を参照する<br>
	 */
	private MenuSelectListener callbacks;
	/**
	 * 現在アクティブな項目の位置<br>
	 */
	private int activatedPosition;

	public itemListFragment() {
		callbacks = noOpCallback;
		activatedPosition = ListView.INVALID_POSITION;
	}

	/**
	 * callbacksを設定<br>
	 */
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);

		// The attaching activity must implement MenuSelectListener; any other activity fails
		// immediately.
		if ( !(activity instanceof MenuSelectListener) ){
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		callbacks = (MenuSelectListener)activity;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d("itemListFragment", "onViewCreated()");
		// Restores the highlight only when onSaveInstanceState(...) saved a valid position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)){
			activateItem(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
		}
	}
	/**
	 * 選択された項目のメニュー識別子をコールバックに通知する
	 */
	@Override
	public void onListItemClick(ListView lv, View view, int position, long id){
		super.onListItemClick(lv, view, position, id);

		// Reports the menu string id, not the list position.
		callbacks.onMenuItemSelected(menuTitleIds[position]);
	}
	/**
	 * trueの場合はリストを単一選択モード({@link AbsListView#CHOICE_MODE_SINGLE})に、<br>
	 * falseの場合は選択なし({@link AbsListView#CHOICE_MODE_NONE})に設定する<br>
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick){
		getListView().setChoiceMode(activateOnItemClick ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_NONE);
	}
	
	private void activateItem(int position){
		// INVALID_POSITION clears the previously checked item instead of checking a new one.
		if ( position == ListView.INVALID_POSITION ){
			getListView().setItemChecked(activatedPosition, false);
		}else{
			getListView().setItemChecked(position, true);
		}
		activatedPosition = position;
	}
	/**
	 * メニューの文字列からリストのアダプタを設定する<br>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		Context context = getActivity();
		int i;
		// Emptied first, so titles loaded in another language replace the old ones.
		titles.clear();
		for(i = 0; i < menuTitleIds.length; i++){
			String title = (String)context.getText(menuTitleIds[i]);
			// One copy per title, in the order of menuTitleIds.
			titles.remove(title);
			titles.add(title);
		}
		setListAdapter(new ArrayAdapter(getActivity(),
				android.R.layout.simple_list_item_activated_1,
				android.R.id.text1,
				titles));
	}
	/**
	 * 現在アクティブな項目の位置を保存する<br>
	 */
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);

		// Nothing is saved while no item is active, so restoring leaves the list unselected.
		if ( activatedPosition != ListView.INVALID_POSITION ){
			outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
		}
	}
	/**
	 * コールバックのリスナ状態の設定<br>
	 */
	@Override
	public void onDetach(){
		super.onDetach();
		// After onDetach() a late click goes nowhere rather than to an activity that is gone.
		callbacks = noOpCallback;//ダミーコールバック
	}
}
