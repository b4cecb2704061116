package com.gmail.maru4998.mplayer;

import android.widget.CompoundButton;

/**
 * Writes the bold-clock flag to Config as soon as the box changes.
 */
class ClockBoldCheckListener implements CompoundButton.OnCheckedChangeListener{
	final ConfigFragment fragment;
	ClockBoldCheckListener(ConfigFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uses fragment.context, which is only available after the fragment's onCreate ran.
		Config.setPlayerClockBold(fragment.context, isChecked);
	}
}
