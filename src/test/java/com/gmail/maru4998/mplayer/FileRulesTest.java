/*
 * Checks file rules below the screen level. It covers how FileItem classifies a path and splits a
 * name into text and number runs, how FileComparator orders items, how BoundedStack drops its
 * oldest entry, and how Config parses and resets the extension lists.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class FileRulesTest extends AppTestBase {
	FileItem item(File file) {
		return new FileItem(context(), file.getPath());
	}

	@Test
	public void classifiesByTheTextAfterTheLastDotCaseSensitively() throws Exception {
		File dir = new File(storage, "dir");
		// Only the text after the last dot counts: clip.tar.mp4 is a movie and a name that is only
		// .mp3 is music. CLIP.MP4 is a plain file because the match is case sensitive.
		assertEquals(FileType.MOVIE, item(touch(dir, "clip.tar.mp4")).getType());
		assertEquals(FileType.MUSIC, item(touch(dir, ".mp3")).getType());
		assertEquals(FileType.IMAGE, item(touch(dir, "p.jpg")).getType());
		assertEquals(FileType.FILE, item(touch(dir, "CLIP.MP4")).getType());
		assertEquals(FileType.FILE, item(touch(dir, "noext")).getType());
		assertEquals(FileType.DIRECTORY, item(dir).getType());
		assertEquals("/dir", item(dir).getDisplayName());
		// A path ending in .. is the parent entry, and a path that does not exist gets NODEFINE.
		assertEquals(FileType.GOTO_PARENT, item(new File(dir, "..")).getType());
		assertEquals(FileType.NODEFINE, item(new File(dir, "gone.mp4")).getType());

		File link = new File(storage, "link");
		Files.createSymbolicLink(link.toPath(), dir.toPath());
		FileItem linked = item(link);
		assertEquals(FileType.SYMBOLIC_LINK, linked.getType());
		assertEquals("[link]", linked.getInfo());
		assertEquals("  ->" + dir.getCanonicalPath(), linked.getDetail());
		// A link to a folder gets the folder icon, with its target's canonical path in the detail
		// line.
		assertEquals(R.drawable.ic_dir_icon_s, linked.getIcon(context()));
	}

	@Test
	public void splitsNamesIntoTextAndNumberRuns() throws Exception {
		List<String> parts = new ArrayList<String>();
		for (Object part : item(touch(storage, "ep12b7.mp4")).getNameParts()) {
			TextOrNumber ton = (TextOrNumber) part;
			parts.add(ton.getKind() + ":" + ton);
		}
		// Kind 2 marks text and kind 1 marks digits. ep12b7.mp4 splits at every change between
		// them, so the digit in the extension forms its own run.
		assertEquals(List.of("2:ep", "1:12", "2:b", "1:7", "2:.mp", "1:4"), parts);
	}

	@Test
	public void comparatorPutsFoldersFirstThenNamesByCharacterCode() throws Exception {
		List<FileItem> items = new ArrayList<FileItem>();
		for (String name : new String[] {"a.mp4", "B.mp4", "9.mp4", "10.mp4"}) {
			items.add(item(touch(storage, name)));
		}
		new File(storage, "zdir").mkdirs();
		items.add(item(new File(storage, "zdir")));
		Collections.sort(items, new FileComparator(null));
		List<String> names = new ArrayList<String>();
		for (FileItem item : items) {
			names.add(item.getName());
		}
		// Folders come first, then names by character code: '1' < '9' < 'B' < 'a'. So 10.mp4 sorts
		// before 9.mp4, and upper case sorts before lower case.
		assertEquals(List.of("zdir", "10.mp4", "9.mp4", "B.mp4", "a.mp4"), names);
	}

	@Test
	public void boundedStackDropsTheOldestAndPopsNullWhenEmpty() {
		BoundedStack stack = new BoundedStack(2);
		stack.push("a");
		stack.push("b");
		// The third push into a stack of size two drops a, the oldest entry.
		stack.push("c");
		assertEquals("c", stack.pop());
		assertEquals("b", stack.pop());
		assertNull(stack.pop());
		BoundedStack unbounded = new BoundedStack();
		for (int i = 0; i < 10; i++) {
			unbounded.push(i);
		}
		assertEquals(10, unbounded.items.size());
	}

	@Test
	public void extensionListsParseDropEmptiesAndReset() throws Exception {
		// Index 0 holds the movie extensions here and index 1 the music ones. Empty pieces between
		// semicolons are dropped.
		Config.setExtension(0, context(), "mp4;;avi;");
		assertArrayEquals(new String[] {"mp4", "avi"}, Config.getExtensions(0, context()));
		assertEquals(FileType.MOVIE, item(touch(storage, "x.avi")).getType());
		assertEquals(FileType.FILE, item(touch(storage, "x.mkv")).getType());

		Config.setExtension(1, context(), "");
		// An empty list reads as null, and mp3 files then count as plain files.
		assertNull(Config.getExtensions(1, context()));
		assertEquals(FileType.FILE, item(touch(storage, "x.mp3")).getType());

		Config.resetExtension(0, context());
		Config.resetExtension(1, context());
		assertEquals(context().getString(R.string.config_ext_movie_fix_param), Config.getExtension(0, context()));
		// After the reset, the default lists cover mkv and mp3 again.
		assertEquals(FileType.MOVIE, item(touch(storage, "x.mkv")).getType());
		assertEquals(FileType.MUSIC, item(touch(storage, "x.mp3")).getType());
	}
}
