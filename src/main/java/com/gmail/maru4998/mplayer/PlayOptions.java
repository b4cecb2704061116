package com.gmail.maru4998.mplayer;

/**
 * Plain holder with a visibility flag and a volume percent; no behavior.
 */
public class PlayOptions {
	public boolean visible;

	public int volume;
}
