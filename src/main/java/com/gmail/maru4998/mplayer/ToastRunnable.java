/*
 * Shows a short toast whose text is the activity's shared format string filled with the saver's
 * file name, using the owning activity's base context.
 */
package com.gmail.maru4998.mplayer;

import android.widget.Toast;

class ToastRunnable implements Runnable
{
  final ThumbnailSaver owner;

  ToastRunnable(ThumbnailSaver owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    String message = String.format(MoviePlayerActivity.toastFormat,owner.fileName);
    Toast toast = Toast.makeText(owner.activity.getBaseContext(),message,Toast.LENGTH_SHORT);
    toast.show();
  }
}
