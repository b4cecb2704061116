package com.gmail.maru4998.mplayer;

/**
 * コントロールボタンを表示する為のランナブル
 *
 */
class ShowControlsRunnable implements Runnable {

    final MoviePlayerActivity activity;

    ShowControlsRunnable(MoviePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps fadeControls(true) so it can be posted as a Runnable.
        activity.fadeControls(true);
    }
}
