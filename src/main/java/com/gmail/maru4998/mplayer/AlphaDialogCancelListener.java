/*
 * Negative-button handler for ConfigFragment's alpha-test confirmation dialog: it stores alpha
 * test as disabled, then refreshes the dependent options.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

class AlphaDialogCancelListener implements DialogInterface.OnClickListener{
	final ConfigFragment fragment;
	AlphaDialogCancelListener(ConfigFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		Config.setAlphaTestEnable(fragment.context, false);
		fragment.refreshOptionStates();
	}
}
