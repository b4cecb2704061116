/*
 * A last-in-first-out list of objects: pop takes from the end and returns null when empty, and
 * push evicts index 0 once the size reaches capacity.
 */
package com.gmail.maru4998.mplayer;

import java.util.ArrayList;

/**
 * 上限付きのスタック<br>
 * 上限(capacity)に達している場合はpush時に最も古い要素を捨てる(-1は上限なし)
 */
public class BoundedStack {
	public BoundedStack(){
		init();
	}
	public BoundedStack(int capacity){
		init();
		this.capacity = capacity;
	}
	private void init(){
		items = new ArrayList<Object>();
	}
	public Object pop(){
		Object ret;
		if(items.size() <= 0){
			ret = null;
		}else{
			ret = items.get(items.size() - 1);
			items.remove(items.size() - 1);
		}
		return ret;
	}
	public void push(Object obj){
		// Example: capacity 2 holding [a, b]; pushing c removes a, giving [b, c].
		if( (capacity != -1) && (capacity <= items.size()) ){
			items.remove(0);
		}
		items.add(obj);
	}
	ArrayList items;
	int capacity = -1;
}
