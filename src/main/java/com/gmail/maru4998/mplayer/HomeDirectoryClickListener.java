package com.gmail.maru4998.mplayer;

import android.view.View;

class HomeDirectoryClickListener implements View.OnClickListener{
	final FileManagerFragment fragment;
	HomeDirectoryClickListener(FileManagerFragment fm){
		fragment = fm;
	}
	@Override
	public void onClick(View p){
		// The jump touches the list view, so it is posted to the UI thread.
		fragment.activity.runOnUiThread(new HomeDirectoryRunnable(this));
	}
}
