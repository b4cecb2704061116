/*
 * Background loop that reports the playback position every 250 ms. Each pass reads the
 * controller's position, moves the seek bar, lets the activity hide idle controls, and posts a
 * PlaybackTimeUpdater to redraw the counter text. The constructor sizes the seek bar to the
 * duration and caches that duration's text, so a counter built before preparation shows a zero
 * duration. The loop ends on stop(), on an interrupt, when the controller is null, or once the
 * controller is no longer playable.
 */
package com.gmail.maru4998.mplayer;

import android.util.Log;

/**
 * 再生位置カウンタ用スレッド<br>
 * 排他制御してない
 *
 */
class PlaybackCounter implements Runnable {
    final MoviePlayerActivity activity;
    MediaPlayerController controller = null;
    /**
     * Latest position in milliseconds. This thread writes it, and PlaybackTimeUpdater reads it on
     * the UI thread.
     */
    int position = 0;
    String durationText = null;

    volatile boolean running = true;

    public PlaybackCounter(MoviePlayerActivity activity, MediaPlayerController controller) {
        this.activity = activity;
        this.controller = controller;
        int duration;
        if (controller == null) {
            position = 0;
            duration = 0;
        } else {
            duration = controller.getDuration();
            position = controller.getCurrentPosition();
        }

        // The seek bar's range is set once, from the duration at construction; the loop never
        // changes it.
        activity.positionSeekBar.setMax(duration);
        activity.positionSeekBar.setProgress(0);
        durationText = MoviePlayerActivity.formatTimeColon(duration);

        running = true;
    }

    private void updateDisplay() {
        activity.runOnUiThread(new PlaybackTimeUpdater(this));
    }

    public void stop() {
        running = false;

    }

    @Override
    public void run() {
        Log.d("Counter", "start:" + controller);
        try {
            while (true) {
                if (controller == null) {
                    position = 0;
                } else {
                    if (controller.isPlayable()) {
                        position = controller.getCurrentPosition();
                        activity.positionSeekBar.setProgress(position);
                    } else {
                        // An unplayable controller, as after release, ends the loop after this
                        // pass, but the display is still posted once more.
                        running = false;
                    }

                    activity.hideControlsIfIdle();
                }

                updateDisplay();

                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    Log.d("Counter", e.toString());
                    running = false;
                }

                // A null controller gets a single pass that shows position 0, then the loop exits.
                if (running == false || controller == null) {
                    break;
                }
            }
        } catch (Exception ex) {
        }

        Log.d("Counter", "end:" + controller);
    }
}
