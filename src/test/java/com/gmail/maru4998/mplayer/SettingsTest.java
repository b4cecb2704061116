/*
 * Exercises the settings screen on menu page 2 against Config: file-extension fields, per-level
 * volume rows, the clock controls and the alpha-test switch with its dependent options. Each test
 * changes a control and reads the stored value back from Config. Some tests also check the effect
 * elsewhere, such as how files are typed in the file list.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.widget.EditText;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {
	/**
	 * Settings sit on menu page 2.
	 */
	ConfigFragment settings() {
		launch();
		return showMenu(2);
	}

	/**
	 * Mimics a user edit by focusing, typing, moving focus away and then idling so posted work
	 * runs before the asserts.
	 */
	static void leave(EditText edit, String text) {
		edit.requestFocus();
		edit.setText(text);
		edit.clearFocus();
		idle();
	}

	@Test
	public void extensionFieldsShowStoreAndReset() throws Exception {
		// The value is stored before the screen opens, so field 2 shows it, while field 0 shows
		// the default string resource.
		Config.setExtension(2, context(), "png;gif");
		ConfigFragment f = settings();
		assertEquals(context().getString(R.string.config_ext_movie_fix_param), f.extensionEdits[0].getText().toString());
		assertEquals("png;gif", f.extensionEdits[2].getText().toString());

		// Adding "xyz" makes "clip.xyz" a movie once changeDirectory rereads the folder.
		leave(f.extensionEdits[0], "mp4;xyz");
		assertEquals("mp4;xyz", Config.getExtension(0, activity));
		FileManagerFragment files = showMenu(0);
		touch(storage, "clip.xyz");
		files.changeDirectory(storage.getPath());
		assertEquals(FileType.MOVIE, files.fileList.get(FileListTest.indexOf(files, "clip.xyz")).getType());

		f = showMenu(2);
		// An emptied field stores an empty list: no file is a movie then.
		leave(f.extensionEdits[0], "");
		assertEquals(FileType.FILE, new FileItem(activity, new File(storage, "clip.xyz").getPath()).getType());
		// Reset puts the default back in Config and in the field.
		f.extensionResetButtons[0].performClick();
		assertEquals(context().getString(R.string.config_ext_movie_fix_param), Config.getExtension(0, activity));
		assertEquals(Config.getExtension(0, activity), f.extensionEdits[0].getText().toString());
	}

	@Test
	public void volumeRowsEnableLevelsAndStorePercents() {
		AudioManager am = (AudioManager) context().getSystemService(AudioManager.class);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		ConfigFragment f = settings();
		// There is one row per level from 0 to the stream maximum, hence max + 1.
		assertEquals(max + 1, f.volumeRows.length);
		VolumeRow zero = f.volumeRows[0];
		// Level 0 shows neither a check box nor a seek bar.
		assertEquals(android.view.View.INVISIBLE, zero.checkBox.getVisibility());
		assertEquals(android.view.View.INVISIBLE, zero.seekBar.getVisibility());

		VolumeRow three = f.volumeRows[3];
		assertEquals("Volume Lv: 3", three.title.getText().toString());
		// The flag starts on, so the first click turns it off, and the seek bar's enabled state
		// follows the flag.
		three.checkBox.performClick();
		assertFalse(Config.getVolumeFlag(activity, 3));
		assertFalse(three.seekBar.isEnabled());
		three.checkBox.performClick();
		assertTrue(Config.getVolumeFlag(activity, 3));
		assertTrue(three.seekBar.isEnabled());

		// A user move to 50 is stored as 50.
		shadowOf(three.seekBar).getOnSeekBarChangeListener().onProgressChanged(three.seekBar, 50, true);
		assertEquals(50, Config.getVolume(activity, 3));
		// For example, with a maximum of 15 this gives 3 * 100 / 15 = 20 and then 20 * 50 / 100 =
		// 10, shown padded as " 10%".
		assertEquals(String.format("%3d%%", (int) (3 * 100f / max * 50 / 100f)), three.valueText.getText().toString());
		// A level set from code, not by the user, is not stored.
		shadowOf(three.seekBar).getOnSeekBarChangeListener().onProgressChanged(three.seekBar, 20, false);
		assertEquals(50, Config.getVolume(activity, 3));
	}

	@Test
	public void clockControlsShowAndStoreTheirSettings() {
		// Only the size is stored beforehand; bold on and "Left" are what the screen shows without
		// stored values.
		Config.setPlayerClockSize(context(), SizeLevel.Large.ordinal());
		ConfigFragment f = settings();
		assertTrue(f.clockBoldCheck.isChecked());
		assertEquals(SizeLevel.Large.ordinal(), f.clockSizeSpinner.getSelectedItemPosition());
		assertEquals("Left", f.clockPosSpinner.getSelectedItem());

		f.clockBoldCheck.performClick();
		assertFalse(Config.isPlayerClockBold(activity));
		// Spinner choices are stored after idling: position 1 is Right and size 0 is Small.
		f.clockPosSpinner.setSelection(1);
		f.clockSizeSpinner.setSelection(0);
		idle();
		assertEquals(HorizontalSide.Right, Config.getPlayerClockPos(activity));
		assertEquals(SizeLevel.Small, Config.getPlayerClockSize(activity));
	}

	@Test
	public void alphaTestAsksFirstAndGatesItsOptions() {
		ConfigFragment f = settings();
		// With alpha test off, its options are disabled.
		assertFalse(f.screenshotCheck.isEnabled());
		assertFalse(f.delInffileCheck.isEnabled());

		// Declining the dialog leaves the setting off and unchecks the box.
		f.alphaCheck.performClick();
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(Config.isAlphaTestEnable(activity));
		assertFalse(f.alphaCheck.isChecked());

		// Cancelling the dialog has the same effect as declining it.
		f.alphaCheck.performClick();
		ShadowAlertDialog.getLatestDialog().cancel();
		idle();
		assertFalse(Config.isAlphaTestEnable(activity));
		assertFalse(f.alphaCheck.isChecked());

		f.alphaCheck.performClick();
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Config.isAlphaTestEnable(activity));
		assertTrue(f.screenshotCheck.isEnabled());
		assertTrue(f.synchroplayCheck.isEnabled());
		// The Thumbs.db option also needs the info-file option on, so it stays disabled here.
		assertFalse(f.delThumbsDbCheck.isEnabled());

		f.screenshotCheck.performClick();
		f.synchroplayCheck.performClick();
		f.delInffileCheck.performClick();
		assertTrue(f.delThumbsDbCheck.isEnabled());
		f.delThumbsDbCheck.performClick();
		f.delDsStoreCheck.performClick();
		f.delDotFileCheck.performClick();
		assertTrue(Config.isScreenShotEnable(activity) && Config.isSynchroPlayEnable(activity)
				&& Config.isMenuAddDeleteInfoFileEnable(activity) && Config.isThumbsDbEnable(activity)
				&& Config.isDsStoreEnable(activity) && Config.isDotFileEnable(activity));

		// Turning alpha test off asks nothing, so the latest dialog is unchanged, and the
		// dependent options turn off at once.
		Object lastDialog = ShadowAlertDialog.getLatestDialog();
		f.alphaCheck.performClick();
		assertSame(lastDialog, ShadowAlertDialog.getLatestDialog());
		assertFalse(Config.isAlphaTestEnable(activity));
		assertFalse(f.screenshotCheck.isEnabled());
		assertFalse(f.delThumbsDbCheck.isEnabled());
	}
}
