package com.gmail.maru4998.mplayer;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * 独自Keyイベントハンドリングクラス
 * <p>
 * Fragment側でイベント処理のメソッドをオーバーライドして使用する。
 * </p>
 *
 */
public class KeyHandlerFragment extends Fragment {

    /**
     * キーダウンイベントハンドラ
     * <p>
     * 各Fragment先でオーバーライドされる
     * </p>
     *
     * @param keyCode キーコード
     * @param event KeyEventオブジェクト
     * @return 処理した場合はtrue(常にfalseを返す)
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Default means "not handled". Subclasses return true when they consume the key.
        return false;
    }

    /**
     * キーアップイベントハンドラ<br>
     * 各Fragment先でオーバーライドされる
     *
     * @param keyCode キーコード
     * @param event KeyEventオブジェクト
     * @return 処理した場合はtrue(常にfalseを返す)
     */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        // Default means "not handled". Subclasses override it to consume key-up events.
        return false;
    }

}
