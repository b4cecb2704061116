/*
 * A playlist path with a selection flag and lazily created file info. Equality compares only
 * paths, which Playlist relies on for duplicate checks and removal.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;

public class PlaylistItem {
  String path;
  private boolean selected = false;
  FileItem info;

  public PlaylistItem(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public void loadInfo(Context con) {
    info = new FileItem(con, path);
  }

  public void setSelected(boolean b) {
    selected = b;
  }

  /**
   * 情報が未読み込みの場合は読み込んでから返す。
   */
  public FileItem getInfo(Context con) {
    // Info is created on the first call and reused afterwards, whereas loadInfo always rebuilds
    // it.
    if( info == null ) {
      loadInfo(con);
    }
    return info;
  }

  public boolean isSelected() {
    return selected;
  }

  @Override
  public boolean equals(Object o) {
    PlaylistItem entry = (PlaylistItem) o;
    return path.equals(entry.getPath());
  }
}
