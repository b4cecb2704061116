/*
 * Base class for the app's Robolectric tests. Each test starts with the app's statics reset and
 * then drives the real launcher activity through helpers that click rows, pick drop-down entries,
 * answer dialogs and run the main looper. Helpers that change the UI end with idle(), so posted
 * work has run before a test asserts. launch() fills the activity and controller fields, so it
 * must run before showMenu(), shown() or nextStarted().
 */
package com.gmail.maru4998.mplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher does and clears the static state that outlives one test in the
 * shared Robolectric sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public abstract class AppTestBase {
	/**
	 * The external storage directory; tests build their file trees under it.
	 */
	File storage;
	ActivityController<itemListActivity> controller;
	itemListActivity activity;

	@Before
	public void resetStatics() {
		storage = Environment.getExternalStorageDirectory();
		// Statics live as long as the class loader. Without these lines, a value left by one test
		// would change what the next launch shows. Any static that the tests touch needs a line
		// here.
		itemListActivity.selectedMenu = -1;
		FileManagerFragment.currentDirectory = null;
		FileManagerFragment.history = null;
		PlaylistManager.instance = null;
		PlaylistManager.currentIndex = 0;
		PlaylistFragment.titleColor = -1;
		PlaylistFragment.pathColor = -1;
		MoviePlayerActivity.mainPlayer = null;
		MoviePlayerActivity.subPlayer = null;
	}

	itemListActivity launch() {
		// setup() runs create, start and resume and makes the window visible, as a start from the
		// launcher does.
		controller = Robolectric.buildActivity(itemListActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/** Picks a screen from the launcher's menu list, as a tap on its row does. */
	<T extends Fragment> T showMenu(int position) {
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		// getChildAt(position) matches the list position only while the first row is on screen,
		// which holds for the short menu.
		menu.performItemClick(menu.getChildAt(position), position, position);
		idle();
		return shown();
	}

	@SuppressWarnings("unchecked")
	<T extends Fragment> T shown() {
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
	}

	static void idle() {
		// Runs every task already due on the main looper without moving the clock; delayed tasks
		// stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row view that the list shows for a position, after a layout pass. */
	static View row(ListView list, int position) {
		idle();
		// A fixed 1000 by 4000 pixel layout pass makes the list create its row views, which it has
		// none of before layout.
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 4000);
		// Child indexes count from the first visible row, so the position is shifted by it.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void click(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** Picks a menu entry by its title, as the drop-down does. */
	static void pick(DropDownMenu menu, String title) {
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (title.equals(menu.getAdapter().getItem(i))) {
				menu.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	static List<Object> menuTitles(DropDownMenu menu) {
		List<Object> titles = new ArrayList<Object>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			titles.add(menu.getAdapter().getItem(i));
		}
		return titles;
	}

	/** Presses a button of the dialog shown last. */
	static void answerDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	Intent nextStarted() {
		// Each call takes the next queued intent, so two calls in a row see two different starts;
		// it returns null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	static File touch(File dir, String name) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		// An existing file is left as it is; createNewFile then just returns false.
		file.createNewFile();
		return file;
	}

	static File image(File dir, String name, int width, int height) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		// A newly allocated RGB image is all black, so only its width and height matter to the
		// tests.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	static android.content.Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
