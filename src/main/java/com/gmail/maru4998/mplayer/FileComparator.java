/*
 * Orders file items so directories come before everything else; two items of the same kind compare
 * by name with String.compareTo, which is case-sensitive, so "B" sorts before "a".
 */
package com.gmail.maru4998.mplayer;

import java.util.Comparator;

class FileComparator implements Comparator<FileItem>{
	final FileManagerFragment fragment;
	FileComparator(FileManagerFragment fm){
		fragment = fm;
	}
	@Override
	public int compare(FileItem l, FileItem r){
		if((l.isDirectory() && r.isDirectory()) || (!l.isDirectory() && !r.isDirectory())){
			String ln = l.getName();
			String rn = r.getName();
			return ln.compareTo(rn);
		}else if(l.isDirectory()){
			return -1;
		}else{
			return 1;
		}
	}
}
