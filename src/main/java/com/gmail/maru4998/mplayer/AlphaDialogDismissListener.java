/*
 * Cancel handler for the alpha-test confirmation dialog (for example the back key): it stores
 * alpha test as disabled and refreshes the dependent options.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

class AlphaDialogDismissListener implements DialogInterface.OnCancelListener{
	final ConfigFragment fragment;
	AlphaDialogDismissListener(ConfigFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel(DialogInterface dialog){
		Config.setAlphaTestEnable(fragment.context, false);
		fragment.refreshOptionStates();
	}
}
