/*
 * Row layouts: SimpleInfo for ordinary rows, NormalInfo for the one expanded row.
 */
package com.gmail.maru4998.mplayer;

enum DisplayMode {
	SimpleInfo(), NormalInfo();
}
