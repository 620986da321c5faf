package com.allavel.common.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders directories before regular files, then by name ignoring case; nulls sort first.
 */
final class DirectoryFirstComparator implements Comparator {
	
	/**
	 * Compare files. Directories are always "less" than "regular" files.
	 * 
	 * @param objectA
	 * 			  first file
	 * @param objectB
	 * 			  second file
	 * 
	 * @return (-1) if fileA is null or only fileA is a directory
	 *         (1) if only fileB is null or only fileB is a directory
	 *         otherwise the case-insensitive comparison of the file names
	 */
	@Override
	public final int compare(Object objectA, Object objectB) {
		int result = -1;
		
		File fileA = (File) objectA;
	    File fileB = (File) objectB;

		// Null sorts before non-null; two nulls also give -1, so the order is not symmetric for
		// them.
		if ((fileA == null) || (fileB == null)) {
			return ((fileA != null) ? 1 : -1);
		}
		
		// Reached with both non-null; when both are directories or both are files, names decide.
		if (!fileA.isDirectory() || !fileB.isDirectory()) {
			if (fileA.isDirectory() && !fileB.isDirectory()) {
				return -1;
			} else if (fileB.isDirectory() && !fileA.isDirectory()) {
				return 1;
			} 
		}
		
		result = fileA.getName().compareToIgnoreCase(fileB.getName());
		
		return result;
	}
}
