/*
 * Wraps a call to the activity's fadeControls(true), so hiding the controls can be posted or
 * scheduled as a task.
 */
package com.gmail.maru4998.mplayer;

/**
 * コントロールボタンを非表示にする為のランナブル
 *
 */
class HideControlsRunnable implements Runnable {

    final MoviePlayerActivity activity;

    HideControlsRunnable(MoviePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fadeControls(true);
    }
}
