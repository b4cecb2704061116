/*
 * Drives the playlist screen of a launched activity: creating, renaming, switching and deleting
 * playlists, editing and checking rows, and starting playback. savePlaylist fills playlist 0 with
 * real files under "Shows" and sets the path fields, so a test must call it before it uses them.
 * playlistScreen opens menu page 1. Assertions often reread the store through a new Playlist, so
 * they check what was saved and not only what is shown. Playback is checked through the intents
 * that were started.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlaylistTest extends AppTestBase {
	/**
	 * Absolute paths set by savePlaylist; each stays null until it runs.
	 */
	String ep10;
	String ep2;
	String song;
	String gone;

	/** Saves playlist 0 with the given files (made unless named "gone"), as the file list would. */
	void savePlaylist(String... names) throws Exception {
		// At the start the manager's current playlist is playlist 0, so the files go there.
		Playlist list = PlaylistManager.getInstance(context()).getCurrentPlaylist();
		File dir = new File(storage, "Shows");
		for (String name : names) {
			// A name starting with "gone" gets only a path and no file, so its row stands for a
			// missing file.
			File file = name.startsWith("gone") ? new File(dir, name) : touch(dir, name);
			list.addItem(new PlaylistItem(file.getAbsolutePath()));
		}
		list.save(context());
		// All four paths are set whatever names were passed, so a test can use them even for files
		// it never saved.
		ep10 = new File(dir, "ep10.mp4").getAbsolutePath();
		ep2 = new File(dir, "ep2.mp4").getAbsolutePath();
		song = new File(dir, "song.mp3").getAbsolutePath();
		gone = new File(dir, "gone.mp4").getAbsolutePath();
	}

	PlaylistFragment playlistScreen() {
		launch();
		return showMenu(1);
	}

	/**
	 * Paths in list order, used on freshly built playlists to check the saved order.
	 */
	static List<String> paths(Playlist list) {
		List<String> paths = new ArrayList<String>();
		for (PlaylistItem item : list.getItems()) {
			paths.add(item.getPath());
		}
		return paths;
	}

	/**
	 * Spinner entries in display order, which the tests compare with playlist names.
	 */
	static List<Object> spinnerNames(PlaylistFragment f) {
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < f.spinnerAdapter.getCount(); i++) {
			names.add(f.spinnerAdapter.getItem(i));
		}
		return names;
	}

	/**
	 * Uses the rename menu entry: types the name into the dialog's text field and confirms.
	 */
	static void renameTo(PlaylistFragment f, String name) {
		pick(f.menu, "Rename playlist");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void createsSwitchesRenamesAndDeletesPlaylists() {
		// With a single list, delete is disabled and a click opens no dialog.
		PlaylistFragment f = playlistScreen();
		assertEquals(List.of("list:1"), spinnerNames(f));
		assertFalse(f.deleteButton.isEnabled());
		f.deleteButton.performClick();
		assertNull(ShadowAlertDialog.getLatestDialog());

		// Adding a list selects it in the spinner and in the manager's static index.
		f.addButton.performClick();
		idle();
		assertEquals(List.of("list:1", "list:2"), spinnerNames(f));
		assertEquals(1, f.playlistSpinner.getSelectedItemPosition());
		assertEquals(1, PlaylistManager.currentIndex);

		renameTo(f, "Drama");
		assertEquals(List.of("list:1", "Drama"), spinnerNames(f));
		// An empty name is refused, and the stored name stays "Drama".
		renameTo(f, "");
		assertEquals("Drama", new Playlist(activity, 1).getName());

		f.playlistSpinner.setSelection(0);
		idle();
		assertEquals(0, PlaylistManager.currentIndex);
		// Eight more adds make ten lists, and at ten the add button turns off.
		for (int i = 0; i < 8; i++) {
			f.addButton.performClick();
		}
		assertEquals(10, spinnerNames(f).size());
		assertFalse(f.addButton.isEnabled());

		// The selection is on the newest list (index 9), so deleting it moves the selection to
		// index 8, the new last list.
		f.deleteButton.performClick();
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(9, spinnerNames(f).size());
		assertEquals(8, PlaylistManager.currentIndex);
		assertTrue(f.addButton.isEnabled());

		// The store outlasts a restart.
		PlaylistManager.instance = null;
		// Since the instance was cleared, this builds a new manager, so the 9 lists and "Drama"
		// can only come from what was saved.
		PlaylistManager reloaded = PlaylistManager.getInstance(activity);
		assertEquals(9, reloaded.size());
		assertEquals("Drama", reloaded.getPlaylistNames().get(1));

		// A recreated activity shows a banner of its own, not the one of the activity it replaced.
		controller.recreate();
		activity = controller.get();
		idle();
		f = shown();
		// adView and adContainer are static, so they would still hold the old activity's views
		// unless the new fragment rebuilds them.
		assertSame(activity, PlaylistFragment.adView.getContext());
		assertSame(f.rootView, PlaylistFragment.adContainer.getParent());
	}

	@Test
	public void rowsExpandMoveCheckRemoveAndSort() throws Exception {
		// "gone.mp4" sits at index 1 with no file behind it.
		savePlaylist("ep10.mp4", "gone.mp4", "ep2.mp4", "song.mp3");
		// A second, empty playlist gives the spinner a list to switch to later.
		PlaylistManager.getInstance(context()).createPlaylist(context());
		PlaylistFragment f = playlistScreen();
		View first = row(f.listView, 0);
		assertEquals("ep10.mp4", ((TextView) first.findViewById(R.id.file_name_s_txtview)).getText().toString());
		// The subtitle is the parent folder in brackets.
		assertEquals("[" + new File(storage, "Shows") + "]",
				((TextView) first.findViewById(R.id.file_inf_subtxtview)).getText().toString());
		View missing = row(f.listView, 1);
		// The missing file's row is grey and has no play button.
		assertEquals(Color.DKGRAY, ((TextView) missing.findViewById(R.id.file_name_s_txtview)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, missing.findViewById(R.id.button_play_fromplaylist).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.button_play_fromplaylist).getVisibility());

		// Clicking a row expands it; the top row hides its up arrow.
		click(f.listView, 0);
		first = row(f.listView, 0);
		assertEquals(View.INVISIBLE, first.findViewById(R.id.button_arrow_up).getVisibility());
		// The move is saved at once, so a reloaded playlist already has "gone" first.
		first.findViewById(R.id.button_arrow_down).performClick();
		assertEquals(List.of(gone, ep10, ep2, song), paths(new Playlist(activity, 0)));
		// The arrows are now on row 1, so the expansion follows the moved item; up swaps it back.
		row(f.listView, 1).findViewById(R.id.button_arrow_up).performClick();
		assertEquals(List.of(ep10, gone, ep2, song), paths(new Playlist(activity, 0)));
		click(f.listView, 0);
		// A collapsed row has no arrow views at all, so the lookup returns null.
		assertNull(row(f.listView, 0).findViewById(R.id.button_arrow_up));

		// Menu entries 1 and 2 stay disabled while no row is checked.
		assertFalse(f.menu.adapter.isEnabled(1));
		((CheckBox) row(f.listView, 1).findViewById(R.id.checkbox_mark)).performClick();
		assertTrue(f.playlist.getItem(1).isSelected());
		assertTrue(f.menu.adapter.isEnabled(1));
		assertTrue(f.menu.adapter.isEnabled(2));
		// The checked row belongs to playlist 0, so on the empty list the entries are disabled
		// again.
		f.playlistSpinner.setSelection(1);
		idle();
		assertFalse(f.menu.adapter.isEnabled(1));
		assertFalse(f.menu.adapter.isEnabled(2));
		f.playlistSpinner.setSelection(0);
		idle();
		// "Select all" also checks the missing file, giving 4.
		pick(f.menu, "Select all");
		assertEquals(4, f.playlist.countSelected());
		assertTrue(((CheckBox) row(f.listView, 3).findViewById(R.id.checkbox_mark)).isChecked());
		pick(f.menu, "Clear all");
		assertEquals(0, f.playlist.countSelected());
		assertFalse(f.menu.adapter.isEnabled(2));

		((CheckBox) row(f.listView, 1).findViewById(R.id.checkbox_mark)).performClick();
		// Row 1 is "gone", and after the confirmation it is dropped from the store and from the
		// list view.
		pick(f.menu, "Remove selected");
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(ep10, ep2, song), paths(new Playlist(activity, 0)));
		assertEquals(3, f.listView.getAdapter().getCount());

		// Numbers compare by value, so ep2 comes before ep10, and "song.mp3" stays last.
		pick(f.menu, "Sort by number");
		assertEquals(List.of(ep2, ep10, song), paths(new Playlist(activity, 0)));
	}

	@Test
	public void playsOneSelectedAllAndSynchronized() throws Exception {
		// "notes.txt" is saved on the list but is never sent to the player by any of the play
		// actions below.
		savePlaylist("ep10.mp4", "notes.txt", "ep2.mp4", "song.mp3");
		PlaylistFragment f = playlistScreen();
		// Synchronized play stays out of the menu until its settings are on.
		assertFalse(menuTitles(f.menu).contains("Synchronized play"));

		// Row 2 is "ep2.mp4", which the player receives as "URL_0".
		row(f.listView, 2).findViewById(R.id.button_play_fromplaylist).performClick();
		Intent intent = nextStarted();
		assertEquals(MoviePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ep2, intent.getStringExtra("URL_0"));

		((CheckBox) row(f.listView, 1).findViewById(R.id.checkbox_mark)).performClick();
		((CheckBox) row(f.listView, 3).findViewById(R.id.checkbox_mark)).performClick();
		// Rows 1 and 3 are checked, yet only "song.mp3" is sent, because "notes.txt" is left out.
		pick(f.menu, "Play selected");
		intent = nextStarted();
		assertEquals(song, intent.getStringExtra("URL_0"));
		assertNull(intent.getStringExtra("URL_1"));

		// "Play all" uses mode 0 and sends the three media files in list order, with no fourth
		// URL.
		f.playButton.performClick();
		intent = nextStarted();
		assertEquals(0, intent.getIntExtra("PlayMode", -1));
		assertEquals(List.of(ep10, ep2, song), List.of(intent.getStringExtra("URL_0"),
				intent.getStringExtra("URL_1"), intent.getStringExtra("URL_2")));
		assertNull(intent.getStringExtra("URL_3"));

		// After both settings are set, page 1 is opened again and its menu then offers the entry.
		Config.setAlphaTestEnable(activity, true);
		Config.setSynchroPlayEnable(activity, true);
		f = showMenu(1);
		// Synchronized play starts mode 1 with "ep10.mp4" and "ep2.mp4" as its first two URLs.
		pick(f.menu, "Synchronized play");
		intent = nextStarted();
		assertEquals(1, intent.getIntExtra("PlayMode", -1));
		assertEquals(ep10, intent.getStringExtra("URL_0"));
		assertEquals(ep2, intent.getStringExtra("URL_1"));
	}
}
