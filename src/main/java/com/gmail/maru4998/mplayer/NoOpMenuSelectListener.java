/*
 * A MenuSelectListener whose onMenuItemSelected ignores every menu id.
 */
package com.gmail.maru4998.mplayer;

class NoOpMenuSelectListener implements MenuSelectListener{
	@Override
	public void onMenuItemSelected(int id) {
		// do nothing
	}
}
