/*
 * Play-order cursor over entries built from paths. setIndex clamps into range, while next wraps
 * from the last entry to 0 and previous wraps from 0 to the last entry.
 */
package com.gmail.maru4998.mplayer;

import java.util.ArrayList;

/**
 * プレイリストの再生順管理を行う。
 */
class PlaylistCursor
{
  final MoviePlayerActivity activity;

  ArrayList<PlaylistEntry> entries;
  int index;

  public PlaylistCursor(MoviePlayerActivity activity)
  {
    this.activity = activity;
    entries = new ArrayList<PlaylistEntry>();
    index = 0;
  }

  public int getIndex()
  {
    return index;
  }

  /**
   * プレイリストのインデックス情報をセットする。
   * @param index  セットしたい値
   * @return セットした後の値
   */
  public int setIndex(int index)
  {
    // With 5 entries, -2 becomes 0 and 9 becomes 4; on an empty list any index of 0 or more
    // becomes -1.
    if(index < 0)
    {
      this.index = 0;
    }
    else if(size() <= index)
    {
      this.index = size()-1;
    }
    else
    {
      this.index = index;
    }

    return this.index;
  }

  public void addPath(String ePath)
  {
    entries.add(new PlaylistEntry(this, ePath));
  }

  /**
   * プレイリストの内容を比較する。
   *
   * @param other 対象
   * @return 全エントリのパスが一致していれば true。
   */
  public boolean isSameAs(PlaylistCursor other)
  {
    // Order matters: paths are compared position by position, and any null path makes the lists
    // unequal.
    if(entries == null || other == null)
    {
      return false;
    }

    int size = this.size();
    if(size != other.size())
    {
      return false;
    }

    for(int i=0; i<size; i++)
    {
      String thisPath = this.getPath(i);
      String otherPath = other.getPath(i);
      if( thisPath == null || otherPath == null )
      {
        return false;
      }

      if( thisPath.equals(otherPath) == false )
      {
        return false;
      }
    }

    return true;
  }

  /**
   * 次のエントリへ進む。末尾の次は先頭に戻る。
   * @return 移動後の添字（0始まり）
   */
  public int next()
  {
    // With 3 entries, index 2 goes to 0; on an empty list the index becomes 0.
    if(index < size()-1)
    {
      index++;
    }
    else
    {
      index=0;
    }

    return index;
  }

  /**
   * @param idx リストを指す添字（0始まり）
   * @return 指定した添字の名前
   */
  public String getName(int idx)
  {
    // entries.get throws for an out-of-range idx; the null check only covers a stored null entry.
    PlaylistEntry tmpPlaylistEntry = entries.get(idx);
    return (tmpPlaylistEntry == null ? null : tmpPlaylistEntry.getName());
  }

  /**
   * 前のエントリへ戻る。先頭の前は末尾に移る。
   * @return 移動後の添字（0始まり）
   */
  public int previous()
  {
    if(index > 0)
    {
      index--;
    }
    else
    {
      // On an empty list the index becomes -1.
      index=size()-1;
    }

    return index;
  }

  /**
   * @param idx リストを指す添字（0始まり）
   * @return 指定した添字のパス
   */
  public String getPath(int idx)
  {
    PlaylistEntry tmpPlaylistEntry = entries.get(idx);
    return (tmpPlaylistEntry == null ? null : tmpPlaylistEntry.getPath());
  }

  /**
   * @return 最後のエントリを指している時だけ true を返す。
   */
  public boolean isLast()
  {
    return (index == size()-1);
  }

  public int size()
  {
    if(entries == null)
    {
      return 0;
    }

    return entries.size();
  }
}
