/*
 * Dialog button handler that, whichever button it is attached to, asks the owning fragment to
 * delete system files.
 */
package com.gmail.maru4998.mplayer;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener{
	final FileManagerFragment fragment;
	ConfirmClickListener(FileManagerFragment fm){
		fragment = fm;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		fragment.deleteSystemFiles();
	}
}
