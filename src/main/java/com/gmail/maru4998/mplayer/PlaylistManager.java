/*
 * Keeps the playlists in one shared instance and stores their count under playlist_num in the
 * default preferences, while each Playlist saves its own file. getInstance reloads everything from
 * preferences on every call, replacing any unsaved in-memory changes. When no count is stored,
 * load creates and saves a first list named list:1. currentIndex is static and lives only in
 * memory; a removal at or before it moves it back one, never below 0.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * プレイリスト一覧をシングルトンで管理する。
 */
public class PlaylistManager {
  ArrayList<Playlist> playlists;
  static int currentIndex = 0; // 現在選択中のプレイリスト番号
  static PlaylistManager instance = null;

  private PlaylistManager() {
  }

  /**
   * SPから読み込んでくるので、必ずcon指定。
   */
  public static PlaylistManager getInstance(Context con) {
    if( instance == null ) {
      instance = new PlaylistManager();
    }
    // load builds fresh Playlist objects each time, so Playlist references obtained before this
    // call are no longer in the manager's list.
    instance.load(con);
    return instance;
  }

  public ArrayList<String> getPlaylistNames() {
    ArrayList<String> ret = new ArrayList<String>();
    Iterator<Playlist> iter = playlists.iterator();
    while(iter.hasNext()) {
      ret.add(iter.next().getName());
    }
    return ret;
  }

  public void setCurrentIndex(int pos) {
    if(pos >= 0 && size() > pos) {
      currentIndex = pos;
    }
  }

  public void removePlaylist(Context con, int pos) {
    if(pos >= 0 && size() > pos) {
      playlists.remove(pos);
      // 後始末を行う。インデックス対応する、セーブする。
      int count = playlists.size();
      // Renumbering makes each remaining list's index equal its position, so save writes them to
      // playlist_0 onward.
      for(int i = 0; i < count; i++) {
        Playlist playlist = playlists.get(i);
        playlist.setIndex(i);
      }
      save(con);
      // E.g. with current 2, removing 0, 1 or 2 moves it to 1 and removing 3 leaves it at 2; with
      // current 0, removing 0 keeps 0.
      if( pos <= currentIndex ) {
        // 現在位置以前が削除された場合は一つ前にずらす
        currentIndex--;
        if( 0 > currentIndex ) {
          currentIndex = 0;
        }
      }
    }
  }

  public Playlist getCurrentPlaylist() {
    return playlists.get(currentIndex);
  }

  public void createPlaylist(Context con) {
    String nameBase = "list:";
    // 既存のプレイリスト名に被らない名前で作成する。
    for(int i = 1;; i++) {
      String name = nameBase + i;
      boolean match = true;
      Iterator<Playlist> iter = playlists.iterator();
      while(iter.hasNext()) {
        Playlist tmp = iter.next();
        if( name.equals(tmp.getName()) ) {
          match = false;
        }
      } // while()
      if( match ) {
        // 同名のプレイリストが登録されていなければ、登録
        int num = size();
        // The index equals the current count so the new list's file follows the existing ones;
        // clearItems drops whatever an older file at that index held.
        Playlist created = new Playlist(con, num);
        created.clearItems();
        playlists.add(created);
        created.setName(name);
        break;
      }
    } // for()

    save(con);
  }

  public int size() {
    return playlists != null ? playlists.size() : 0;
  }

  public void load(Context con) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    int size = prefs.getInt("playlist_num", 0);
    playlists = new ArrayList<Playlist>();
    if( size > 0 ) {
      for(int count = 0; count < size; count++) {
        Playlist playlist = new Playlist(con, count);
        playlist.load(con);
        playlists.add(playlist);
      }
    } else {
      // プレイリストが一つもないときは、初期値を作成してあげる。
      createPlaylist(con);
    }
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  /*
   * インデックス保持領域と内部のプレイリスト領域をそれぞれ永続化する。
   */
  public void save(Context con) {
    SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(con).edit();
    // The count is committed first, then each list rewrites its own file from memory.
    ed.putInt("playlist_num", size());
    ed.commit();
    // 個々のプレイリストも永続化する。
    if( playlists != null ) {
      Iterator<Playlist> iter = playlists.iterator();
      while(iter.hasNext()) {
        Playlist playlist = iter.next();
        playlist.save(con);
      }
    }
  }
}
