/*
 * An empty interface that declares no methods or constants.
 */
package com.gmail.maru4998.mplayer;

public interface Marker {

}
