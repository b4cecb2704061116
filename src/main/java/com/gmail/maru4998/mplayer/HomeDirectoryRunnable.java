/*
 * Switches the fragment to the configured home directory, then scrolls the list to the top and
 * refreshes it, skipping either step if that view or adapter is null.
 */
package com.gmail.maru4998.mplayer;

class HomeDirectoryRunnable implements Runnable{
	final HomeDirectoryClickListener listener;
	HomeDirectoryRunnable(HomeDirectoryClickListener owner){
		listener = owner;
	}
	@Override
	public void run(){
		listener.fragment.changeDirectory(Config.getHomeDirectory(listener.fragment.context));
		if(listener.fragment.fileListView != null)
			listener.fragment.fileListView.setSelection(0);
		if(listener.fragment.fileAdapter != null)
			listener.fragment.fileAdapter.notifyDataSetChanged();
	}
}
