package com.gmail.maru4998.mplayer;

/**
 * メニューのハンドラを必要とするActivityが実装するinterface
 */
public interface MenuSelectListener {
	/**
	 * メニューが選択された場合のイベントリスナー<br>
	 * 引数は選択されたメニューの識別子<br>
	 * (アプリケーション固有のメニューの識別子はR.string.~に定義されている)
	 * 
	 * @param id メニュー識別子
	 */
	public void onMenuItemSelected(int id);
}
