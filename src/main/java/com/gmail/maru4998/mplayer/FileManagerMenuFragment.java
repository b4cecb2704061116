/*
 * File-browser fragment that shows a short menu of four entries and leaves menu handling to its
 * parent. On creation it records its activity. It also lazily creates a BoundedStack of capacity
 * 5, held in a static field shared by every instance.
 */
package com.gmail.maru4998.mplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * 指定したディレクトリ内のファイルを表示して選択するFragment
 *
 */
public class FileManagerMenuFragment extends FileManagerFragment {

    static BoundedStack cache = null;
    static GlobalState thumbnailCache = null;

    final static int[] shortMenuItemIds = {
            R.string.filemlist_menu_str_title,
            R.string.filemlist_menu_str_add_playlist_all, R.string.filemlist_menu_str_remove_playlist_all,
            R.string.filemlist_menu_str_delete_systeminfofile
    };

    Context context2;
    Activity activity2;

    /**
     * メニュー選択時の処理
     *
     * @param menuItemId 選択されたメニューのID
     * @return 親クラスで処理されなかった時はtrue
     */
    @Override
    protected boolean handleMenuItem(int menuItemId) {
        // The result is inverted. An item the parent handles returns false, and any item it leaves
        // unhandled falls to the default branch and returns true.
        if (super.handleMenuItem(menuItemId)) {
            return false;
        }

        switch (menuItemId) {
            default:
                return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FileManagerFragment", "onCreate()");

        activity2 = getActivity();
        context2 = activity2;

        // Because the field is static, only the first creation makes the stack; later instances
        // and recreations keep the existing one.
        if (cache == null) {
            cache = new BoundedStack(5);
        }
    }

    @Override
    protected int[] getMenuItemIds() {
        return shortMenuItemIds;
    }

}
