/*
 * Holds one volume row's views and values; ConfigFragment fills them in createVolumeRow and
 * bindVolumeRow.
 */
package com.gmail.maru4998.mplayer;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class VolumeRow{
	RelativeLayout layout;
	float maxPercent;//% (0.0f - 100.0f)
	int volume;
	int level;//0-maxVolume
	TextView title;
	SeekBar  seekBar;
	TextView valueText;
	TextView subText;
	CheckBox checkBox;
}
