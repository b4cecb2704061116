/*
 * Background loop that keeps the activity's clock label current. Every 250 ms it posts a
 * ClockTextUpdater to the UI thread, which reads this object's timeFormat. The loop exits when
 * stop() clears running, when the thread is interrupted, or when clockView becomes null.
 */
package com.gmail.maru4998.mplayer;

import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * 現在時刻カウンタ<br>
 * 排他制御してない
 *
 */
class ClockUpdater implements Runnable {
    final MoviePlayerActivity activity;
    /**
     * volatile, so a stop() from another thread is seen on the loop's next check.
     */
    volatile boolean running = true;
    SimpleDateFormat timeFormat = null;

    public ClockUpdater(MoviePlayerActivity activity) {
        this.activity = activity;

        timeFormat = new SimpleDateFormat("HH:mm");
        running = true;
    }

    private void postClockUpdate() {
        activity.runOnUiThread(new ClockTextUpdater(this));
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        try {
            while (activity.clockView != null) {
                postClockUpdate();

                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    // An interrupt counts as a stop request, and the loop breaks right after it.
                    running = false;
                }

                if (running == false) {
                    break;
                }
            }
        } catch (Exception ex) {
        }

        Log.d("Clock", "DisplayClock.end");
    }

}
