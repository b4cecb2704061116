package com.gmail.maru4998.mplayer;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{
	final FileManagerFragment fragment;
	ReloadClickListener(FileManagerFragment fm){
		fragment = fm;
	}
	@Override
	public void onClick(View p){
		// The reload touches the list view, so it is posted to the UI thread.
		fragment.activity.runOnUiThread(new ReloadRunnable(this));
	}
}
