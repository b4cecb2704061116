/*
 * Feeds the current playlist of PlaylistFragment to its list view, reading the fragment's playlist
 * and selectedPosition on every call. The row at selectedPosition gets the NormalInfo layout with
 * move buttons, and all other rows get SimpleInfo. Views are recycled through a ViewHolder kept as
 * the view tag. Each holder owns per-row listeners that find their item through the holder's
 * position, which every bind rewrites.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class PlaylistAdapter extends BaseAdapter {

	PlaylistAdapter(PlaylistFragment owner) {
		fragment = owner;
	}

	@Override
	public int getCount() {
		return fragment.playlist.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.playlist.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when items move or are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayMode mode = DisplayMode.SimpleInfo;
		// At most one row matches; a selectedPosition of -1 matches none.
		if (fragment.selectedPosition == position) {
			mode = DisplayMode.NormalInfo;
		}

		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = null;
		}

		// A recycled view is reused only when its layout matches the wanted mode; otherwise a
		// fresh one is inflated, so a SimpleInfo view handed back for the selected row is
		// discarded.
		if (viewHolder == null || viewHolder.mode != mode) {
			View retView = null;
			LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder newViewHolder = new ViewHolder();
			if (mode == DisplayMode.SimpleInfo) {
				retView = inflater.inflate(R.layout.playlist_detail, null);
			} else {
				retView = inflater.inflate(R.layout.playlist_detail2, null);
			}
			newViewHolder.mode = mode;
			newViewHolder.nameText = (TextView) retView
					.findViewById(R.id.file_name_s_txtview);
			newViewHolder.infoText = (TextView) retView
					.findViewById(R.id.file_info_s_txtview);
			newViewHolder.subText = (TextView) retView
					.findViewById(R.id.file_inf_subtxtview);
			newViewHolder.icon = (ImageView) retView
					.findViewById(R.id.file_icon_imgview);
			newViewHolder.playButton = (ImageButton) retView
					.findViewById(R.id.button_play_fromplaylist);

			newViewHolder.upButton = (ImageButton) retView
					.findViewById(R.id.button_arrow_up);
			newViewHolder.downButton = (ImageButton) retView
					.findViewById(R.id.button_arrow_down);
			newViewHolder.checkBox = (CheckBox) retView
					.findViewById(R.id.checkbox_mark);

			// Listeners are made once per inflated view and keep the holder, not a position, so
			// rebinding redirects them without new objects.
			newViewHolder.checkListener = new ItemCheckListener(fragment,
					newViewHolder);
			newViewHolder.checkBox
					.setOnCheckedChangeListener(newViewHolder.checkListener);

			newViewHolder.upListener = new MoveUpListener(fragment,
					newViewHolder);

			newViewHolder.downListener = new MoveDownListener(fragment,
					newViewHolder);

			newViewHolder.playListener = new PlayItemListener(fragment,
					newViewHolder);

			retView.setTag(newViewHolder);

			convertView = retView;
			viewHolder = newViewHolder;
		}

		// Position must be set before setChecked below, because a state change fires
		// ItemCheckListener, which writes to the item at this position.
		viewHolder.position = position;
		PlaylistItem playlistItem = (PlaylistItem) getItem(position);
		FileItem info = playlistItem.getInfo(fragment.context);

		viewHolder.nameText.setText(info.getName());

		viewHolder.subText.setText("[" + info.getParent() + "]");

		viewHolder.icon.setImageResource(info.getIcon(fragment.context));
		viewHolder.infoText.setText(info.getInfo());

		viewHolder.checkBox.setChecked(playlistItem.isSelected());

		// The first bound row's default text colors are saved in static fields so that rows turned
		// gray can be given them back.
		if (PlaylistFragment.titleColor == -1) {
			PlaylistFragment.titleColor = viewHolder.nameText
					.getCurrentTextColor();
		}
		if (PlaylistFragment.pathColor == -1) {
			PlaylistFragment.pathColor = viewHolder.subText
					.getCurrentTextColor();
		}
		// A missing file is drawn dark gray with its play button hidden; a recycled row has its
		// colors and visibility reset in both cases.
		if (info.exists()) {
			viewHolder.nameText.setTextColor(PlaylistFragment.titleColor);
			viewHolder.subText.setTextColor(PlaylistFragment.pathColor);
			viewHolder.playButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.nameText.setTextColor(Color.DKGRAY);
			viewHolder.subText.setTextColor(Color.DKGRAY);
			viewHolder.playButton.setVisibility(View.INVISIBLE);
		}

		// Move buttons are wired only in the expanded layout. The first row cannot move up and the
		// last cannot move down; in a 3-item list, row 0 shows only down and row 2 only up.
		if (mode == DisplayMode.NormalInfo) {
			boolean upButtonMode = true;
			boolean downButtonMode = true;
			if (position == 0) {
				upButtonMode = false;
			}
			if (position == getCount() - 1) {
				downButtonMode = false;
			}
			if (upButtonMode) {
				viewHolder.upButton.setVisibility(View.VISIBLE);
				viewHolder.upButton
						.setOnClickListener(viewHolder.upListener);
			} else {
				viewHolder.upButton.setVisibility(View.INVISIBLE);
				viewHolder.upButton.setOnClickListener(null);
			}
			if (downButtonMode) {
				viewHolder.downButton.setVisibility(View.VISIBLE);
				viewHolder.downButton
						.setOnClickListener(viewHolder.downListener);
			} else {
				viewHolder.downButton.setVisibility(View.INVISIBLE);
				viewHolder.downButton.setOnClickListener(null);
			}
		}

		// The play listener is attached even while the button is invisible.
		viewHolder.playButton.setOnClickListener(viewHolder.playListener);

		return convertView;
	}

	final PlaylistFragment fragment;
}
