/*
 * ImageButton that starts repeating on a long press: the long-click handler sets repeating, resets
 * repeatDelay to 1000 ms and posts the RepeatRunnable through a Handler, and lifting the finger
 * clears repeating.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class RepeatButton extends ImageButton implements View.OnLongClickListener {

	boolean repeating = false;
	Handler repeatHandler = null;
	
	RepeatRunnable repeatTask = null;
	long repeatDelay = 1000l;
	
	public RepeatButton(Context context) {
		super(context);
		initRepeat();
	}
	public RepeatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRepeat();
	}
	public RepeatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRepeat();
	}
	
	void initRepeat() {
		repeating = false;
		this.setOnLongClickListener(this);
		// Handler() binds to the Looper of the constructing thread, so the runnable runs on the
		// thread that built the view.
		repeatHandler = new Handler();
		repeatTask = new RepeatRunnable(this);
	}
	
	@Override
	public boolean onLongClick(View v) {
		repeatDelay = 1000;
		repeating = true;
		repeatHandler.post(repeatTask);
		// Returning false leaves the long press unconsumed, so the normal click handling is not
		// suppressed.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Calling super first keeps the button's normal press and click handling; only ACTION_UP
		// is checked afterwards.
		boolean taken = super.onTouchEvent(event);
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 指を離したらリピートを止める
			repeating = false;	
		}
		return taken;
	}

}
