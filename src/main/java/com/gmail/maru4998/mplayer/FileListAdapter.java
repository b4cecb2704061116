/*
 * Feeds the fragment's fileList to a list view, one row per FileItem. A row view is inflated once
 * and then recycled. Its tag holds an ItemViewHolder with the child views and two listeners made
 * for that row. On reuse only the holder's position is rebound, and that is how the listeners find
 * the item they act on. Playable rows show a play button and a playlist switch whose checked state
 * comes from the fragment's current playlist.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

class FileListAdapter extends BaseAdapter{
	final FileManagerFragment fragment;
	FileListAdapter(FileManagerFragment fm){
		fragment = fm;
	}
	// アイテム数を返す
	@Override
	public int getCount(){
		return fragment.fileList.size();
	}

	@Override
	public Object getItem(int position){
		return fragment.fileList.get(position);
	}

	@Override
	public long getItemId(int position){
		// Ids are plain positions, so they change whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = convertView;

		ItemViewHolder holder;
		if(view == null){
			// XMLファイルの解析結果をViewオブジェクトに変換
			LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.fileinfo_detail_s, null);
			holder = new ItemViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.file_name_s_txtview);
			holder.infoView = (TextView) view.findViewById(R.id.file_info_s_txtview);
			holder.detailView = (TextView) view.findViewById(R.id.file_inf_subtxtview);
			holder.iconView = (ImageView) view.findViewById(R.id.file_icon_imgview);
			holder.playButton = (ImageButton) view.findViewById(R.id.button_play_fromfileinfo);
			holder.playlistSwitch = (Switch) view.findViewById(R.id.switch_playlist);
			// The listeners are bound to the holder, not to an item, so they read holder.position
			// at the time of the event.
			holder.playClickListener = new PlayFileClickListener(fragment, holder);
			holder.playlistListener = new PlaylistCheckListener(fragment, holder);
			view.setTag(holder);
		}else{
			holder = (ItemViewHolder)view.getTag();
		}
		// Must be set on every bind, because a recycled view may last have shown another position.
		holder.position = position;
		FileItem entry = (FileItem)getItem(position);
		if(entry != null){
			holder.nameView.setText(entry.getDisplayName());
			holder.iconView.setImageResource(entry.getIcon(fragment.context));
			holder.infoView.setText(entry.getInfo());
			holder.detailView.setText(entry.getDetail());
			if(entry.isPlayable()){
				holder.playButton.setVisibility(View.VISIBLE);
				holder.playButton.setOnClickListener(holder.playClickListener);
				holder.playlistSwitch.setVisibility(View.VISIBLE);
				// With the listener already attached, setChecked fires onCheckedChanged whenever
				// the state flips, which adds or removes this row's path.
				holder.playlistSwitch.setOnCheckedChangeListener(holder.playlistListener);
				Playlist playlist = fragment.playlistStore.getCurrentPlaylist();
				holder.playlistSwitch.setChecked(playlist.containsPath(entry.getAbsolutePath()));
			}else{
				// INVISIBLE keeps the controls' space in the layout, so the text columns stay the
				// same in every row.
				holder.playButton.setVisibility(View.INVISIBLE);
				holder.playButton.setOnClickListener(null);
				holder.playlistSwitch.setVisibility(View.INVISIBLE);
			}
		}else{
			// A null entry is drawn as a blank row with the generic file icon and no controls.
			holder.nameView.setText("");
			holder.iconView.setImageResource(R.drawable.ic_file_icon_s);
			holder.infoView.setText("");
			holder.detailView.setText("");
			holder.playButton.setVisibility(View.INVISIBLE);
			holder.playButton.setOnClickListener(null);
			holder.playlistSwitch.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
