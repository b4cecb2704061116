/*
 * Per-row cache of a list row's child views and listeners, plus the position currently bound,
 * which the listeners read when they fire.
 */
package com.gmail.maru4998.mplayer;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

class ItemViewHolder{
	TextView nameView;
	TextView infoView;
	TextView detailView;
	ImageView iconView;
	ImageButton playButton;
	PlayFileClickListener playClickListener;
	PlaylistCheckListener playlistListener;
	Switch playlistSwitch;
	int position;
}
