/*
 * Launches the app over a small storage tree (one folder and two media files) so the list has rows
 * to print. It then dumps the menu titles, the directory label, and each file entry with its type
 * and info. Finally it renders the decor view into a bitmap the size of the window and saves that
 * as a PNG.
 */
package com.gmail.maru4998.mplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric, as the launcher does, prints what the screen shows
 * and writes target/launcher.png. Run it with the README's start command; it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherExample {
	@Test
	public void start() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		new File(storage, "Movies").mkdirs();
		new File(storage, "sample.mp4").createNewFile();
		new File(storage, "song.mp3").createNewFile();

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() brings the activity to resumed and visible, so the views read below are laid out
		// and filled.
		itemListActivity activity = Robolectric.buildActivity(itemListActivity.class, launch).setup().get();
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("menu: " + menu.getAdapter().getItem(i));
		}
		System.out.println("directory: " + ((TextView) activity.findViewById(R.id.textview_currentdir)).getText());
		ListView files = (ListView) activity.findViewById(R.id.filelist_mainview);
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			// The file list's adapter holds FileItem objects, which supply the display name, type
			// and info printed here.
			FileItem item = (FileItem) files.getAdapter().getItem(i);
			System.out.println("entry: " + item.getDisplayName() + "  " + item.getType() + "  " + item.getInfo());
		}

		View root = activity.getWindow().getDecorView();
		// The decor view has its size only after setup's layout pass, so a bitmap of that size
		// holds the whole window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target folder must exist there.
		// try-with-resources closes the stream even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/launcher.png");
	}
}
