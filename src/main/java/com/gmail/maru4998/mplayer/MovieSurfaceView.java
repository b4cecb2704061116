/*
 * SurfaceView subclass with no added behaviour; its three constructors pass straight to
 * SurfaceView, so it can be built in code or inflated from layout XML.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MovieSurfaceView extends SurfaceView {

	 public MovieSurfaceView(Context context) {
	        super(context);
	    }

	 public MovieSurfaceView(Context context, AttributeSet attrs) {
		 super(context, attrs);
	 }

	 public MovieSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
	}
	 
}
