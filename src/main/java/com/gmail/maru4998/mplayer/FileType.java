/*
 * Categories a file item can fall into; each maps to a list icon.
 */
package com.gmail.maru4998.mplayer;

enum FileType{
	NODEFINE,
	GOTO_PARENT,
	DIRECTORY,
	SYMBOLIC_LINK,
	FILE,
	MUSIC,
	MOVIE,
	IMAGE;
}
