/*
 * Checks the volume-level rules of Config against the system music stream. Disabled levels are
 * stepped over, the lowest step mutes, a restore step keeps the ringer mode, and out-of-range
 * levels are neither read nor written.
 */
package com.gmail.maru4998.mplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import org.junit.Before;
import org.junit.Test;

public class ConfigRulesTest extends AppTestBase {
	Context c;
	AudioManager am;
	int max;

	@Before
	public void audio() {
		c = context();
		am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Disables each given level and then builds the Config from the stored flags, so the flags
	 * must be written before initVolumeLevels.
	 */
	Config levels(int... hidden) {
		for (int level : hidden) {
			Config.setVolumeFlag(c, level, false);
		}
		return Config.initVolumeLevels(c);
	}

	int volume() {
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	void setVolume(int level) {
		am.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
	}

	@Test
	public void volumeStepsSkipDisabledLevelsAndMuteAtZero() {
		// With 1, 2, 4, 5 and the top disabled, the enabled steps near 3 are 0, 3 and 6. Up from 3
		// lands on 6, and down goes from 6 to 3 and then to 0. Reaching 0 sets silent mode, and
		// the next step up restores normal mode.
		Config config = levels(1, 2, 4, 5, max);
		setVolume(3);
		config.volumeUp(c);
		assertEquals(6, volume());
		config.volumeDownMuteAtZero(c);
		assertEquals(3, volume());
		config.volumeDownMuteAtZero(c);
		assertEquals(0, volume());
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
		config.volumeDownMuteAtZero(c);
		assertEquals(0, volume());

		config.volumeUp(c);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
		assertEquals(3, volume());

		// At the top with the top level disabled, "up" falls back to the next level down.
		setVolume(max);
		config.volumeUp(c);
		assertEquals(max - 1, volume());
	}

	@Test
	public void restoreMovesDownToAnEnabledLevelAndKeepsTheRinger() {
		Config.setVolume(c, 3, 40);
		// Levels 4 and 5 are off, so down from 5 stops at 3 and the call returns 5, the starting
		// level. Level 3's stored 40 percent then becomes the current value.
		Config config = levels(4, 5);
		setVolume(5);
		am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertEquals(5, config.volumeDownRestoreRinger(c));
		assertEquals(3, volume());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
		assertEquals(40, config.getCurrentVolumeValue(c));
	}

	@Test
	public void levelsOutOfRangeAreNeitherReadNorStored() {
		// A valid level with nothing stored reads as 100, while -1 and max + 1 read as -1.
		assertEquals(100, Config.getVolume(c, max));
		assertEquals(-1, Config.getVolume(c, -1));
		assertEquals(-1, Config.getVolume(c, max + 1));
		assertFalse(Config.getVolumeFlag(c, max + 1));
		Config.setVolume(c, max + 1, 50);
		Config.setVolumeFlag(c, -1, false);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(c).contains("VolumeKey" + (max + 1)));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(c).contains("VolumeFlagKey-1"));
	}
}
