/*
 * One instance serves each extension slot of ConfigFragment. When the field loses focus it saves
 * the slot's text to Config, and its reset button restores the default through
 * Config.resetExtension and then reloads the whole screen. index selects the EditText in
 * fragment.extensionEdits, and extensionType selects the Config entry.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ExtensionEditListener implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener{
	
	final ConfigFragment fragment;
	int index;
	int extensionType;
	
	public ExtensionEditListener(ConfigFragment fragment, int index, int extensionType) {
		super();
		this.fragment = fragment;
		this.index = index;
		this.extensionType = extensionType;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void afterTextChanged(Editable s) {}
	@Override
	public void onClick(View view) {
		Config.resetExtension(extensionType, fragment.context);
		fragment.refreshExtensionsAndVolumes();
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if ( !hasFocus ){
			String newText = fragment.extensionEdits[index].getText().toString();
			// Writes only when the text differs from the stored extension, so leaving the field
			// unchanged stores nothing.
			if ( (newText != null)
					&& !newText.equals(Config.getExtension(extensionType, fragment.context))
					){
				Config.setExtension(extensionType, fragment.context, fragment.extensionEdits[index].getText().toString());
			}
			//ソフトキーボードを非表示
			InputMethodManager manager = 
				(InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard on every focus loss, changed or not.
			manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
