/*
 * Drives the file-list screen through its real views. It covers browsing and directory history,
 * the root, storage and home buttons, the per-row playlist switches, play buttons and opening
 * images, the drop-down menu and its LAN variant, and inputs that must leave the screen as it was.
 * Every test starts from the tree that makeFiles builds under storage: an empty folder, a Movies
 * folder holding one movie, and a movie, a song, a text file and a 3 by 2 image at the top.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class FileListTest extends AppTestBase {
	File movies;
	String home;

	@Before
	public void makeFiles() throws Exception {
		movies = new File(storage, "Movies");
		touch(movies, "inside.mp4");
		new File(storage, "Empty").mkdirs();
		touch(storage, "a.mp4");
		touch(storage, "b.mp3");
		touch(storage, "notes.txt");
		image(storage, "pic.png", 3, 2);
		// The screen reports canonical paths, so expected directories are built from this value.
		home = storage.getCanonicalPath();
	}

	FileManagerFragment fileList() {
		launch();
		return shown();
	}

	static List<String> names(FileManagerFragment f) {
		List<String> names = new ArrayList<String>();
		for (FileItem item : f.fileList) {
			names.add(item.getName());
		}
		return names;
	}

	static int indexOf(FileManagerFragment f, String name) {
		return names(f).indexOf(name);
	}

	static String label(FileManagerFragment f) {
		return f.currentDirView.getText().toString();
	}

	boolean back() {
		// The up event carries FLAG_TRACKING, as an up that follows a tracked down does. The
		// result of onKeyUp tells whether the press was handled.
		KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0,
				KeyEvent.FLAG_TRACKING);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		boolean handled = activity.onKeyUp(KeyEvent.KEYCODE_BACK, up);
		idle();
		return handled;
	}

	@Test
	public void browsesFoldersAndGoesBackThroughHistory() {
		FileManagerFragment f = fileList();
		assertEquals("[ " + home + " ]", label(f));
		// The parent entry comes first, then folders, then files, with each group in name order.
		assertEquals(List.of("..", "Empty", "Movies", "a.mp4", "b.mp3", "notes.txt", "pic.png"), names(f));
		int[] icons = {R.drawable.ic_pardir_icon_s, R.drawable.ic_dir_icon_s, R.drawable.ic_dir_icon_s,
				R.drawable.ic_movie_icon_s, R.drawable.ic_music_icon_s, R.drawable.ic_file_icon_s,
				R.drawable.ic_image_icon_s};
		for (int i = 0; i < icons.length; i++) {
			assertEquals(names(f).get(i), icons[i], f.fileList.get(i).getIcon(activity));
		}
		View moviesRow = row(f.fileListView, indexOf(f, "Movies"));
		assertEquals("/Movies", ((TextView) moviesRow.findViewById(R.id.file_name_s_txtview)).getText().toString());
		// Movies holds one file, so its info line reads file:1.
		assertEquals("file:1", ((TextView) moviesRow.findViewById(R.id.file_info_s_txtview)).getText().toString());
		View picRow = row(f.fileListView, indexOf(f, "pic.png"));
		// The image row shows the pixel size that makeFiles wrote.
		assertEquals("w:3 h:2", ((TextView) picRow.findViewById(R.id.file_inf_subtxtview)).getText().toString());

		// A recreated activity shows a banner of its own, not the one of the activity it replaced.
		controller.recreate();
		activity = controller.get();
		idle();
		f = shown();
		// adView and adContainer are static, so after recreate they must point at the new activity
		// and the new fragment's root view.
		assertSame(activity, FileManagerFragment.adView.getContext());
		assertSame(f.rootView, FileManagerFragment.adContainer.getParent());

		// History trace: opening Movies stores home, .. stores Movies, and opening Movies again
		// stores home. The three BACK presses below pop these in reverse (home, Movies, home).
		// This shows that a directory reached through .. is stored like any other.
		click(f.fileListView, indexOf(f, "Movies"));
		assertEquals("[ " + home + "/Movies ]", label(f));
		assertEquals(List.of("..", "inside.mp4"), names(f));
		click(f.fileListView, 0);
		assertEquals(home, FileManagerFragment.currentDirectory);

		click(f.fileListView, indexOf(f, "Movies"));
		assertTrue(back());
		assertEquals(home, FileManagerFragment.currentDirectory);
		assertTrue(back());
		assertEquals(home + "/Movies", FileManagerFragment.currentDirectory);
		assertTrue(back());
		assertEquals(home, FileManagerFragment.currentDirectory);
		// History spent: BACK falls through to the activity.
		assertTrue(back());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void jumpButtonsGoToRootStorageAndHome() throws Exception {
		Config.setHomeDirectory(context(), movies.getPath());
		FileManagerFragment f = fileList();
		assertEquals(movies.getCanonicalPath(), FileManagerFragment.currentDirectory);
		// The starting directory holds a movie, so the play-all button shows.
		assertEquals(View.VISIBLE, f.playDirButton.getVisibility());

		f.rootView.findViewById(R.id.button_gotorootdir).performClick();
		assertEquals("[ / ]", label(f));
		assertFalse(names(f).contains(".."));
		f.rootView.findViewById(R.id.button_gotosdcard).performClick();
		assertEquals("[ " + home + " ]", label(f));
		click(f.fileListView, indexOf(f, "Empty"));
		// A folder with nothing playable hides the play-all button.
		assertEquals(View.INVISIBLE, f.playDirButton.getVisibility());
		f.rootView.findViewById(R.id.button_gotohome).performClick();
		assertEquals(movies.getCanonicalPath(), FileManagerFragment.currentDirectory);
		assertEquals(List.of("..", "inside.mp4"), names(f));
	}

	@Test
	public void switchesPutFilesIntoTheCurrentPlaylist() {
		// Creates a second playlist, at index 1, for the spinner part below.
		PlaylistManager.getInstance(context()).createPlaylist(context());
		FileManagerFragment f = fileList();
		String a = new File(storage, "a.mp4").getAbsolutePath();
		Switch aSwitch = (Switch) row(f.fileListView, indexOf(f, "a.mp4")).findViewById(R.id.switch_playlist);
		assertEquals(View.INVISIBLE, row(f.fileListView, indexOf(f, "notes.txt")).findViewById(R.id.switch_playlist).getVisibility());

		// Each click toggles membership in the current playlist, read back from storage through
		// Playlist. The third click leaves a.mp4 in playlist 0.
		aSwitch.performClick();
		assertTrue(new Playlist(activity, 0).containsPath(a));
		aSwitch.performClick();
		assertFalse(new Playlist(activity, 0).containsPath(a));
		aSwitch.performClick();

		((android.widget.Spinner) f.rootView.findViewById(R.id.spinner_playlist)).setSelection(1);
		idle();
		assertEquals(1, PlaylistManager.currentIndex);
		// Switching playlists redraws the rows, so the switch is fetched again and now reflects
		// playlist 1, where a.mp4 is absent.
		aSwitch = (Switch) row(f.fileListView, indexOf(f, "a.mp4")).findViewById(R.id.switch_playlist);
		assertFalse(aSwitch.isChecked());
		aSwitch.performClick();
		assertTrue(new Playlist(activity, 1).containsPath(a));
		assertTrue(new Playlist(activity, 0).containsPath(a));
	}

	@Test
	public void playsFilesFoldersAndOpensImages() {
		FileManagerFragment f = fileList();
		// A row's play button starts the player with that one file under URL_0.
		row(f.fileListView, indexOf(f, "b.mp3")).findViewById(R.id.button_play_fromfileinfo).performClick();
		Intent intent = nextStarted();
		assertEquals(MoviePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(new File(storage, "b.mp3").getAbsolutePath(), intent.getStringExtra("URL_0"));

		click(f.fileListView, indexOf(f, "a.mp4"));
		assertEquals(new File(storage, "a.mp4").getAbsolutePath(), nextStarted().getStringExtra("URL_0"));

		f.playDirButton.performClick();
		intent = nextStarted();
		// Play-all sends only the playable files of this folder, so inside.mp4, notes.txt and
		// pic.png are left out and the keys end at URL_1.
		assertEquals(new File(storage, "a.mp4").getAbsolutePath(), intent.getStringExtra("URL_0"));
		assertEquals(new File(storage, "b.mp3").getAbsolutePath(), intent.getStringExtra("URL_1"));
		assertNull(intent.getStringExtra("URL_2"));

		click(f.fileListView, indexOf(f, "pic.png"));
		intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("image/*", intent.getType());
		// Images open in an outside viewer through ACTION_VIEW with a file URI, not in the player.
		assertEquals("file://" + new File(storage, "pic.png").getAbsolutePath(), intent.getData().toString());
	}

	@Test
	public void menuAddsRemovesSetsHomeAndDeletesInfoFiles() throws Exception {
		File thumbs = touch(storage, "Thumbs.db");
		File dsStore = touch(storage, ".DS_Store");
		File dot = touch(storage, "._notes.txt");
		FileManagerFragment f = fileList();
		// The delete entry stays hidden until the settings set below enable it.
		assertFalse(menuTitles(f.menuView).contains("Delete system info files"));

		pick(f.menuView, "Add all to playlist");
		Playlist saved = new Playlist(activity, 0);
		// Two playable files sit at the top of storage: a.mp4 and b.mp3.
		assertEquals(2, saved.size());
		assertTrue(saved.containsPath(new File(storage, "b.mp3").getAbsolutePath()));
		pick(f.menuView, "Remove all from playlist");
		assertEquals(0, new Playlist(activity, 0).size());

		click(f.fileListView, indexOf(f, "Movies"));
		pick(f.menuView, "Set home directory");
		assertEquals(movies.getCanonicalPath(), Config.getHomeDirectory(activity));

		Config.setAlphaTestEnable(activity, true);
		Config.setMenuAddDeleteInfoFileEnable(activity, true);
		Config.setThumbsDbEnable(activity, true);
		Config.setDotFileEnable(activity, true);
		// Shows the list screen again so that it rebuilds its menu from the flags just set.
		f = showMenu(0);
		f.rootView.findViewById(R.id.button_gotosdcard).performClick();
		pick(f.menuView, "Delete system info files");
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(thumbs.exists());
		assertFalse(dot.exists());
		// The test expects Thumbs.db and the ._ file to be removed, .DS_Store to be kept, and the
		// list to be reloaded without the removed entry.
		assertTrue(dsStore.exists());
		assertFalse(names(f).contains("Thumbs.db"));
	}

	@Test
	public void lanEntryShowsTheListWithItsShorterMenu() {
		launch();
		activity.onMenuItemSelected(R.string.menu_list_lan);
		idle();
		FileManagerFragment f = shown();
		assertTrue(f instanceof FileManagerMenuFragment);
		// The LAN entry shows a subclass of the list fragment, with only the two playlist actions
		// under the title entry.
		assertEquals(List.of("Menu", "Add all to playlist", "Remove all from playlist"), menuTitles(f.menuView));
		pick(f.menuView, "Add all to playlist");
		assertEquals(2, new Playlist(activity, 0).size());
	}

	@Test
	public void harmlessMistakesChangeNothing() {
		File gone = new File(storage, "Gone");
		gone.mkdirs();
		Config.setHomeDirectory(context(), gone.getPath());
		gone.delete();
		FileManagerFragment f = fileList();
		// A deleted home directory still shows as the label, with an empty list.
		assertEquals("[ " + gone.getAbsolutePath() + " ]", label(f));
		assertTrue(names(f).isEmpty());
		f.rootView.findViewById(R.id.button_gotosdcard).performClick();
		List<String> before = names(f);
		// Changing to a folder that does not exist keeps both the current directory and the
		// listing.
		f.changeDirectory(new File(storage, "missing").getPath());
		assertEquals(home, FileManagerFragment.currentDirectory);
		assertEquals(before, names(f));

		f.menuView.setSelection(0);
		// Position 0 is the menu's title entry, so handling it returns false and adds nothing.
		assertFalse(f.handleMenuItem(0));
		assertEquals(0, new Playlist(activity, 0).size());
	}
}
