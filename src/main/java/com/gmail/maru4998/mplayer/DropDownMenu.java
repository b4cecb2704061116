/*
 * Spinner used as an action menu: setMenuItems turns string resource ids into titles, keeps a
 * title-to-id map and a per-id checked flag, and getMenuId maps a dropdown index back to its
 * resource id. Picks reach the registered listener through setSelection, which skips index 0 and
 * never calls the Spinner version, so the first title stays shown.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.Spinner;

import java.util.HashMap;

public class DropDownMenu  extends Spinner {

	OnIndexSelectedListener listener = null;
	MenuItemAdapter adapter = null;
	/**
	 * Keyed by title, so two ids with the same text both map to whichever id was added last.
	 */
	HashMap<String, Integer> itemIds = null;
	SparseBooleanArray checkedStates = null;

	public DropDownMenu(Context context) {
		super(context);
	}

	public DropDownMenu(Context context, int mode) {
		super(context, mode);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropDownMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DropDownMenu(Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle, mode);
	}
	
	final boolean isItemChecked(int index) {
		if (checkedStates == null) return false;
		return checkedStates.get(getMenuId(index));
	}

	public int getMenuId(int index) {
		if (adapter == null || itemIds == null) return -1;
		String title = adapter.getItem(index);
		Integer itemId = itemIds.get(title);
		if (itemId == null) return -1;
		return itemId.intValue();
	}

	public void setItemChecked(int itemId, boolean checked) {
		if (checkedStates != null) {
			checkedStates.put(itemId, checked);
		}
	}

	public void setMenuItems(Context context, int menuItems[]) {
		if (adapter == null) {
			adapter = new MenuItemAdapter(this, context, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		} else {
			adapter.clear();
		}
		if (itemIds == null) {
			itemIds = new HashMap<String, Integer>();
		} else {
			itemIds.clear();
		}
		if (checkedStates == null) {
			checkedStates = new SparseBooleanArray(); 
		} else {
			checkedStates.clear();
		}
		Resources r = getResources();
		// The first id gets false and every later id gets true, so only the leading title entry
		// starts unchecked.
		boolean checked = false;
		for ( int itemId : menuItems ) {
			String str = r.getString(itemId);	
			adapter.add(str);
			itemIds.put(str, itemId);
			checkedStates.put(itemId, checked);
			checked = true;
		}
		this.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectedMenuListener(OnIndexSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setSelection(int position) {
		// Index 0 is the leading title entry and is not reported; super is not called, so the
		// displayed selection does not change.
		if (listener != null && position > 0) {
			listener.onIndexSelected(position);
		}
	}

	@Override
	public void setSelection(int position,boolean animate) {
		// do nothing
	}
}
