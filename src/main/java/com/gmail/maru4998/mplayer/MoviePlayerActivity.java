/*
 * Full-screen video player that drives one or two MediaPlayerController instances: a single player
 * when the intent extra PlayMode is 0, otherwise main and sub players side by side. onCreate
 * builds the playlist from the intent extras URL_0, URL_1, … and closes the activity when no
 * listed file exists; movies are loaded only once the window gains focus and its size is known.
 * The players are static, so they outlive an activity instance until onDestroy releases them, and
 * saved instance state carries each player's source, position and state into the next one. A
 * playback counter and a clock each run on their own thread; starting either first stops the
 * previous one, and onPause stops both. Touching a surface toggles the top and bottom bars, and
 * they fade out on their own 5 s after the last interaction while the main player is playing.
 */
package com.gmail.maru4998.mplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class MoviePlayerActivity extends Activity implements View.OnClickListener,
		View.OnSystemUiVisibilityChangeListener, View.OnTouchListener {

	/**
	 * 0 means single-player mode and any other value means main plus sub player; loadPlayMode sets
	 * it from the intent. It is static, so it is shared by every instance of this activity.
	 */
	static int playMode = 0;

	/**
	 * Static so the controllers can outlive one activity instance; onCreate creates them only when
	 * null, and onDestroy releases them and sets them back to null.
	 */
	static MediaPlayerController mainPlayer = null;
	static MediaPlayerController subPlayer = null;

	PlaylistCursor playlist = null;

	Config settings = null;

	/**
	 * Loaded from Config in onCreate, then overwritten by the saved ordinal in
	 * onRestoreInstanceState.
	 */
	RepeatMode repeatMode = RepeatMode.None;

	/**
	 * Updated in onWindowFocusChanged; hideControlsIfIdle never hides the bars while it is false.
	 */
	boolean hasWindowFocus;

	boolean clockEnabled = false;
	boolean clockBold = false;
	SizeLevel clockTextSize = SizeLevel.Medium;
	HorizontalSide clockSide = HorizontalSide.Left;

	RelativeLayout mainLayout = null;
	/**
	 * Reset to null in onCreate and rebuilt from mainLayout's size on every focus change.
	 */
	Rect windowRect = null;
	LinearLayout movieLayout = null;

	Context context;

	Spinner playlistSpinner = null;
	ImageButton playButton = null;
	ImageButton previousButton = null;
	ImageButton rewindButton = null;
	ImageButton forwardButton = null;
	ImageButton nextButton = null;
	ImageButton recButton = null;

	LinearLayout topBar = null;
	LinearLayout bottomBar = null;
	TextView mainCounter = null;
	SeekBar positionSeekBar = null;

	/**
	 * Set by fadeControls at the start of a fade, so a touch during a fade-out toggles straight
	 * back to showing.
	 */
	boolean controlsHidden = false;

	ImageButton repeatButton = null;
	ImageView repeatOneIndicator = null;

	static String toastFormat = null;

	/**
	 * Points at clockLeft or clockRight, depending on the configured side, or is null when the
	 * clock is off; startClockTask starts nothing while it is null.
	 */
	TextView clockView = null;
	TextView clockLeft = null;
	TextView clockRight = null;
	ImageButton clockButton = null;
	ImageButton spareImageButtonA = null;
	ImageButton spareImageButtonB = null;
	Button spareButtonA = null;
	Button spareButtonB = null;
	Button spareButtonC = null;
	Button spareButtonD = null;
	ImageButton spareImageButtonC = null;
	ImageButton spareImageButtonD = null;
	ImageButton spareImageButtonE = null;

	// コントロールパネルを消すまでの時間
	static long controlsHideTime = -1;

	/**
	 * At most one of each task is kept; the start methods stop the old task before making a new
	 * one.
	 */
	PlaybackCounter playbackTask = null;
	ClockUpdater clockTask = null;

	/**
	 * A missing extra gives 0, so an intent without PlayMode opens single-player mode.
	 */
	private void loadPlayMode(Intent intent) {
		playMode = intent.getIntExtra("PlayMode", 0);
	}

	/**
	 * Stopping first keeps a single counter thread alive; onCreate calls this with null, and
	 * playAll replaces that counter with one bound to mainPlayer.
	 */
	private void startPlayback(MediaPlayerController player) {
		stopPlaybackTask();
		playbackTask = new PlaybackCounter(this, player);
		Thread workThread = new Thread(playbackTask);
		workThread.start();
	}

	/**
	 * Covers the play, rewind, forward, previous and next buttons only; the record, repeat and
	 * clock buttons are not affected.
	 */
	void setTransportEnabled(boolean enabled) {
		playButton.setEnabled(enabled);
		rewindButton.setEnabled(enabled);
		forwardButton.setEnabled(enabled);
		previousButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
	}

	/**
	 * true fades both bars out from alpha 1 to 0 over 500 ms, and false restores the system UI and
	 * fades them back in.
	 */
	void fadeControls(boolean hide) {
		controlsHidden = hide;
		if (hide) {
			// The two bars get different listener classes, so each bar is handled at its own
			// animation's events.
			Animation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(500);
			anim.setAnimationListener(new HideViewAnimationListener(this));

			Animation anim2 = new AlphaAnimation(1.0f, 0.0f);
			anim2.setDuration(500);
			anim2.setAnimationListener(new HideControlsAnimationListener(this));

			topBar.startAnimation(anim);
			bottomBar.startAnimation(anim2);

		} else {

			// show UI
			mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(500);
			anim.setAnimationListener(new TopFadeInListener(this));

			Animation anim2 = new AlphaAnimation(0.0f, 1.0f);
			anim2.setDuration(500);
			anim2.setAnimationListener(new BottomFadeInListener(this));

			topBar.startAnimation(anim);
			bottomBar.startAnimation(anim2);

		}
	}

	/**
	 * Worked example with formatTimeColon: 3723456 ms gives hours 1, leaving 123456; minutes 2,
	 * leaving 3456; seconds 3, leaving 456; and 456/10 = 45 hundredths, so the result is
	 * "01:02:03.45". endHour follows both the hours and the minutes, and endMinute follows the
	 * seconds. Hours are not capped, so 100 h or more prints three digits.
	 */
	static String formatTime(int ms, String endHour, String endMinute) {
		int remain = ms;
		String text = "";

		text += String.format("%02d", remain / 3600000);// hours
		text += endHour;

		remain = remain % 3600000;
		text += String.format("%02d", remain / 60000);// minutes
		text += endHour;

		remain = remain % 60000;
		text += String.format("%02d", remain / 1000);// seconds
		text += endMinute;

		remain = remain % 1000;
		text += String.format("%02d", remain / 10);
		return text;
	}

	static String formatTimeColon(int ms) {
		return formatTime(ms, ":", ".");
	}

	/**
	 * For example, 3 gives "URL_3"; onCreate reads these keys upward from 0.
	 */
	public static String urlKey(int fileId) {
		String tag = "URL_";
		tag += fileId;
		return tag;
	}

	final boolean isSinglePlayMode() {
		return (playMode == 0);
	}

	/**
	 * Called after every handled button press, surface touch, focus change and system UI
	 * reappearance, so the bars stay up for 5 s after the last one.
	 */
	final void resetHideTimer() {
		// 5sec後に消す
		controlsHideTime = System.currentTimeMillis() + 5000;
	}

	/**
	 * Posts to the UI thread only when the bars are not marked hidden, the window has focus, the
	 * main player is in PLAY, and the 5 s deadline has passed. This method may be called off the
	 * UI thread.
	 */
	final void hideControlsIfIdle() {
		// All five conditions must hold at once; a paused or stopped main player keeps the bars on
		// screen however long the deadline has passed.
		if ((controlsHidden == false) && (hasWindowFocus) && (mainPlayer != null)
				&& (mainPlayer.getState() == PlayerState.PLAY)
				&& (controlsHideTime < System.currentTimeMillis())) {
			runOnUiThread(new HideControlsRunnable(this));
		}
	}

	/**
	 * In two-player mode the icon is left as it is. All and One share an icon, and One is told
	 * apart only by the extra indicator image.
	 */
	final void updateRepeatButton() {
		if (isSinglePlayMode()) {
			if (repeatMode == RepeatMode.None) {
				repeatButton.setImageResource(R.drawable.ic_button_repeat);
				repeatOneIndicator.setVisibility(View.GONE);
			} else if (repeatMode == RepeatMode.All) {
				repeatButton.setImageResource(R.drawable.ic_button_repeat_1back);
				repeatOneIndicator.setVisibility(View.GONE);
			} else if (repeatMode == RepeatMode.One) {
				repeatButton.setImageResource(R.drawable.ic_button_repeat_1back);
				repeatOneIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

	private void stopPlaybackTask() {
		if (playbackTask != null) {
			playbackTask.stop();
		}
		playbackTask = null;
	}

	// ============== Clock Section =================================

	final void updateClock() {
		// The four clock settings are read again from Config on every call, so changes made
		// through the clock toggle take effect here. The clock is shown only in single-player
		// mode.
		clockEnabled = Config.isPlayerClockDisplay(context);
		clockBold = Config.isPlayerClockBold(context);
		clockTextSize = Config.getPlayerClockSize(context);
		clockSide = Config.getPlayerClockPos(context);
		if (clockEnabled && isSinglePlayMode()) {
			clockButton.setImageResource(R.drawable.ic_button_clock_on);
			if (clockSide == HorizontalSide.Left) {
				clockView = clockLeft;
				// Only the unused side is hidden here; the chosen view is made visible just below.
				clockRight.setVisibility(View.GONE);
			} else {
				clockView = clockRight;
				clockLeft.setVisibility(View.GONE);
			}
			clockView.setVisibility(View.VISIBLE);
			if (clockTextSize == SizeLevel.Small) {
				clockView.setTextAppearance(context, android.R.style.TextAppearance_Small);
			} else if (clockTextSize == SizeLevel.Medium) {
				clockView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			} else {
				clockView.setTextAppearance(context, android.R.style.TextAppearance_Large);
			}

			if (clockBold == true) {
				clockView.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				clockView.setTypeface(Typeface.DEFAULT);
			}
		} else {
			// Stopping the task and clearing clockView means a later startClockTask starts nothing
			// until the clock is turned on again.
			clockButton.setImageResource(R.drawable.ic_button_clock_off);
			stopClockTask();
			clockView = null;
			clockLeft.setVisibility(View.GONE);
			clockRight.setVisibility(View.GONE);
		}

	}

	/**
	 * Must run after setContentView, because updateClock uses clockLeft, clockRight and
	 * clockButton without null checks.
	 */
	private void initClock() {
		clockLeft = (TextView) findViewById(R.id.textview_clock_left);
		clockRight = (TextView) findViewById(R.id.textview_clock_right);
		clockButton = (ImageButton) findViewById(R.id.imgbutton_clock);
		clockButton.setOnClickListener(new ClockDisplayToggleListener(this));

		updateClock();
	}

	/**
	 * The old task is stopped even when clockView is null, so calling this with the clock turned
	 * off just ends any running clock thread.
	 */
	final void startClockTask() {
		stopClockTask();
		if (clockView != null) {
			clockTask = new ClockUpdater(this);
			Thread workThread = new Thread(clockTask);
			workThread.start();
		}
	}

	private void stopClockTask() {
		if (clockTask != null) {
			clockTask.stop();
		}
		clockTask = null;
	}

	/**
	 * Only the main player gets a playback counter; the sub player is started without one. The
	 * button shows pause only when the main player was playable.
	 */
	void playAll() {
		if ((mainPlayer != null) && (mainPlayer.isPlayable())) {
			playButton.setImageResource(android.R.drawable.ic_media_pause);
			mainPlayer.play();
			startPlayback(mainPlayer);
		}

		if ((subPlayer != null) && (subPlayer.isPlayable())) {
			subPlayer.play();
		}
	}

	/**
	 * Sources and positions are read on the calling thread at the moment of the press, and the
	 * saving runs on a new thread. With no right player, a null source and position 0 are passed.
	 * With no left player nothing is saved.
	 */
	public void saveThumbnail(MediaPlayerController left, MediaPlayerController right) {
		if (left != null) {
			if (right != null) {
				Thread workThread = new Thread(new ThumbnailSaver(this, left.getDataSource(), left.getCurrentPosition(),
						right.getDataSource(), right.getCurrentPosition()));
				workThread.start();
			} else {
				Thread workThread = new Thread(new ThumbnailSaver(this, left.getDataSource(), left.getCurrentPosition(),
						null, 0));
				workThread.start();
			}
		}

	}

	/**
	 * Works from the spinner's selected position: above 0 it steps the playlist back and loads
	 * that entry with autostart true; at 0 it only rewinds the main player to the start.
	 */
	void playPreviousMovie() {
		Log.d("MoviePlayerActivity", "playPreMovie()");
		if (playlistSpinner.getSelectedItemPosition() > 0) {
			playlist.previous();
			mainPlayer.setMovie(playlist.getIndex(), true);
			playlistSpinner.setSelection(playlist.getIndex());
		} else if ((playlistSpinner.getSelectedItemPosition() == 0) && (mainPlayer != null)) {
			mainPlayer.seekTo(0);
		}
	}

	/**
	 * Both players receive the same absolute target, in milliseconds.
	 */
	void seekTo(int mSeconds) {
		if (mainPlayer != null) {
			mainPlayer.seekTo(mSeconds);
		}

		if (subPlayer != null) {
			subPlayer.seekTo(mSeconds);
		}

	}

	/**
	 * On the last spinner entry nothing happens; playback does not wrap to the first entry.
	 */
	void playNextMovie() {
		Log.d("MoviePlayerActivity", "playNextMovie()");
		if (playlistSpinner.getSelectedItemPosition() < (playlistSpinner.getCount() - 1)) {
			playlist.next();
			mainPlayer.setMovie(playlist.getIndex(), true);
			playlistSpinner.setSelection(playlist.getIndex());
		}
	}

	/**
	 * The same signed offset is passed to each player; onClick uses -10000 and +10000 ms.
	 */
	void seekRelative(int mSeconds) {
		if (mainPlayer != null) {
			mainPlayer.seekRelative(mSeconds);
		}

		if (subPlayer != null) {
			subPlayer.seekRelative(mSeconds);
		}
	}

	/**
	 * Jumps to playlist index 0 and loads it with autostart true, keeping the spinner in step.
	 */
	void playFirstMovie() {
		playlist.setIndex(0);
		mainPlayer.setMovie(playlist.getIndex(), true);
		playlistSpinner.setSelection(playlist.getIndex());
	}

	/**
	 * The play icon is restored only when a main player exists.
	 */
	void pauseAll() {
		if (mainPlayer != null) {
			playButton.setImageResource(android.R.drawable.ic_media_play);
			mainPlayer.pause();
		}

		if (subPlayer != null) {
			subPlayer.pause();
		}
	}

	/**
	 * Uses pausePlayer instead of pause and leaves the play button icon unchanged; onPause calls
	 * this.
	 */
	void stopAll() {
		if (mainPlayer != null) {
			mainPlayer.pausePlayer();
		}

		if (subPlayer != null) {
			subPlayer.pausePlayer();
		}
	}

	/**
	 * Pushes the volume level currently held in settings to each existing player after a key press
	 * changes it.
	 */
	void updateVolume() {
		if (mainPlayer != null) {
			mainPlayer.applyVolume();
		}

		if (subPlayer != null) {
			subPlayer.applyVolume();
		}
	}

	// =========== Activity lifecycle , interface Activity
	// ================
	@Override
	public void onClick(View v) {
		// Every handled button also restarts the 5 s hide timer; ids not listed fall to default
		// and leave the timer alone.
		switch (v.getId()) {
		case R.id.imgbutton_previous:
			playPreviousMovie();
			resetHideTimer();
			break;

		case R.id.imgbutton_rewind:
			seekRelative(-10000);
			resetHideTimer();
			break;

		// Toggles on the main player's state alone: anything other than PLAY starts both players,
		// and PLAY pauses both.
		case R.id.imgbutton_play:
			if (mainPlayer != null) {
				if (mainPlayer.getState() != PlayerState.PLAY) {
					playAll();
				} else {
					pauseAll();
				}
			}
			resetHideTimer();
			break;

		case R.id.imgbutton_forward:
			seekRelative(10000);
			resetHideTimer();
			break;

		case R.id.imgbutton_next:
			playNextMovie();
			resetHideTimer();
			break;

		default:
			break;
		}
	}

	// lifecycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("MoviePlayerActivity", "onCreate()");
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}

		context = this;
		// Stored in a static field, so code outside this instance can read it.
		toastFormat = getResources().getString(R.string.movieplayer_toast_format);
		loadPlayMode(intent);
		settings = Config.initVolumeLevels(context);
		settings.volumeDownRestoreRinger(context);

		repeatMode = Config.getRepeatMode(context);

		// Cleared again in onPause and onDestroy and re-added in onResume.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.media_palyer_video1);

		mainLayout = ((RelativeLayout) findViewById(R.id.moviemain_layout));
		mainLayout.setOnSystemUiVisibilityChangeListener(this);

		topBar = (LinearLayout) findViewById(R.id.linearLayout_top);
		bottomBar = (LinearLayout) findViewById(R.id.linearLayout_bottom);

		movieLayout = (LinearLayout) findViewById(R.id.movielayout);

		// mainplayer 始め１回きり
		MovieSurfaceView viewMain = (MovieSurfaceView) findViewById(R.id.mainsurface);
		// Touches on this surface reach onTouch, which toggles the bars.
		viewMain.setOnTouchListener(this);
		if (mainPlayer == null) {
			MoviePlayerActivity.mainPlayer = new MediaPlayerController(this, viewMain);
		}

		// Releases any sub player left over from an earlier two-player session, since the static
		// field would otherwise keep it alive.
		if (isSinglePlayMode()) {
			// サブプレーヤーを解放する
			if (subPlayer != null) {
				subPlayer.release();
			}
			subPlayer = null;
		} else {
			MovieSurfaceView viewSub = (MovieSurfaceView) findViewById(R.id.subsurface);
			viewSub.setOnTouchListener(this);
			if (subPlayer == null) {
				subPlayer = new MediaPlayerController(this, viewSub);
			}
		}

		windowRect = null;

		playButton = (ImageButton) findViewById(R.id.imgbutton_play);
		playButton.setOnClickListener(this);

		previousButton = (ImageButton) findViewById(R.id.imgbutton_previous);
		previousButton.setOnClickListener(this);

		rewindButton = (ImageButton) findViewById(R.id.imgbutton_rewind);
		rewindButton.setOnClickListener(this);

		forwardButton = (ImageButton) findViewById(R.id.imgbutton_forward);
		forwardButton.setOnClickListener(this);

		nextButton = (ImageButton) findViewById(R.id.imgbutton_next);
		nextButton.setOnClickListener(this);

		recButton = (ImageButton) findViewById(R.id.imgbutton_rec);
		// The record button is shown only when both Config flags are on; its touches go to
		// onTouch, which saves a thumbnail.
		if (Config.isAlphaTestEnable(context) && Config.isScreenShotEnable(context)) {
			recButton.setOnTouchListener(this);
			recButton.setVisibility(View.VISIBLE);
		} else {
			recButton.setOnTouchListener(null);
			recButton.setVisibility(View.GONE);
		}

		repeatButton = (ImageButton) findViewById(R.id.imgbutton_repeat);
		repeatOneIndicator = (ImageView) findViewById(R.id.imageview_repeat_num1);
		repeatButton.setOnClickListener(new RepeatToggleListener(this));
		updateRepeatButton();

		mainCounter = (TextView) findViewById(R.id.textview_maincounter);
		positionSeekBar = (SeekBar) findViewById(R.id.seekBar_mediaposition);
		// Starts a counter with no player, so a counter thread is running from creation onwards.
		startPlayback(null);
		positionSeekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));

		RelativeLayout subMenuLayout = (RelativeLayout) findViewById(R.id.relativelayout_submenu_one);
		if (isSinglePlayMode()) {
			subMenuLayout.setVisibility(View.VISIBLE);
		} else {
			subMenuLayout.setVisibility(View.GONE);
		}

		initClock();

		final DropDownAdapter dropDownAdapter = new DropDownAdapter(this, this, android.R.layout.simple_spinner_item);
		dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Extras are read from URL_0 upward and the loop ends at the first missing key. An index
		// whose file does not exist is skipped without ending the loop: URL_0 present, URL_1
		// missing on disk, URL_2 present and no URL_3 gives a two-entry playlist.
		int ix = 0;
		PlaylistCursor newPlaylist = new PlaylistCursor(this);
		while (true) {
			String path = intent.getStringExtra(urlKey(ix));
			if (path == null) {
				break;
			}
			File file = new File(path);
			if (file.exists()) {
				newPlaylist.addPath(path);
				// The label is taken from the entry just added, so adapter positions match
				// playlist indices, which the spinner and playlist code rely on.
				dropDownAdapter.add(newPlaylist.getName(newPlaylist.size() - 1));
			}
			ix++;
		}

		// With no playable file the activity closes, and none of the later setup runs.
		if (newPlaylist.size() == 0) {
			finish();
		} else {
			playlistSpinner = (Spinner) findViewById(R.id.spinner_playlist);
			playlistSpinner.setAdapter(dropDownAdapter);

			if ((playlist == null) || (playlist.isSameAs(newPlaylist) == false)) {
				
				playlist = newPlaylist;
				
			}

			// Look up the AdView as a resource and load a request.
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());

			// Starts with the bars shown and the transport buttons disabled.
			fadeControls(false);

			setTransportEnabled(false);
			
			startClockTask();
		}
	}

	// lifecycle
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releasing and clearing the static players here means a recreated activity builds fresh
		// controllers, and playback resumes only through setPendingPlayback in
		// onRestoreInstanceState.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (mainPlayer != null) {
			mainPlayer.release();
			mainPlayer = null;
		}

		if (subPlayer != null) {
			subPlayer.release();
			subPlayer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys are consumed (handled stays true), so the system volume handling does
		// not run; the level changes through settings and is applied to both players. The logs
		// record the music stream level and ringer mode before and after.
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		boolean handled = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			Log.d("MoviePlayerActivity", "onKeyDown().KEYCODE_VOLUME_UP(pre) Lv:" + am.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ "/rmode:" + am.getRingerMode());
			settings.volumeUp(context);
			updateVolume();
			Log.d("MoviePlayerActivity", "onKeyDown().KEYCODE_VOLUME_UP(after) Lv:" + am.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ "/rmode:" + am.getRingerMode());
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			Log.d("MoviePlayerActivity", "onKeyDown().KEYCODE_VOLUME_DOWN(pre) Lv:" + am.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ "/rmode:" + am.getRingerMode());
			settings.volumeDownMuteAtZero(context);
			updateVolume();

			Log.d("MoviePlayerActivity", "onKeyDown().KEYCODE_VOLUME_DOWN(after) Lv:" + am.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ "/rmode:" + am.getRingerMode());

			break;
		default:
			// Other keys go to the default handling, and its result is returned.
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Only logs for the volume keys; every key, volume keys included, still goes to
		// super.onKeyUp.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			Log.d("MoviePlayerActivity", "onKeyUp().KEYCODE_VOLUME_UP(pre) Lv:" + am.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ "/rmode:" + am.getRingerMode());
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			Log.d("MoviePlayerActivity", "onKeyUp().KEYCODE_VOLUME_DOWN(pre) Lv:" + am.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ "/rmode:" + am.getRingerMode());
			break;

		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	// lifecycle
	@Override
	protected void onPause() {
		super.onPause();
		// Players are paused and both worker threads are ended here. The clock is started again
		// when focus comes back, and the counter is started again by playAll.
		stopAll();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		stopPlaybackTask();
		stopClockTask();
	}

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
	 */
	final String selectedNoKey = "key_selected_no";
	
	final String mainSourceKey = "key_mainplayer_src";
	final String mainPositionKey = "key_mainplayer_current";
	final String mainStateKey = "key_mainplayer_state";
	final String subSourceKey = "key_subplayer_src";
	final String subPositionKey = "key_subplayer_current";
	final String subStateKey = "key_subplayer_state";
	final String repeatStateKey = "key_player_repeate_state";
	// 再生中だった場合、復元時にこの分だけ戻して再開する
	final int stateSkipMs = 1000;

	// lifecycle
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// 画面上の選択番号
		int selectedNo = savedInstanceState.getInt(selectedNoKey, 0);
		// The playlist index is restored before the players, and the spinner is moved to match it.
		playlist.setIndex(selectedNo);
		playlistSpinner.setSelection(playlist.getIndex());

		if (mainPlayer != null) {
			String src = savedInstanceState.getString(mainSourceKey, null);
			if (src != null) {
				int pos = savedInstanceState.getInt(mainPositionKey, 0);
				PlayerState st = PlayerState.PREPARED;
				// Codes match onSaveInstanceState: 0 is PLAY and is moved back by stateSkipMs, 1
				// is PAUSE, and anything else gives PREPARED. For example, a saved position of
				// 65000 while playing resumes at 64000, and 500 while playing gives -500, which is
				// clamped to 0.
				int state = savedInstanceState.getInt(mainStateKey, -1);
				if (state == 0) {
					st = PlayerState.PLAY;
					pos = pos - stateSkipMs;
				} else if (state == 1) {
					st = PlayerState.PAUSE;
				}
				if (pos < 0) {
					pos = 0;
				}
				// Hands the source, position and state to the player to apply later instead of
				// loading the file here.
				mainPlayer.setPendingPlayback(src, pos, st);
			}
		}

		// Same decoding as the main player. This runs only when a sub player exists, that is, in
		// two-player mode.
		if (subPlayer != null) {
			String subSrc = savedInstanceState.getString(subSourceKey, null);
			if (subSrc != null) {
				int pos = savedInstanceState.getInt(subPositionKey, 0);
				PlayerState st = PlayerState.PREPARED;
				int state = savedInstanceState.getInt(subStateKey, -1);
				if (state == 0) {
					st = PlayerState.PLAY;
					pos = pos - stateSkipMs;
				} else if (state == 1) {
					st = PlayerState.PAUSE;
				}
				if (pos < 0) {
					pos = 0;
				}
				subPlayer.setPendingPlayback(subSrc, pos, st);
			}
		}

		// The repeat mode is stored by ordinal, and a missing key falls back to None.
		int modeNo = savedInstanceState.getInt(repeatStateKey, RepeatMode.None.ordinal());
		repeatMode = RepeatMode.values()[modeNo];
		updateRepeatButton();
	}

	// lifecycle
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// lifecycle
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The state is written as 0 for PLAY, 1 for PAUSE and -1 for anything else, which
		// onRestoreInstanceState decodes.
		outState.putInt(selectedNoKey, playlist.getIndex());

		if (mainPlayer != null) {
			outState.putString(mainSourceKey, mainPlayer.getDataSource());
			outState.putInt(mainPositionKey, mainPlayer.getCurrentPosition());
			if (mainPlayer.getState() == PlayerState.PLAY) {
				outState.putInt(mainStateKey, 0);
			} else if (mainPlayer.getState() == PlayerState.PAUSE) {
				outState.putInt(mainStateKey, 1);
			} else {
				outState.putInt(mainStateKey, -1);
			}
		}

		if (subPlayer != null) {
			outState.putString(subSourceKey, subPlayer.getDataSource());
			outState.putInt(subPositionKey, subPlayer.getCurrentPosition());
			if (subPlayer.getState() == PlayerState.PLAY) {
				outState.putInt(subStateKey, 0);
			} else if (subPlayer.getState() == PlayerState.PAUSE) {
				outState.putInt(subStateKey, 1);
			} else {
				outState.putInt(subStateKey, -1);
			}
		}

		outState.putInt(repeatStateKey, repeatMode.ordinal());

	}

	// lifecycle
	@Override
	protected void onStart() {
		super.onStart();
	}

	// lifecycle
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * When the system bars come back, the controls fade in and the hide timer restarts, so both
	 * reappear together.
	 */
	public void onSystemUiVisibilityChange(int visibility) {
		if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
			resetHideTimer();
			fadeControls(false);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The record button saves a thumbnail on ACTION_DOWN, and any other view toggles the bars
		// on ACTION_DOWN. Every event, including moves and ups, restarts the hide timer. Returning
		// false leaves the event unconsumed, so the view's own handling still runs.
		switch (v.getId()) {

			case R.id.imgbutton_rec :
	
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					saveThumbnail(mainPlayer, subPlayer);
				}
				break;
			default :
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					fadeControls(!controlsHidden);
				}
				break;
		}
		resetHideTimer();
		return false;
	}


	// activity
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		hasWindowFocus = hasFocus;
		super.onWindowFocusChanged(hasFocus);
		resetHideTimer();

		Log.d("MoviePlayerActivity", "onWindowFocusChanged(hasFocus:" + hasFocus + ")");
		Log.d("MoviePlayerActivity", "mainlayout[widh:" + mainLayout.getWidth() + ", h:" + mainLayout.getHeight() + "]");
		Log.d("MoviePlayerActivity", "movielayout[widh:" + movieLayout.getWidth() + ", h:" + movieLayout.getHeight() + "]");

		// Rebuilt on every focus change, because the layout has its final size only after it is
		// drawn.
		windowRect = new Rect(0, 0, mainLayout.getWidth(), mainLayout.getHeight());

		if (hasFocus) {

			if (isSinglePlayMode()) {
				// In single-player mode the main player gets the whole layout and loads the
				// current entry with autostart true, but only if it has no data yet.
				mainPlayer.setScreenRect(mainLayout.getWidth(), mainLayout.getHeight());
				if (hasFocus && mainPlayer.getState() == PlayerState.NOSET_DATA) {
					mainPlayer.setMovie(playlist.getIndex(), true);
				}
			} else {
				// The two players split the width: a layout 1920 wide gives each player 960.
				// Movies load with autostart false, and the sub player takes the entry after the
				// main player's when the playlist has at least two entries.
				mainPlayer.setScreenRect(mainLayout.getWidth() / 2, mainLayout.getHeight());
				subPlayer.setScreenRect(mainLayout.getWidth() / 2, mainLayout.getHeight());

				if (hasFocus) {
					if (mainPlayer.getState() == PlayerState.NOSET_DATA) {
						mainPlayer.setMovie(playlist.getIndex(), false);
					}

					if (subPlayer.getState() == PlayerState.NOSET_DATA) {
						if (2 <= playlist.size()) {
							subPlayer.setMovie(playlist.getIndex() + 1, false);
						} else {
							subPlayer.setMovie(playlist.getIndex(), false);
						}
					}
				}
			}

			// The spinner listener is attached only after the first movie has been set, and a new
			// listener is attached on every focus gain.
			playlistSpinner.setOnItemSelectedListener(new PlaylistSpinnerListener(this));

			// Restarts the clock thread stopped in onPause, if the clock is on.
			startClockTask();

		} // hasfocus
	}

}
