/*
 * Posted to the UI thread by PlaybackCounter; writes the counter's latest position and its cached
 * duration text as "[position / duration]".
 */
package com.gmail.maru4998.mplayer;

class PlaybackTimeUpdater implements Runnable {

    final PlaybackCounter counter;

    PlaybackTimeUpdater(PlaybackCounter counter) {
        this.counter = counter;
    }

    @Override
    public void run() {
        counter.activity.mainCounter.setText(
                "[" + MoviePlayerActivity.formatTimeColon(counter.position) + " / " + counter.durationText + "]");
    }
}
