/*
 * Lifecycle states tracked by the controller; isPlayable is false only for NOSET_DATA and PREPAR.
 */
package com.gmail.maru4998.mplayer;

/**
 * 再生処理状態
 *
 */
enum PlayerState {
    NOSET_DATA, PREPAR, PREPARED, PLAY, PAUSE, FINISHED
}
