/*
 * Runs when a player reaches the end of its media and decides what comes next. In single play mode
 * it follows the activity's repeat mode. None advances to the next entry, or closes the activity
 * after the last one. All wraps to the first entry after the last, and One rewinds and replays
 * this player. In the other mode, the activity finishes once both the main and the sub player have
 * finished.
 */
package com.gmail.maru4998.mplayer;

import android.media.MediaPlayer;

/**
 * 再生完了リスナ
 *
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayerController controller;

    PlaybackCompletionListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marked FINISHED first, so the two-player check below already sees this player as done.
        controller.state = PlayerState.FINISHED;

        if (controller.activity.isSinglePlayMode()) {
            if (controller.activity.repeatMode == RepeatMode.None) {
                if (controller.activity.playlist.isLast()) {
                    controller.activity.finish();
                } else {
                    controller.activity.playNextMovie();
                }
            } else if (controller.activity.repeatMode == RepeatMode.All) {
                if (controller.activity.playlist.isLast()) {
                    controller.activity.playFirstMovie();
                } else {
                    controller.activity.playNextMovie();
                }
            } else if (controller.activity.repeatMode == RepeatMode.One) {
                // Repeat One restarts this player from 0.
                controller.player.seekTo(0);
                // play still works here because FINISHED counts as playable, and play sets the
                // state back to PLAY.
                controller.play();
            }

        } else {
            // Each player's listener marks only its own state, so whichever player completes
            // second closes the activity.
            if (MoviePlayerActivity.mainPlayer.getState() == PlayerState.FINISHED
                    && MoviePlayerActivity.subPlayer.getState() == PlayerState.FINISHED) {
                controller.activity.finish();
            }
        }
    }
}
