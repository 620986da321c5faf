package org.mortbay.ijetty;

import java.io.File;

/**
 * Stand-in for the webapp installer of the i-jetty host app: only the recursive delete the KServer
 * launcher calls.
 */
public class Installer {

	/** Deletes the file, or the folder with everything in it. */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
