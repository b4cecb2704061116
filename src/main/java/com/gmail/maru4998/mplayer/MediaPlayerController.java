/*
 * Wraps one MediaPlayer and the surface it draws on, tracking playback in its own PlayerState
 * field. setMovie loads a playlist entry asynchronously and sets PREPAR. PreparedListener,
 * PlaybackCompletionListener and SeekCompleteListener later move the state forward and resume
 * playback. setPendingPlayback stores a resume point, which PreparedListener applies once that
 * same file has prepared. The surface callbacks attach and detach the player's display as the
 * surface comes and goes.
 */
package com.gmail.maru4998.mplayer;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

/**
 * MediaPlayerコントローラ<br>
 * 以下の制御を担う
 * 1)準備
 * 2)再生
 * 3)一時停止
 * 4)停止
 * 5)ループ再生
 * 6)再生完了時の連携処理
 *
 */
class MediaPlayerController implements SurfaceHolder.Callback {

    final MoviePlayerActivity activity;

    MediaPlayer player = null;
    String dataSource = null;
    /**
     * Mirrors the player's lifecycle. It is NOSET_DATA with no source or after release, PREPAR
     * while preparing, then PREPARED, PLAY, PAUSE or FINISHED as set here and by the listeners.
     */
    PlayerState state = PlayerState.NOSET_DATA;
    MovieSurfaceView surfaceView = null;
    SurfaceHolder surfaceHolder = null;
    /**
     * Area the video is fitted into. setScreenRect must run before a prepare completes, because
     * fitVideoToScreen reads its width and height without a null check.
     */
    Rect screenRect = null;
    /**
     * Whether to start playback once preparation finishes. setMovie sets it, and a pending PLAY or
     * PAUSE state can override it in PreparedListener.
     */
    boolean playWhenReady = false;

    /**
     * Resume point that PreparedListener applies only when this path equals the newly prepared
     * dataSource; it is cleared either way.
     */
    String pendingPath = null;
    int pendingPosition = 0;
    PlayerState pendingState = PlayerState.NOSET_DATA;

    public MediaPlayerController(MoviePlayerActivity activity, MovieSurfaceView surfaceView) {
        this.activity = activity;

        state = PlayerState.NOSET_DATA;
        setSurfaceView(surfaceView);
        dataSource = null;
        playWhenReady = false;
    }

    /**
     * Moves the position by delta milliseconds, clamped to 0..duration, and leaves the player
     * paused at the target without changing state. Example: at 5000 with delta -8000 the target is
     * 0; at 95000 of 100000 with +10000 it is 100000.
     */
    public void seekRelative(int delta) {
        // 動画データをロードしてない時は何もしない
        if (player == null) {
            return;
        }

        // Position and duration aren't valid before preparation completes, so nothing happens in
        // these states.
        if (getState() == PlayerState.NOSET_DATA || getState() == PlayerState.PREPAR) {
            return;
        }

        // 開始ポイントの算出
        int position = player.getCurrentPosition() + delta;
        if (position < 0) {
            position = 0;
        }
        if (player.getDuration() < position) {
            position = player.getDuration();
        }

        // シーク
        pausePlayer();
        // The pausePlayer call just before this leaves state untouched, so when state is PLAY,
        // SeekCompleteListener starts playback again once the seek lands.
        player.seekTo(position);
    }

    public void setScreenRect(int width, int height) {
        screenRect = new Rect(0, 0, width, height);
    }

