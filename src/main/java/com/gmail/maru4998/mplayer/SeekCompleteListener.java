/*
 * After a seek lands, restarts the player only if the controller's state is still PLAY. This
 * undoes the pause the controller makes before seeking, while a paused or finished player stays
 * put.
 */
package com.gmail.maru4998.mplayer;

import android.media.MediaPlayer;

/**
 * MediaPlayerのシーク完了時リスナ
 *
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final MediaPlayerController controller;

    SeekCompleteListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (controller.player != null) {
            if (controller.getState() == PlayerState.PLAY) {
                controller.player.start();
            }
        }
    }
}
