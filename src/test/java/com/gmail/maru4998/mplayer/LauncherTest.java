/*
 * Launches the main activity on a wide landscape screen and checks the two-pane start. The menu
 * must list File list, Playlist and Config in that order, and the detail container must already
 * hold the file list.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * At this 800dp-wide landscape size, the assert on the detail container expects the list beside
 * the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LauncherTest {
	@Test
	public void launcherShowsMenuBesideFileList() {
		itemListActivity activity = Robolectric.setupActivity(itemListActivity.class);
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("File list", menu.getAdapter().getItem(0));
		assertEquals("Playlist", menu.getAdapter().getItem(1));
		assertEquals("Config", menu.getAdapter().getItem(2));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container)
				instanceof FileManagerFragment);
	}
}
