/*
 * Holds static values only; three of its four fields start null.
 */
package com.gmail.maru4998.mplayer;

public class GlobalState {
    static String basePath = null;

    static String prefix = "";

    static GlobalState instance = null;

    static Marker store = null;
}
