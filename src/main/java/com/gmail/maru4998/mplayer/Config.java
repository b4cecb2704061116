/*
 * Static accessors over the default SharedPreferences for extension lists, per-level volume
 * options, home directory, file-cleanup flags and player clock settings, plus stepping of the
 * music stream volume. Extension strings are split on semicolons into a per-type cache guarded by
 * dirty flags. The instance volume methods read the static volumeLevels list, so initVolumeLevels
 * must run first; it builds one PlayOptions per stream level from 0 to the maximum. Volume steps
 * skip levels whose visible flag is false, and volumeDownMuteAtZero and volumeUp switch the ringer
 * to silent on reaching 0 and back to normal when raising from a silent 0.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Config
{
  private Config()
  {
  }

  /**
   * Indexed by music-stream volume level, so entry i holds the visible flag and volume percentage
   * for level i.
   */
  static ArrayList<PlayOptions> volumeLevels = null;
  /**
   * Index 0 is movie, 1 music, 2 image; extensionDefaultIds and extensionDirty use the same
   * positions.
   */
  static final String[] extensionKeys = {"ExtensionMovieAdd", "ExtensionMusicAdd", "ExtensionImageAdd"};

  /**
   * Per-type arrays of non-empty extensions built by refreshExtension; an entry is null when the
   * stored string yields none, and the outer array is created on the first refresh.
   */
  static String[][] extensionCache = null;
  static final int[] extensionDefaultIds = {R.string.config_ext_movie_fix_param, R.string.config_ext_music_fix_param, R.string.config_ext_image_fix_param};
  /**
   * Starts true so the first getExtensions call for each type parses the stored string.
   */
  static boolean[] extensionDirty = {true, true, true};

  /* 
   * type     [0～2] 動画、音楽、画像の拡張子設定に対応する。
   * appendExt セミコロン区切りの拡張子
   */
  public static void setExtension(int type, Context con, String appendExt)
  {
    Log.d("Config", "setExtension() type["+type+"] ext["+appendExt+"]");

      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
      editor.putString(extensionKeys[type], appendExt);
      editor.commit();

      // refreshExtension reads back through getExtension, so it has to run after the commit to
      // pick up the new string.
      refreshExtension(type, con);
      extensionDirty[type] = true;
  }

  /*
   * type      [0～2] 動画、音楽、画像の拡張子設定に対応する。
   */
  public static String getExtension(int type, Context con)
  {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
      // Falls back to the type's resource default when the key was never stored; a type outside 0
      // to 2 throws ArrayIndexOutOfBoundsException from the array lookup.
      return prefs.getString(extensionKeys[type], con.getResources().getString(extensionDefaultIds[type]));
  }

  public static boolean isExtensionDirty(int type)
  {
    return extensionDirty[type];
  }

  public static void resetExtension(int type, Context con)
  {
    // Stores the default text explicitly rather than removing the key, so getExtension returns the
    // same text either way.
    setExtension(type, con, con.getResources().getString(extensionDefaultIds[type]));
  }

  /* 
   * type [0～2] 動画、音楽、画像の拡張子設定に対応する。
   */
  public static String[] getExtensions(int type, Context con)
  {
    // A dirty type is re-parsed before returning; the array handed back is the cached one itself,
    // so every caller shares it.
    if(isExtensionDirty(type))
    {
      refreshExtension(type, con);
    }
    extensionDirty[type] = true;
    return extensionCache[type];
  }

  public static int getMaxVolume(Context con)
  {
    AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
    // The level lists in this class hold this value plus one entries, for levels 0 through the
    // maximum inclusive.
    return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  /**
   * 音量段階ごとの設定を読み込み、新しいインスタンスを返す。
   */
  public static Config initVolumeLevels(Context con)
  {
    // The returned object has no state of its own; its instance methods read the static list
    // rebuilt here, so a later call replaces the list seen by every instance. For example, a
    // maximum of 15 gives 16 entries.
    Config config = new Config();
    int maxVolume = getMaxVolume(con);
    volumeLevels = new ArrayList<PlayOptions>();
    for(int i=0; i <= maxVolume; i++)
    {
      PlayOptions playOpt = new PlayOptions();
      // Missing keys default to visible = true and volume = 100.
      playOpt.visible = getVolumeFlag(con, i);
      playOpt.volume  = getVolume(con, i);
      volumeLevels.add(playOpt);
    }
    return config;
  }

  public static int getVolume(Context con, int index)
  {
    int maxVolume = getMaxVolume(con);

    // Indices outside 0 to the maximum return -1 without reading preferences; an unset in-range
    // level reads as 100.
    if(index < 0 || maxVolume < index)
    {
      return -1;
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    // Keys are the prefix plus the level, e.g. VolumeKey3 for level 3.
    return prefs.getInt("VolumeKey"+index, 100);
  }

  public static void setVolume(Context con, int index, int value)
  {
    int maxVolume = getMaxVolume(con);

    // Out-of-range indices are ignored and nothing is stored.
    if(index < 0 || maxVolume < index)
    {
      return;
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("VolumeKey"+index, value);
    editor.commit();
  }


  public static boolean getVolumeFlag(Context con, int index)
  {
    int maxVolume = getMaxVolume(con);

    // Out of range reads as false, while an unset in-range level reads as true.
    if(index < 0 || maxVolume < index)
    {
      return false;
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    return prefs.getBoolean("VolumeFlagKey"+index, true);
  }

  public static void setVolumeFlag(Context con, int index, boolean value)
  {
    int maxVolume = getMaxVolume(con);

    if(index < 0 || maxVolume < index)
    {
      return;
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("VolumeFlagKey"+index, value);
    editor.commit();
  }

  public static String getHomeDirectory(Context con)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    // Defaults to the external storage root path when nothing has been saved.
    return prefs.getString("HomeDirectoryKey", Environment.getExternalStorageDirectory().getPath());
  }

  /**
   * 存在するディレクトリの場合のみ保存する。
   */
  public static void setHomeDirectory(Context con, String homeDirectory)
  {
    File file = new File(homeDirectory);

    if(file.exists() == false || file.isDirectory() == false)
    {
      return;
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    SharedPreferences.Editor editor = prefs.edit();
    // The absolute form is stored, so a relative argument is resolved against the process working
    // directory before saving.
    editor.putString("HomeDirectoryKey", file.getAbsolutePath());
    editor.commit();
  }

  public static void setMenuAddDeleteInfoFileEnable(Context con, boolean enable)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("MenuAddDeleteInfoFileEnable", enable);
    editor.commit();
  }

  public static boolean isMenuAddDeleteInfoFileEnable(Context con)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    return prefs.getBoolean("MenuAddDeleteInfoFileEnable", false);
  }

  public static boolean isThumbsDbEnable(Context con)
  {
    return getBooleanPref(con, "MenuAddDeleteInfoFile_Type_thumbs_db", false);
  }

  public static void setThumbsDbEnable(Context con, boolean enable)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("MenuAddDeleteInfoFile_Type_thumbs_db", enable);
    editor.commit();
  }

  public static boolean isDsStoreEnable(Context con)
  {
    return getBooleanPref(con, "MenuAddDeleteInfoFile_Type_ds_store", false);
  }

  public static void setDsStoreEnable(Context con, boolean enable)
  {
    setBooleanPref(con, "MenuAddDeleteInfoFile_Type_ds_store", enable);
  }

  public static boolean isDotFileEnable(Context con)
  {
    return getBooleanPref(con, "MenuAddDeleteInfoFile_Type_dot__file", false);
  }

  public static void setDotFileEnable(Context con, boolean enable)
  {
    setBooleanPref(con, "MenuAddDeleteInfoFile_Type_dot__file", enable);
  }

  public static boolean isAlphaTestEnable(Context con)
  {
    return getBooleanPref(con, "AlphaTestEnable", false);
  }

  public static void setAlphaTestEnable(Context con, boolean enable)
  {
    setBooleanPref(con, "AlphaTestEnable", enable);
  }

  public static boolean isScreenShotEnable(Context con)
  {
    return getBooleanPref(con, "ScreenShotEnable", false);
  }

  public static void setScreenShotEnable(Context con, boolean enable)
  {
    setBooleanPref(con, "ScreenShotEnable", enable);
  }

  public static boolean isSynchroPlayEnable(Context con)
  {
    return getBooleanPref(con, "SynchroPlayEnable", false);
  }

  public static void setSynchroPlayEnable(Context con, boolean enable)
  {
    setBooleanPref(con, "SynchroPlayEnable", enable);
  }

  /**
   * Shared by most flag accessors below; the setter commits synchronously.
   */
  public static boolean getBooleanPref(Context con, String key, boolean defaultValue)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    return prefs.getBoolean(key, defaultValue);
  }

  public static void setBooleanPref(Context con, String key, boolean value)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    SharedPreferences.Editor editor = prefs.edit();

    editor.putBoolean(key, value);
    editor.commit();
  }

  public static RepeatMode getRepeatMode(Context con)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    int ret = prefs.getInt("PlayerRepeatState", RepeatMode.None.ordinal());
    // The stored int is an enum ordinal, so it must stay within RepeatMode.values(), and
    // reordering the enum changes what saved values mean.
    return RepeatMode.values()[ret];
  }

  public static boolean isPlayerClockDisplay(Context con)
  {
    return getBooleanPref(con, "PlayerClockDisplay", false);
  }

  public static void setPlayerClockDisplay(Context con, boolean enable)
  {
    setBooleanPref(con, "PlayerClockDisplay", enable);
  }


  public static boolean isPlayerClockBold(Context con)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    return prefs.getBoolean("PlayerClockBold", true); //初期値ON
  }

  public static void setPlayerClockBold(Context con, boolean flag)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
    editor.putBoolean("PlayerClockBold", flag);
    editor.commit();
  }


  public static SizeLevel getPlayerClockSize(Context con)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    // Stored as an ordinal like the repeat mode, defaulting to Medium; setPlayerClockSize writes
    // the raw ordinal it is given, so callers must keep it in range.
    int ret = prefs.getInt("PlayerClockSize", SizeLevel.Medium.ordinal());
    return SizeLevel.values()[ret];
  }

  public static void setPlayerClockSize(Context context, int ordinal)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putInt("PlayerClockSize", ordinal);
    editor.commit();
  }

  public static HorizontalSide getPlayerClockPos(Context con)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    int ret = prefs.getInt("PlayerClockPos", HorizontalSide.Left.ordinal());
    return HorizontalSide.values()[ret];
  }

  public static void setPlayerClockPos(Context context, int ordinal)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putInt("PlayerClockPos", ordinal);
    editor.commit();
  }

  public ArrayList<PlayOptions> getVolumeLevels()
  {
    return volumeLevels;
  }

  /**
   * Searches from the current level downward for the first visible level, then sets it and
   * reapplies the ringer mode read beforehand; returns the level from before the change. E.g.
   * current 5 hidden, 4 visible gives 4; a visible current level causes no change.
   */
  public int volumeDownRestoreRinger(final Context con)
  {
    ArrayList<PlayOptions> playOpts = getVolumeLevels();

    AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
    int tmpRingerMode = am.getRingerMode();
    int vol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    int target;
    // Level 0 is never tested: the loop exits there, so 0 is the result when nothing above it is
    // visible.
    for(target=vol; 0 < target; target--)
    {
      if(true == playOpts.get(target).visible)
      {
        break;
      }
    }

    Log.d("Config", "volumeDownHW() set:"+vol+"->"+target);

    if(vol != target)
    {
      am.setStreamVolume(AudioManager.STREAM_MUSIC, target, AudioManager.FLAG_SHOW_UI);
      am.setRingerMode(tmpRingerMode);
    }

    return vol;
  }

  /**
   * Steps one level down, then keeps going past hidden levels; at 0 it stays 0. E.g. current 3
   * with level 2 hidden and 1 visible lands on 1; if 1 is hidden too it lands on 0, and the ringer
   * goes silent. The volume is set even when unchanged.
   */
  public void volumeDownMuteAtZero(final Context con)
  {
    ArrayList<PlayOptions> playOpts = getVolumeLevels();

    AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
    int curVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    int targetVol = curVol;

    if(0 < curVol)
    {
      targetVol--;
    }

    for(; 0 < targetVol; targetVol--)
    {
      if(true == playOpts.get(targetVol).visible)
      {
        break;
      }
    }

    // 音量0を設定する場合はサイレントも設定する。
    if(0 == targetVol && am.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
    {
      Log.d("Config", "Ringer Mode:Normal->Sirent");
      am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    Log.d("Config", "volumeDownHW() set:"+curVol+"->"+targetVol);
    am.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, AudioManager.FLAG_SHOW_UI);
  }

  /**
   * Steps one level up and searches upward for a visible level; if none up to the maximum is
   * visible, it steps down through volumeDownMuteAtZero instead. E.g. maximum 15, current 13,
   * levels 14 and 15 hidden: the search reaches 16, above the maximum, so the volume goes down.
   */
  public void volumeUp(final Context con)
  {
    ArrayList<PlayOptions> playOpts = getVolumeLevels();

    AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
    int vol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    if(0 == vol && am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
    {
      Log.d("Config", "Ringer Mode:Sirent->Normal");
      am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    int target = vol;

    // At the maximum the target stays there, so the loop only re-checks the top level.
    if( vol < max)
    {
      target++;
    }

    for(; target <= max; target++)
    {
      if(true == playOpts.get(target).visible)
      {
        break;
      }
    }

    if(target <= max)
    {
      Log.d("Config", "volumeUpHW() set:"+vol+"->"+target);
      am.setStreamVolume(AudioManager.STREAM_MUSIC, target, AudioManager.FLAG_SHOW_UI);
    }
    else
    {
      volumeDownMuteAtZero(con);
    }
  }

  /**
   * Maps the current hardware level to its configured volume percentage through the list, giving 0
   * for a null entry.
   */
  public int getCurrentVolumeValue(final Context con)
  {
    ArrayList<PlayOptions> playOpts = getVolumeLevels();
    AudioManager am = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE);
    PlayOptions po = playOpts.get(am.getStreamVolume(AudioManager.STREAM_MUSIC));
    return po == null ? 0 : po.volume;
  }

  /**
   * Splits with limit 0, which drops trailing empty pieces, and the loop also drops empty pieces
   * elsewhere, so ";mp4;;avi;" yields mp4 and avi; an empty result stores null, not an empty
   * array.
   */
  private static void refreshExtension(int type, Context con)
  {
    if(extensionCache == null)
    {
      extensionCache = new String[3][];
    }

    ArrayList<String> exts = new ArrayList<String>();

    // 設定値はセミコロン区切り
    String[] split = getExtension(type, con).split(";",0);
    if(split != null)
    {
      for(String i : split)
      {
        if( "".equals(i) == false )
        {
          exts.add(i);
        }
      }
    }

    if(0 < exts.size())
    {
      extensionCache[type] = exts.toArray(new String[0]);
    }
    else
    {
      extensionCache[type] = null;
    }
  }
}
