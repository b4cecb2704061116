/*
 * Spinner handler that moves the activity's playlist cursor to the chosen position and asks the
 * static main player to switch to it. Choosing the position the cursor already holds does nothing,
 * so setMovie is not called again.
 */
package com.gmail.maru4998.mplayer;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class PlaylistSpinnerListener implements AdapterView.OnItemSelectedListener
{
  final MoviePlayerActivity activity;

  PlaylistSpinnerListener(MoviePlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
  {
    Log.d("SpinnerSelectedListener", "onItemSelected:"+pos+" (current play no:"+activity.playlist.getIndex()+")");

    if(activity.playlist.getIndex() != pos)
    {
      activity.playlist.setIndex(pos);

      // Passes the cursor's clamped index rather than the raw pos.
      MoviePlayerActivity.mainPlayer.setMovie(activity.playlist.getIndex(), true);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> arg0)
  {

  }
}
