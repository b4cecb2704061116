/*
 * Supplies drop-down rows for a menu. Position 0 collapses to zero height, which hides it. Every
 * other row is white when the menu reports it checked and grey otherwise, and unchecked rows are
 * also disabled.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

class MenuItemAdapter extends ArrayAdapter<String>{
	final DropDownMenu menu;
	/**
	 * -1 means not captured yet. The first row drawn records its heights before any collapsing, so
	 * that rows recycled from a collapsed position 0 can be restored.
	 */
	int originalHeight = -1;
	int originalViewHeight = -1;
	public MenuItemAdapter(DropDownMenu m, Context context, int rsid) {
		super(context, rsid);
		menu = m;
	}
	@Override
	public View getDropDownView(int position, View  convertView, ViewGroup parent){
		View v = super.getDropDownView(position, convertView, parent);

		if(v.getClass() == CheckedTextView.class){ // hopefully always true
			CheckedTextView ctxv = (CheckedTextView)v;
			ViewGroup.LayoutParams layp = ctxv.getLayoutParams();
			if(originalHeight == -1)
				originalHeight = layp.height;
			if(originalViewHeight == -1)
				originalViewHeight = ctxv.getHeight();
			if(position == 0){
				layp.height = 0;
				ctxv.setHeight(0);
			}else{
				if(menu.isItemChecked(position)){
					ctxv.setTextColor(Color.WHITE);
				}else{
					ctxv.setTextColor(Color.GRAY);
				}
				layp.height = originalHeight;
				ctxv.setHeight(originalViewHeight);
			}
			ctxv.setLayoutParams(layp);
		}
		return v;
	}
	@Override
	public boolean isEnabled(int position){
		// Unchecked items cannot be chosen, to match their grey text.
		return menu.isItemChecked(position);
	}

}
