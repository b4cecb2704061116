/*
 * Callback that receives the index of a selected entry.
 */
package com.gmail.maru4998.mplayer;

public interface OnIndexSelectedListener {
	public void onIndexSelected(int index);
}
