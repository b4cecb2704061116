/*
 * Forwards an index chosen from a menu to the fragment's menu handler.
 */
package com.gmail.maru4998.mplayer;

class FragmentIndexListener implements OnIndexSelectedListener {
	final FileManagerFragment fragment;
	FragmentIndexListener(FileManagerFragment fm){
		fragment = fm;
	}
	@Override
	public void onIndexSelected(int index){
		fragment.handleMenuItem(index);
	}
}
