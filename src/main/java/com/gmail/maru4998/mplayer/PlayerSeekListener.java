/*
 * Seek bar handler: touching the bar pauses all playback through the activity, user-made progress
 * changes seek to the new position, and releasing resumes everything. Progress changes not made by
 * the user are ignored, so they never seek.
 */
package com.gmail.maru4998.mplayer;

import android.widget.SeekBar;

class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener
{
  final MoviePlayerActivity activity;

  PlayerSeekListener(MoviePlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser)
    {
      activity.seekTo(progress);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    activity.pauseAll();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    activity.playAll();
  }
}
