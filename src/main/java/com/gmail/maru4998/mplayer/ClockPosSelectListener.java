/*
 * Stores the position chosen in ConfigFragment's clock-position spinner as is; onCreateView reads
 * it back as an enum ordinal, so the item order must follow that enum.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;
import android.widget.AdapterView;

class ClockPosSelectListener implements AdapterView.OnItemSelectedListener{
	final ConfigFragment fragment;
	ClockPosSelectListener(ConfigFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		Config.setPlayerClockPos(fragment.context, position);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
