/*
 * Click handler that flips the saved player-clock flag, then has the activity refresh its clock
 * and restart its clock task.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;

class ClockDisplayToggleListener implements View.OnClickListener
{
  final MoviePlayerActivity activity;

  ClockDisplayToggleListener(MoviePlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Config.setPlayerClockDisplay(activity.context, !activity.clockEnabled);
    activity.updateClock();
    activity.startClockTask();
  }

}
