/*
 * Holds one path from a cursor with its last path component, computed once with File.getName, e.g.
 * /music/a.mp3 gives a.mp3.
 */
package com.gmail.maru4998.mplayer;

import java.io.File;

/**
 * プレイリストの1エントリ（パスとファイル名）
 */
class PlaylistEntry
{
  final PlaylistCursor owner;
  String path; // ファイルパス
  String name; // ファイル名

  public PlaylistEntry(PlaylistCursor owner, String filePath)
  {
    this.owner = owner;
    path = filePath;
    name = new File(this.path).getName();
  }

  public String getName()
  {
    return name;
  }

  public String getPath()
  {
    return path;
  }
}
