/*
 * Per-row cache kept as a list row's view tag: the row's widgets, the layout mode they came from,
 * its current position and its four listeners.
 */
package com.gmail.maru4998.mplayer;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView nameText;

	TextView infoText;

	TextView subText;

	ImageView icon;

	ImageButton upButton;

	ImageButton downButton;

	ImageButton playButton;

	CheckBox checkBox;

	int position;

	DisplayMode mode;

	ItemCheckListener checkListener;

	MoveUpListener upListener;

	MoveDownListener downListener;

	PlayItemListener playListener;
}
