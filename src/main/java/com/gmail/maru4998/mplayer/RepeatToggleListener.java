/*
 * Click handler cycling the activity's repeat mode from None to All to One and back to None, then
 * refreshing the repeat button and restarting the hide timer.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;

class RepeatToggleListener implements View.OnClickListener
{
  final MoviePlayerActivity activity;

  RepeatToggleListener(MoviePlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // Any other mode value is left unchanged.
    if(activity.repeatMode == RepeatMode.None)
    {
      activity.repeatMode = RepeatMode.All;
    } 
    else if(activity.repeatMode == RepeatMode.All)
    {
      activity.repeatMode = RepeatMode.One;
    } 
    else if(activity.repeatMode == RepeatMode.One)
    {
      activity.repeatMode = RepeatMode.None;
    }
    activity.updateRepeatButton();
    activity.resetHideTimer();
  }

}
