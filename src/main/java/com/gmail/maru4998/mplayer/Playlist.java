/*
 * One playlist of file paths, persisted in its own private preferences file named playlist_ plus
 * its index. The constructor loads from that file, and changes stay in memory until save rewrites
 * the whole file. addItem, and load through it, skip a path already present, comparing items by
 * path. The index has to match the list's position in PlaylistManager, which renumbers lists after
 * a removal.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

public class Playlist {
  ArrayList<PlaylistItem> items;
  String name;
  int index;

  public Playlist(Context con, int index) {
    this.index = index;
    // 永続ファイル読み込み
    load(con);
  }

  private String getPrefsName() {
    return "playlist_" + index;
  }

  public String getName() {
    return name;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  /**
   * Swaps pos with the item num places away, num possibly negative; nothing happens unless both
   * positions are in range.
   */
  public void swapItems(int pos, int num) {
    if(0 <= pos && items.size() > pos && 0 <= (pos + num) && items.size() > pos+num) {
      PlaylistItem front = items.get(pos);
      PlaylistItem back = items.get(pos+num);
      items.set(pos, back);
      items.set(pos+num, front);
    }
  }

  public void save(Context con) {
    SharedPreferences.Editor editor = con.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
    // Clearing removes filepath keys left over from a longer earlier save.
    editor.clear();
    editor.putInt("element_num", size());
    editor.putString("displayname", name);
    int num = 0;
    Iterator<PlaylistItem> iter = items.iterator();
    while(iter.hasNext()) {
      PlaylistItem item = iter.next();
      // Keys run filepath_0 to filepath_ size minus one, in list order.
      editor.putString("filepath_" + num, item.getPath());
      num++;
    } // while()
    editor.commit();
  }

  /*
   * プレイリストにアイテムを追加し、追加できた場合は保存する。
   */
  public void addItemAndSave(Context con, PlaylistItem playlistItem) {
    if( addItem(playlistItem) ) {
      save(con);
    }
  }

  public void setName(String string) {
    name = string;
  }

  public boolean addItem(PlaylistItem addition) {
    boolean res = false;

    if( false == containsPath(addition.getPath()) ) {
      items.add(addition);
      res = true;
    }

    return res;
  }

  public int size() {
    return items.size();
  }

  public PlaylistItem getItem(int pos) {
    PlaylistItem curItem = null;

    if( pos < 0 || items.size() <= pos ) {
      // 範囲外は null
    } else {
      curItem = items.get(pos);
    }

    return curItem;
  }

  public void load(Context con) {
    SharedPreferences pref = con.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    int size = pref.getInt("element_num", 0);
    items = new ArrayList<PlaylistItem>();
    for(int i = 0; i < size; i++) {
      // Missing slots are skipped, so the loaded list can be shorter than element_num.
      String filepath = pref.getString("filepath_" + i, null);
      if(filepath != null) {
        addItem(new PlaylistItem(filepath));
      } // if()
    } // for()
    // An unnamed list falls back to its file name, e.g. playlist_2.
    name = pref.getString("displayname", getPrefsName());
  }

  /**
   *  削除対象のItemがこの中にない場合は、無視する。
   */
  public void removeItemAndSave(Context con, PlaylistItem target) {
    if(containsPath(target.getPath())) {
      // remove matches with equals, so the item with the same path is removed even if target is a
      // different object.
      items.remove(target);
      save(con);
    }
  }

  /**
   * 再生リストからエントリを削除する（保存はしない）。
   */
  public void removeItem(PlaylistItem target) {
    if(containsPath(target.getPath())) {
      items.remove(target);
    }
  }

  public boolean containsPath(String path) {
    return items.indexOf(new PlaylistItem(path)) != -1;
  }

  public ArrayList<PlaylistItem> getItems() {
    return items;
  }

  public void clearItems() {
    // Replaces the list object, so a list obtained earlier from getItems keeps the old contents.
    items = new ArrayList<PlaylistItem>();
  }

  public int countSelected() {
    int ret = 0;

    if( items != null ) {
      Iterator<PlaylistItem> iter = items.iterator();
      while(iter.hasNext()) {
        PlaylistItem item = iter.next();
        if( item.isSelected() ) {
          ret++;
        }
      }
    }

    return ret;
  }
}
