/*
 * Checks the playlist rules without any screen, using the manager, a single playlist and the track
 * comparator directly over the base class's context. The first test follows the manager's naming
 * and selection through creates and removals. The second saves a playlist and then rebuilds it
 * from the store, including a hand-edited store. The third sorts real files and reads back their
 * names.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class PlaylistRulesTest extends AppTestBase {
	@Test
	public void managerNamesWithTheFirstFreeNumberAndKeepsTheSelectionOnItsList() {
		Context c = context();
		PlaylistManager manager = PlaylistManager.getInstance(c);
		manager.createPlaylist(c);
		manager.createPlaylist(c);
		// The manager already holds "list:1" before the two creates, so three names result.
		assertEquals(List.of("list:1", "list:2", "list:3"), manager.getPlaylistNames());

		// Selecting index 2 ("list:3") and then removing index 1 shifts the selection down to 1,
		// so it still points at "list:3".
		manager.setCurrentIndex(2);
		manager.removePlaylist(c, 1);
		assertEquals(1, manager.getCurrentIndex());
		assertEquals("list:3", manager.getCurrentPlaylist().getName());
		// The new list takes the lowest free number, 2, but is appended at the end, so names are
		// not kept in number order.
		manager.createPlaylist(c);
		assertEquals(List.of("list:1", "list:3", "list:2"), manager.getPlaylistNames());

		// Both out-of-range indexes, 7 and -1, are ignored and the selection stays at 1.
		manager.setCurrentIndex(7);
		manager.setCurrentIndex(-1);
		assertEquals(1, manager.getCurrentIndex());
		manager.removePlaylist(c, 5);
		assertEquals(3, manager.size());
		manager.setCurrentIndex(0);
		// Removing the selected first list leaves the selection at 0, which is now "list:3".
		manager.removePlaylist(c, 0);
		assertEquals(0, manager.getCurrentIndex());
		assertEquals(List.of("list:3", "list:2"), PlaylistManager.getInstance(c).getPlaylistNames());
	}

	@Test
	public void playlistSavesLoadsSwapsWithinBoundsAndRefusesDuplicates() {
		Context c = context();
		// With nothing stored under id 4, the name falls back to "playlist_4".
		Playlist list = new Playlist(c, 4);
		assertEquals("playlist_4", list.getName());
		assertTrue(list.addItem(new PlaylistItem("/a")));
		assertTrue(list.addItem(new PlaylistItem("/b")));
		assertFalse(list.addItem(new PlaylistItem("/a")));
		list.addItem(new PlaylistItem("/c"));
		// Swaps with -1 are ignored, and swap(2, 1) turns [/a, /b, /c] into [/a, /c, /b].
		list.swapItems(2, -1);
		list.swapItems(0, -1);
		list.swapItems(2, 1);
		list.setName("mine");
		list.save(c);

		Playlist loaded = new Playlist(c, 4);
		assertEquals("mine", loaded.getName());
		assertEquals(List.of("/a", "/c", "/b"), PlaylistTest.paths(loaded));
		// Removing "/x", which is not on the list, changes nothing, so only "/c" disappears from
		// the store.
		loaded.removeItemAndSave(c, new PlaylistItem("/c"));
		loaded.removeItemAndSave(c, new PlaylistItem("/x"));
		assertEquals(List.of("/a", "/b"), PlaylistTest.paths(new Playlist(c, 4)));
		assertNull(loaded.getItem(2));

		// The stored count says 3, but the third slot repeats "/a", so the load keeps 2 items and
		// refuses the duplicate here as well.
		c.getSharedPreferences("playlist_4", Context.MODE_PRIVATE).edit()
				.putInt("element_num", 3).putString("filepath_2", "/a").commit();
		assertEquals(2, new Playlist(c, 4).size());
	}

	@Test
	public void trackOrderComparesNumbersByValueAndTextAsText() throws Exception {
		// The fragment only lends its context to the comparator and is never shown.
		PlaylistFragment owner = new PlaylistFragment();
		owner.context = context();
		List<PlaylistItem> items = new ArrayList<PlaylistItem>();
		for (String name : new String[] {"ep10.mp4", "ep2b.mp4", "ep2.mp4", "2.mp4", "ep.mp4", "Ep1.mp4"}) {
			items.add(new PlaylistItem(touch(storage, name).getPath()));
		}
		// "ep2.mp4" sorts before "ep10.mp4" because 2 < 10 by value, where plain text order would
		// put "ep10" first, and the leading "2" puts "2.mp4" ahead of every "ep" name.
		Collections.sort(items, new TrackOrderComparator(owner));
		List<String> names = new ArrayList<String>();
		for (PlaylistItem item : items) {
			names.add(item.getInfo(context()).getName());
		}
		// "ep.mp4" splits as [ep.mp][4], whose first part sorts after "ep".
		assertEquals(List.of("2.mp4", "Ep1.mp4", "ep2.mp4", "ep2b.mp4", "ep10.mp4", "ep.mp4"), names);
	}
}
