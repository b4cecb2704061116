/*
 * Repeat setting checked on completion: None stops after the last entry, All wraps to the first,
 * and One replays the same file.
 */
package com.gmail.maru4998.mplayer;

public enum RepeatMode {
    None, All, One
}
