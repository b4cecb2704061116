package com.gmail.maru4998.mplayer;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders playlist items by the parts of their file names.
 */
class TrackOrderComparator implements Comparator<PlaylistItem> {

	TrackOrderComparator(PlaylistFragment owner) {
		fragment = owner;
	}

	// Compares the name parts in turn: numbers by value, everything else as text.
	@Override
	public int compare(PlaylistItem lhs, PlaylistItem rhs) {
		FileItem iLhs = lhs.getInfo(fragment.context);
		FileItem iRhs = rhs.getInfo(fragment.context);
		ArrayList<TextOrNumber> tnLhs = iLhs.getNameParts();
		ArrayList<TextOrNumber> tnRhs = iRhs.getNameParts();
		int commonLen = Math.min(tnLhs.size(), tnRhs.size());
		for (int i = 0; i < commonLen; i++) {
			TextOrNumber lhsPart = tnLhs.get(i);
			TextOrNumber rhsPart = tnRhs.get(i);
			// Parts are compared by value only when both have kind 1, so 2 sorts before 10; a
			// number against text falls back to string comparison.
			if (lhsPart.getKind() == 1 && rhsPart.getKind() == 1) {
				int order = lhsPart.getNumber() - rhsPart.getNumber();
				if (order != 0) {
					return order;
				}
			} else {
				String lhsStr = lhsPart.toString();
				String rhsStr = rhsPart.toString();
				if (!lhsStr.equals(rhsStr)) {
					return lhsStr.compareTo(rhsStr);
				}
			}
		}
		// When all shared parts are equal, the name with fewer parts sorts first.
		return tnLhs.size() - tnRhs.size();
	}

	final PlaylistFragment fragment;
}
