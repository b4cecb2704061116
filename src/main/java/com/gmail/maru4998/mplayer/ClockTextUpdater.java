/*
 * Posted to the UI thread by ClockUpdater; writes the current time, formatted with the updater's
 * shared format, into the clock view.
 */
package com.gmail.maru4998.mplayer;

import java.util.Date;

class ClockTextUpdater implements Runnable {

    final ClockUpdater clock;

    ClockTextUpdater(ClockUpdater clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        clock.activity.clockView.setText(clock.timeFormat.format(new Date()));
    }
}
