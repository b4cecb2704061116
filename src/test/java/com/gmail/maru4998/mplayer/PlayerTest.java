/*
 * Runs MoviePlayerActivity on files registered with Robolectric's media player shadow and checks
 * playback as a user sees it. It covers moving through the list, seeking, repeat, the clock,
 * hiding controls, volume keys, two players at once, saving a frame and recreation. start() builds
 * the intent and the activity, but loading waits for window focus, so most tests call focus()
 * before asserting on the player. The players sit in static fields of the activity. Worker threads
 * post results to the main thread, which waitFor() polls.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTestBase {
	ActivityController<MoviePlayerActivity> player;
	MoviePlayerActivity movie;

	MoviePlayerActivity start(int playMode, String... names) throws Exception {
		// PlayMode 0 plays one list. Mode 1 puts the first two files side by side, as
		// twoPlayersPlaySideBySide checks.
		Intent intent = new Intent(context(), MoviePlayerActivity.class).putExtra("PlayMode", playMode);
		for (int i = 0; i < names.length; i++) {
			File file = new File(storage, "Movies/" + names[i]);
			// Names starting with missing get no file on disk though the shadow still knows them,
			// so only the player's existence check can drop them.
			if (!names[i].startsWith("missing")) {
				touch(file.getParentFile(), names[i]);
			}
			// Each file reports a 60 s length and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
			intent.putExtra(MoviePlayerActivity.urlKey(i), file.getAbsolutePath());
		}
		player = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup();
		movie = player.get();
		idle();
		return movie;
	}

	@After
	public void stopPlayer() {
		// Skips teardown when the test has already destroyed the activity itself.
		if (player != null && !movie.isDestroyed()) {
			player.pause().stop().destroy();
		}
	}

	static ShadowMediaPlayer shadow(MediaPlayerController c) {
		return shadowOf(c.player);
	}

	static MediaPlayerController main() {
		return MoviePlayerActivity.mainPlayer;
	}

	String path(String name) {
		return new File(storage, "Movies/" + name).getAbsolutePath();
	}

	void focus() {
		player.windowFocusChanged(true);
		idle();
	}

	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for what the player's worker threads post to the main thread. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 200 rounds of 50 ms, about 10 s. After that the final assert fails if the
		// condition still does not hold.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static int icon(ImageView view) {
		// Identifies the drawable by the resource it was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Only the down event is sent, so the press alone must trigger the reaction.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
	}

	/** A playing movie moves on while the looper runs its events. */
	static void assertNear(int expected, int actual) {
		// Accepts actual values from expected up to, but not including, expected + 100.
		assertTrue(expected + " ~ " + actual, expected <= actual && actual < expected + 100);
	}

	static void end(MediaPlayerController controller) {
		// Fires the completion listener as if the file had played to its end.
		shadow(controller).invokeCompletionListener();
		idle();
	}

	@Test
	public void playsTheListAndMovesThroughIt() throws Exception {
		start(0, "a.mp4", "missing.mp4", "b.mp4", "c.mp4");
		// Four names with one missing leave three entries, so b.mp4 is at index 1.
		assertEquals(3, movie.playlistSpinner.getCount());
		assertEquals("b.mp4", movie.playlistSpinner.getAdapter().getItem(1));
		// Before focus nothing has loaded, and play stays disabled.
		assertFalse(movie.playButton.isEnabled());
		focus();
		assertEquals(path("a.mp4"), main().getDataSource());
		assertEquals(PlayerState.PLAY, main().getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadow(main()).getState());
		assertEquals(android.R.drawable.ic_media_pause, icon(movie.playButton));

		movie.playButton.performClick();
		assertEquals(PlayerState.PAUSE, main().getState());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadow(main()).getState());
		assertEquals(android.R.drawable.ic_media_play, icon(movie.playButton));
		// At the first entry, previous rewinds the movie to its start.
		movie.previousButton.performClick();
		idle();
		assertEquals(0, main().getCurrentPosition());
		assertEquals(path("a.mp4"), main().getDataSource());
		// Forward jumps 10 s. Six more presses would reach 70 s, but the position stops at the 60
		// s length.
		movie.forwardButton.performClick();
		idle();
		assertEquals(10000, main().getCurrentPosition());
		for (int i = 0; i < 6; i++) {
			movie.forwardButton.performClick();
			idle();
		}
		assertEquals(60000, main().getCurrentPosition());
		movie.rewindButton.performClick();
		idle();
		assertEquals(50000, main().getCurrentPosition());

		// A long press repeats: once at once, again a second later, until the finger lifts.
		movie.rewindButton.performLongClick();
		idle();
		assertEquals(40000, main().getCurrentPosition());
		advance(1000);
		assertEquals(30000, main().getCurrentPosition());
		long now = SystemClock.uptimeMillis();
		movie.rewindButton.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		advance(2000);
		assertEquals(30000, main().getCurrentPosition());
		for (int i = 0; i < 4; i++) {
			movie.rewindButton.performClick();
			idle();
		}
		// Three presses take 30 s down to 0, and the fourth stays at 0.
		assertEquals(0, main().getCurrentPosition());

		SeekBar.OnSeekBarChangeListener drag = shadowOf(movie.positionSeekBar).getOnSeekBarChangeListener();
		movie.playButton.performClick();
		// Dragging pauses the playing movie, and lifting the finger resumes it at the dragged
		// position.
		drag.onStartTrackingTouch(movie.positionSeekBar);
		assertEquals(PlayerState.PAUSE, main().getState());
		drag.onProgressChanged(movie.positionSeekBar, 30000, true);
		idle();
		drag.onStopTrackingTouch(movie.positionSeekBar);
		idle();
		assertEquals(PlayerState.PLAY, main().getState());
		assertNear(30000, main().getCurrentPosition());
		// The counter shows the position and the length; a worker thread updates it, hence the
		// wait.
		waitFor(() -> movie.mainCounter.getText().toString().matches("\\[00:00:30\\.\\d\\d / 00:01:00\\.00\\]"));

		movie.nextButton.performClick();
		idle();
		assertEquals(path("b.mp4"), main().getDataSource());
		assertEquals(1, movie.playlistSpinner.getSelectedItemPosition());
		// Away from the first entry, previous goes back one entry instead of rewinding.
		movie.previousButton.performClick();
		idle();
		assertEquals(path("a.mp4"), main().getDataSource());

		movie.playlistSpinner.setSelection(2);
		idle();
		assertEquals(path("c.mp4"), main().getDataSource());
		assertEquals(PlayerState.PLAY, main().getState());
		movie.nextButton.performClick();
		idle();
		// With repeat off, next on the last entry stays there.
		assertEquals(path("c.mp4"), main().getDataSource());

		movie.playlistSpinner.setSelection(0);
		idle();
		// The end of a movie starts the next entry, and the end of the last one closes the player.
		end(main());
		assertEquals(path("b.mp4"), main().getDataSource());
		assertEquals(PlayerState.PLAY, main().getState());
		movie.nextButton.performClick();
		idle();
		end(main());
		assertTrue(movie.isFinishing());
	}

	@Test
	public void anotherEntryCanBePickedWhileOneLoadsOrAfterItFailed() throws Exception {
		// A device refuses stop() on a player that is not prepared.
		ShadowMediaPlayer.setCreateListener((created, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		// With ASSERT, any call in a wrong state fails the test. So switching entries below must
		// not call stop() on a player that is still preparing.
		start(0, "a.mp4", "b.mp4", "c.mp4");
		// A negative preparation delay keeps a.mp4 preparing, as the next assert shows, and b.mp4
		// fails when opened.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path("a.mp4")),
				new ShadowMediaPlayer.MediaInfo(60000, -1));
		ShadowMediaPlayer.addException(DataSource.toDataSource(path("b.mp4")), new IOException("unreadable"));
		focus();
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadow(main()).getState());
		movie.playlistSpinner.setSelection(1);
		idle();
		// Picking b.mp4 while a.mp4 is preparing leaves the player idle after the failed open.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadow(main()).getState());
		movie.playlistSpinner.setSelection(2);
		idle();
		// A failed entry still lets the next pick load and play.
		assertEquals(path("c.mp4"), main().getDataSource());
		assertEquals(PlayerState.PLAY, main().getState());
	}

	@Test
	public void repeatCyclesAndReplays() throws Exception {
		start(0, "a.mp4", "b.mp4");
		focus();
		assertEquals(R.drawable.ic_button_repeat, icon(movie.repeatButton));
		assertEquals(View.GONE, movie.repeatOneIndicator.getVisibility());
		// Each press steps None, All, One and back to None, with the icon and the one-movie
		// indicator following.
		movie.repeatButton.performClick();
		assertEquals(RepeatMode.All, movie.repeatMode);
		assertEquals(R.drawable.ic_button_repeat_1back, icon(movie.repeatButton));
		assertEquals(View.GONE, movie.repeatOneIndicator.getVisibility());

		movie.nextButton.performClick();
		idle();
		// With All, the end of the last entry wraps to the first.
		end(main());
		assertEquals(path("a.mp4"), main().getDataSource());
		assertEquals(0, movie.playlist.getIndex());

		movie.repeatButton.performClick();
		assertEquals(RepeatMode.One, movie.repeatMode);
		assertEquals(View.VISIBLE, movie.repeatOneIndicator.getVisibility());
		movie.forwardButton.performClick();
		idle();
		// With One, the end replays the same movie from 0 and keeps playing.
		end(main());
		idle();
		assertEquals(path("a.mp4"), main().getDataSource());
		assertEquals(0, main().getCurrentPosition());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadow(main()).getState());
		assertFalse(movie.isFinishing());
		movie.playButton.performClick();
		assertEquals(PlayerState.PAUSE, main().getState());

		movie.repeatButton.performClick();
		assertEquals(RepeatMode.None, movie.repeatMode);
		assertEquals(R.drawable.ic_button_repeat, icon(movie.repeatButton));

		// Repeat All on a one-movie list plays the same file again.
		player.pause().stop().destroy();
		start(0, "a.mp4");
		focus();
		movie.repeatButton.performClick();
		end(main());
		assertEquals(PlayerState.PLAY, main().getState());
	}

	@Test
	public void clockButtonShowsTheTimeAsTheSettingsSay() throws Exception {
		Config.setPlayerClockPos(context(), HorizontalSide.Right.ordinal());
		Config.setPlayerClockSize(context(), SizeLevel.Large.ordinal());
		start(0, "a.mp4");
		focus();
		assertEquals(R.drawable.ic_button_clock_off, icon(movie.clockButton));
		// The clock starts hidden even though its side and size are set.
		assertEquals(View.GONE, movie.clockRight.getVisibility());

		movie.clockButton.performClick();
		// The button stores the choice in Config as well as showing the clock.
		assertTrue(Config.isPlayerClockDisplay(movie));
		assertEquals(R.drawable.ic_button_clock_on, icon(movie.clockButton));
		assertEquals(View.VISIBLE, movie.clockRight.getVisibility());
		assertEquals(View.GONE, movie.clockLeft.getVisibility());
		assertEquals(Typeface.DEFAULT_BOLD, movie.clockRight.getTypeface());
		TextView large = new TextView(movie);
		large.setTextAppearance(movie, android.R.style.TextAppearance_Large);
		// Large is measured against a TextView given the platform's large text appearance.
		assertEquals(large.getTextSize(), movie.clockRight.getTextSize(), 0.01f);
		waitFor(() -> movie.clockRight.getText().toString().matches("\\d\\d:\\d\\d"));

		movie.clockButton.performClick();
		assertFalse(Config.isPlayerClockDisplay(movie));
		assertEquals(View.GONE, movie.clockRight.getVisibility());
		// Turning the clock off also drops the clockView reference.
		assertNull(movie.clockView);
	}

	@Test
	public void controlsHideWhilePlayingAndComeBackOnATap() throws Exception {
		start(0, "a.mp4");
		focus();
		assertEquals(View.VISIBLE, movie.topBar.getVisibility());
		// The deadline is 5 s of wall-clock time after the last reset.
		Thread.sleep(5300);
		waitFor(() -> movie.controlsHidden);
		// The extra second lets the fade-out finish before the bars read GONE.
		advance(1000);
		assertEquals(View.GONE, movie.topBar.getVisibility());
		assertEquals(View.GONE, movie.bottomBar.getVisibility());

		touch(movie.findViewById(R.id.mainsurface));
		assertEquals(View.VISIBLE, movie.topBar.getVisibility());
		assertEquals(View.VISIBLE, movie.bottomBar.getVisibility());
		// A second tap hides the controls again, after the same one-second fade.
		touch(movie.findViewById(R.id.mainsurface));
		advance(1000);
		assertEquals(View.GONE, movie.bottomBar.getVisibility());

		// When the system bars come back, the controls show again and the hidden flag is cleared.
		movie.onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_VISIBLE);
		idle();
		assertEquals(View.VISIBLE, movie.topBar.getVisibility());
		assertFalse(movie.controlsHidden);
	}

	@Test
	public void volumeKeysStepOverEnabledLevelsAndSetThePercent() throws Exception {
		AudioManager am = (AudioManager) context().getSystemService(AudioManager.class);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		Config.setVolumeFlag(context(), 4, false);
		Config.setVolumeFlag(context(), 5, false);
		Config.setVolume(context(), 6, 40);
		start(0, "a.mp4");
		focus();
		// No percent is set for level 3, and the player starts at full volume.
		assertEquals(1.0f, shadow(main()).getLeftVolume(), 0.001f);

		assertTrue(movie.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Levels 4 and 5 are off, so up from 3 goes to 6, whose 40 percent sets both channels to
		// 0.4.
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0.4f, shadow(main()).getLeftVolume(), 0.001f);
		assertEquals(0.4f, shadow(main()).getRightVolume(), 0.001f);
		movie.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// Down returns to level 3 and full volume.
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(1.0f, shadow(main()).getLeftVolume(), 0.001f);
	}

	@Test
	public void twoPlayersPlaySideBySide() throws Exception {
		start(1, "a.mp4", "b.mp4");
		focus();
		MediaPlayerController sub = MoviePlayerActivity.subPlayer;
		assertEquals(path("a.mp4"), main().getDataSource());
		assertEquals(path("b.mp4"), sub.getDataSource());
		// In this mode, focus loads both files but does not start them.
		assertEquals(PlayerState.PREPARED, main().getState());
		// Each player takes half the width of the main layout.
		assertEquals(movie.mainLayout.getWidth() / 2, main().screenRect.width());
		assertEquals(movie.mainLayout.getWidth() / 2, sub.screenRect.width());
		assertEquals(View.GONE, movie.findViewById(R.id.relativelayout_submenu_one).getVisibility());

		movie.playButton.performClick();
		assertEquals(PlayerState.PLAY, main().getState());
		assertEquals(PlayerState.PLAY, sub.getState());
		// One seek moves both players.
		shadowOf(movie.positionSeekBar).getOnSeekBarChangeListener().onProgressChanged(movie.positionSeekBar, 20000, true);
		idle();
		assertNear(20000, main().getCurrentPosition());
		assertNear(20000, sub.getCurrentPosition());

		end(main());
		// The player closes only when both movies have ended.
		assertFalse(movie.isFinishing());
		end(sub);
		assertTrue(movie.isFinishing());
	}

	@Test
	public void recButtonSavesTheFrameAsAPicture() throws Exception {
		Config.setScreenShotEnable(context(), true);
		start(0, "a.mp4");
		// The screenshot setting alone leaves the rec button hidden; the alpha test setting is
		// also needed, as the second start shows.
		assertEquals(View.GONE, movie.recButton.getVisibility());
		player.pause().stop().destroy();

		Config.setAlphaTestEnable(context(), true);
		new File(storage, "Pictures").mkdirs();
		// 40:30.54 in microseconds is past what an int holds.
		ShadowMediaMetadataRetriever.addFrame(path("b.mp4"), 2430540 * 1000L,
				Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
		start(0, "b.mp4");
		// Registered after start but before focus, so the 3000000 ms length leaves room for the
		// seek to 2430540 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path("b.mp4")),
				new ShadowMediaPlayer.MediaInfo(3000000, 0));
		focus();
		assertEquals(View.VISIBLE, movie.recButton.getVisibility());
		movie.playButton.performClick();
		shadowOf(movie.positionSeekBar).getOnSeekBarChangeListener().onProgressChanged(movie.positionSeekBar, 2430540, true);
		idle();
		touch(movie.recButton);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// 2430540 ms is 40 min, 30 s and 540 ms, so the name ends in 00403054.
		assertEquals("Saved b_00403054.png", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(storage, "Pictures/b_00403054.png").length() > 0);
	}

	@Test
	public void recreationKeepsEntryPositionStateAndRepeat() throws Exception {
		start(0, "a.mp4", "b.mp4", "c.mp4");
		focus();
		movie.nextButton.performClick();
		idle();
		movie.forwardButton.performClick();
		idle();
		movie.repeatButton.performClick();
		// At this point the player is on b.mp4, 10 s in, playing, with repeat set to All.
		int position = main().getCurrentPosition();

		player.recreate();
		movie = player.get();
		idle();
		focus();
		assertEquals(1, movie.playlistSpinner.getSelectedItemPosition());
		assertEquals(path("b.mp4"), main().getDataSource());
		// After recreation, playback resumes one second before the saved position, within 100 ms.
		assertNear(position - 1000, main().getCurrentPosition());
		assertEquals(PlayerState.PLAY, main().getState());
		assertEquals(RepeatMode.All, movie.repeatMode);
	}
}
