/*
 * Positive-button handler for the alpha-test confirmation dialog: it stores alpha test as enabled,
 * then refreshes the dependent options.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

class AlphaDialogOkListener implements DialogInterface.OnClickListener{
	final ConfigFragment fragment;
	AlphaDialogOkListener(ConfigFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		Config.setAlphaTestEnable(fragment.context, true);
		fragment.refreshOptionStates();
	}
}
