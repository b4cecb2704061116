/*
 * Checks player rules that need no playback: time formatting, PlaylistCursor index handling and
 * comparison, the screenshot file name, and a player started with only a missing file.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayerRulesTest extends AppTestBase {
	@Test
	public void formatTimeShowsHoursMinutesSecondsAndHundredths() {
		// 3723456 ms is 1 h, 2 min, 3 s and 456 ms. Hundredths are cut, not rounded, so 456 ms
		// shows as 45 and 9 ms shows as 00.
		assertEquals("01:02:03.45", MoviePlayerActivity.formatTimeColon(3723456));
		assertEquals("00:00:00.00", MoviePlayerActivity.formatTimeColon(9));
		// Hours are not capped at two digits: 360000000 ms is 100 h.
		assertEquals("100:00:00.00", MoviePlayerActivity.formatTimeColon(360000000));
		assertEquals("00013050", MoviePlayerActivity.formatTime(90500, "", ""));
	}

	@Test
	public void cursorClampsWrapsAndComparesByPosition() {
		PlaylistCursor cursor = new PlaylistCursor(null);
		assertEquals(-1, cursor.setIndex(4));
		cursor.addPath("/m/a.mp4");
		cursor.addPath("/m/b.mp4");
		cursor.addPath("/m/c.mp4");
		// Indexes clamp: 7 on three entries gives 2 and -4 gives 0, while an empty cursor returns
		// -1.
		assertEquals(2, cursor.setIndex(7));
		assertTrue(cursor.isLast());
		assertEquals(0, cursor.next());
		assertEquals(2, cursor.previous());
		assertEquals(0, cursor.setIndex(-4));
		assertEquals("b.mp4", cursor.getName(1));

		PlaylistCursor same = new PlaylistCursor(null);
		same.addPath("/m/a.mp4");
		same.addPath("/m/b.mp4");
		// A match needs the same paths in the same order and count, so a prefix or a reordering
		// does not match.
		assertFalse(cursor.isSameAs(same));
		same.addPath("/m/c.mp4");
		assertTrue(cursor.isSameAs(same));
		PlaylistCursor reordered = new PlaylistCursor(null);
		reordered.addPath("/m/b.mp4");
		reordered.addPath("/m/a.mp4");
		reordered.addPath("/m/c.mp4");
		assertFalse(cursor.isSameAs(reordered));
		assertFalse(cursor.isSameAs(null));
	}

	@Test
	public void screenshotNameJoinsFileNamesAndTheFirstPosition() {
		// Each name loses only its last extension, so b.c.mkv gives b.c. The names are joined by _
		// and followed by the first position, with 90500 ms written as 00013050.
		assertEquals("a_b.c_00013050.png",
				new ThumbnailSaver(null, "/x/a.mp4", 90500, "/y/b.c.mkv", 5000).fileName);
		assertEquals(".hidden_00000000.png", new ThumbnailSaver(null, "/x/.hidden", 0, null, 0).fileName);
		assertTrue(new ThumbnailSaver(null, "/x/a.mp4", 0, null, 0).outputPath
				.endsWith("/Pictures/a_00000000.png"));
	}

	@Test
	public void anIntentWithNoExistingFileClosesThePlayer() {
		Intent intent = new Intent(context(), MoviePlayerActivity.class)
				.putExtra(MoviePlayerActivity.urlKey(0), storage + "/missing.mp4");
		MoviePlayerActivity movie = Robolectric.buildActivity(MoviePlayerActivity.class, intent).create().get();
		// Creation finishes the activity before the playlist spinner is built, yet mainPlayer
		// exists, so the test releases it.
		assertTrue(movie.isFinishing());
		assertNull(movie.playlistSpinner);
		// Seeks before a movie is prepared are ignored.
		MoviePlayerActivity.mainPlayer.seekTo(5000);
		MoviePlayerActivity.mainPlayer.seekRelative(5000);
		assertEquals(0, MoviePlayerActivity.mainPlayer.getCurrentPosition());
		MoviePlayerActivity.mainPlayer.release();
	}
}
