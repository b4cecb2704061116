/*
 * Called when asynchronous preparation finishes. It fits the video to the screen rect, marks the
 * controller PREPARED and applies any pending resume point saved for this file. It then re-enables
 * the transport controls and, if playback was requested, calls the activity's playAll.
 */
package com.gmail.maru4998.mplayer;

import android.media.MediaPlayer;

/**
 * MediaPlayerの準備完了時リスナ
 *
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerController controller;

    PreparedListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.fitVideoToScreen(mp, controller.surfaceView, controller.screenRect);
        controller.state = PlayerState.PREPARED;

        // The pending point applies only to the file it was saved for and is cleared in every
        // case. Pending states other than PLAY and PAUSE leave playWhenReady as setMovie set it.
        if (controller.pendingPath != null && controller.pendingPath.equals(controller.dataSource)) {
            // This seek goes straight to the player, so no pause is made and state stays PREPARED.
            controller.player.seekTo(controller.pendingPosition);
            if (controller.pendingState == PlayerState.PLAY) {
                controller.playWhenReady = true;
            } else if (controller.pendingState == PlayerState.PAUSE) {
                controller.playWhenReady = false;
            }
        }

        controller.clearPendingPlayback();

        if (controller.activity.isSinglePlayMode()) {
            controller.activity.setTransportEnabled(true);
            if (controller.playWhenReady) {
                controller.activity.playAll();
            }
        } else {
            controller.activity.setTransportEnabled(true);
            if (controller.playWhenReady) {
                controller.activity.playAll();
            }
        }
    }
}
