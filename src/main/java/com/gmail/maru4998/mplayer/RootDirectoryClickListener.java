/*
 * On a click, runs a RootDirectoryRunnable built from this listener on the activity's UI thread.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;

class RootDirectoryClickListener implements View.OnClickListener{
	final FileManagerFragment fragment;
	RootDirectoryClickListener(FileManagerFragment fm){
		fragment = fm;
	}
	@Override
	public void onClick(View p){
		fragment.activity.runOnUiThread(new RootDirectoryRunnable(this));
	}
}
