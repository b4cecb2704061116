/*
 * Makes the selected position the current playlist index, then redraws the file list so each row's
 * playlist switch reflects the new playlist.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;
import android.widget.AdapterView;

class FragmentItemSelectedListener implements AdapterView.OnItemSelectedListener{
	final FileManagerFragment fragment;
	FragmentItemSelectedListener(FileManagerFragment fm){
		fragment = fm;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id){
		fragment.playlistStore.setCurrentIndex(position);
		fragment.fileAdapter.notifyDataSetChanged();
	}
	@Override
	public void onNothingSelected(AdapterView parent){
	}
}