    /**
     * Loads the playlist entry at position and records whether to play once it is ready. The same
     * path with a live player is not reloaded. Otherwise the transport controls are disabled, and
     * the old player is stopped (if it was prepared), reset and released. A fresh player is then
     * prepared asynchronously, and PreparedListener re-enables the controls when it is done.
     */
    void setMovie(int position, boolean playOnSetMovie) {
        playWhenReady = playOnSetMovie;
        String path = activity.playlist.getPath(position);
        Log.d("MoviePlayerActivity", "setMovie:[" + path + "]");
        // Same file with a live player: resume with no reload, only when asked to play. After
        // release() the player is null, so the same path loads again.
        if (path.equals(dataSource)) {
            if (player != null) {
                Log.d("MoviePlayerActivity", "再開");
                if (playOnSetMovie) {
                    play();
                }
                return;
            } else {
                Log.d("MoviePlayerActivity", "再読み込み");
            }
        }

        activity.setTransportEnabled(false);

        // dataSource is set before preparation, so PreparedListener can match it against the
        // pending path, and a repeat call with this path takes the resume branch.
        dataSource = path;
        // Only a prepared player may be stopped; one still preparing or whose source failed is
        // only reset.
        boolean wasPlayable = isPlayable();
        // Set before the new player exists, so play, pause and seeks are ignored until onPrepared
        // moves the state to PREPARED.
        state = PlayerState.PREPAR;

        if (player != null) {
            if (wasPlayable) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;

            System.gc();
        }

        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new PreparedListener(this));
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
            player.setOnSeekCompleteListener(new SeekCompleteListener(this));
            player.setDisplay(surfaceHolder);
            // prepareAsync returns at once. If any step in this block throws, the exception is
            // only logged and state stays PREPAR, so isPlayable stays false.
            player.prepareAsync();
        } catch (Exception ex) {
            Log.d("MoviePlayerActivity", "Exception:" + ex.toString());
        }
    }

    /**
     * Sizes the view to the largest size that keeps the video's aspect ratio inside screenRect,
     * then centers it with left and top margins. Example: a 1280x720 video on a 1920x1200 screen
     * gives ratios 1.5 and 1.667. The smaller, 1.5, wins, so the view becomes 1920x1080 with
     * margins 0 and 60.
     */
    void fitVideoToScreen(MediaPlayer player, SurfaceView videoView, Rect screenRect) {
        if (player == null) {
            return;
        }

        if (videoView == null) {
            return;
        }

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int screenWidth = screenRect.width();
        int screenHeight = screenRect.height();
        // A video size of 0 makes both ratios infinite. The zoom is then Infinity, and 0 *
        // Infinity is NaN, which the int cast turns into 0.
        float widthRatio = (float) screenWidth / videoWidth;
        float heightRatio = (float) screenHeight / videoHeight;
        float newZoomRate = (heightRatio < widthRatio) ? heightRatio : widthRatio;

        Log.d("setScreenSize", "screen[" + screenWidth + "," + screenHeight + "]");
        Log.d("setScreenSize", "movie [" + videoWidth + "," + videoHeight + "]");

        // The cast requires the view to sit in a LinearLayout; other layout params throw
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        Log.d("setScreenSize", "org view  [" + params.width + "px," + params.height + "px]");
        params.width = (int) (videoWidth * newZoomRate);
        params.height = (int) (videoHeight * newZoomRate);
        Log.d("setScreenSize", "rate  [" + newZoomRate + "(w:" + widthRatio + ",h:" + heightRatio + ")->(" + params.width + "px," + params.height + "px)]");

        int leftMargin = (int) ((screenWidth - params.width) / 2.0f);
        int topMargin = (int) ((screenHeight - params.height) / 2.0f);
        params.setMargins(leftMargin, topMargin, 0, 0);
        Log.d("setScreenSize", "margin[" + leftMargin + "," + topMargin + "]");

        videoView.setLayoutParams(params);
    }

    /**
     * Registers this object as the holder's callback so surface events reach the player, and
     * rebinds an existing player to the new holder at once.
     */
    public void setSurfaceView(MovieSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    /**
     * Records a resume point that PreparedListener applies once the same path has prepared. It
     * then seeks to position and, for a PLAY or PAUSE state, overrides playWhenReady.
     */
    public void setPendingPlayback(String path, int position, PlayerState pendingState) {
        pendingPath = path;
        pendingPosition = position;
        this.pendingState = pendingState;
    }

    /**
     * True once a player exists and preparation has finished, that is in PREPARED, PLAY, PAUSE or
     * FINISHED.
     */
    public boolean isPlayable() {
        return (player != null
                && state != PlayerState.NOSET_DATA
                && state != PlayerState.PREPAR);
    }

    /**
     * Acts only when playable. Each call reapplies the volume from settings and restarts the
     * activity's hide timer before starting.
     */
    public void play() {
        if (isPlayable()) {
            applyVolume();
            activity.resetHideTimer();
            state = PlayerState.PLAY;
            player.start();
        }
    }

    /**
     * Absolute form of seekRelative, with the same guards, the same 0..duration clamping and the
     * same pause-then-seek order. Example: -300 becomes 0, and a value past the end becomes the
     * duration.
     */
    public void seekTo(int position) {
        // 動画データをロードしてない時は何もしない
        if (player == null) {
            return;
        }

        if (getState() == PlayerState.NOSET_DATA || getState() == PlayerState.PREPAR) {
            return;
        }

        if (position < 0) {
            position = 0;
        }
        if (player.getDuration() < position) {
            position = player.getDuration();
        }

        pausePlayer();
        player.seekTo(position);
    }

    public void pause() {
        if (isPlayable()) {
            state = PlayerState.PAUSE;
            player.pause();
        }
    }

    /**
     * Unlike pause, this keeps state as it is, so a seek made during PLAY is resumed by
     * SeekCompleteListener.
     */
    public void pausePlayer() {
        if (isPlayable()) {
            player.pause();
        }
    }

    /**
     * Returns 0 before preparation, so a PlaybackCounter built at that point gives its seek bar a
     * maximum of 0.
     */
    public int getDuration() {
        return isPlayable() ? player.getDuration() : 0;
    }

    /**
     * Sets state to NOSET_DATA and player to null, so isPlayable turns false. dataSource is kept,
     * so the next setMovie with the same path reloads instead of resuming.
     */
    public void release() {
        if (player != null) {
            state = PlayerState.NOSET_DATA;
            player.reset();
            player.release();
            player = null;
        }
    }

    public void applyVolume() {
        if (activity.settings != null) {
            if (player != null) {
                int volume = activity.settings.getCurrentVolumeValue(activity.context);
                // The setting is treated as a percentage and applied to both channels; for
                // example, 75 gives a gain of 0.75.
                player.setVolume(volume / 100.0f, volume / 100.0f);
            }
        }
    }

    public PlayerState getState() {
        return state;
    }

    int getCurrentPosition() {
        return isPlayable() ? player.getCurrentPosition() : 0;
    }

    String getDataSource() {
        return dataSource;
    }

    public void clearPendingPlayback() {
        pendingPath = null;
        pendingPosition = 0;
        pendingState = PlayerState.NOSET_DATA;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("Surface", "surfaceChanged():[" + width + "," + height + "]");
        if (player != null) {
            player.setDisplay(holder);
            // Restarts only when state is PLAY, so a paused or finished player stays as it is when
            // the surface changes.
            if (getState() == PlayerState.PLAY) {
                player.start();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("Surface", "surfaceCreated():");
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    /**
     * Detaches the display so the player stops drawing to a surface that is going away;
     * surfaceCreated or surfaceChanged attaches the next one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
