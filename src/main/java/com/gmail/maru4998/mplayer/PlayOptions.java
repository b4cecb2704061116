package com.gmail.maru4998.mplayer;

/**
 * Plain holder with a visibility flag and an order value; no behavior.
 */
public class PlayOptions {
	public boolean visible;

	public int order;
}
