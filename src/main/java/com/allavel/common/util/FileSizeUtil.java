package com.allavel.common.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * File helpers of the file manager and the download service: listing, sizes, copy, delete,
 * rename and file kinds by extension.
 */
public final class FileSizeUtil {

	/**
	 * Entries are lowercase and have no dot, because hasExtension compares them with the
	 * lowercased text after the last dot.
	 */
	private static final String[] AUDIO = { "mp3", "wav", "wma", "aac", "ogg", "flac", "m4a", "amr", "mid", "midi", "ape" };
	private static final String[] IMAGE = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };
	private static final String[] TEXT = { "txt", "log", "xml", "htm", "html", "json", "ini", "cfg", "properties", "task" };
	private static final String[] VIDEO = { "mp4", "3gp", "avi", "mkv", "flv", "f4v", "ts", "m3u8", "rm", "rmvb", "wmv", "mov", "mpg", "mpeg", "m4v", "vob", "hlv" };

	private FileSizeUtil() {
	}

	/** --------------- listing --------------- **/

	/**
	 * The subdirectories of dir, in name order (ignoring case); null when dir cannot be listed.
	 */
	@SuppressWarnings("unchecked")
	public static File[] listFiles(File dir) {
		// A null from listFiles (not a directory, or an I/O error) is passed on unsorted.
		File[] files = dir.listFiles(new DirectoryFilter());
		if (files != null) {
			Arrays.sort(files, new DirectoryFirstComparator());
		}
		return files;
	}

	/**
	 * Everything in the directory at path, directories first, then by name ignoring case; null
	 * when it cannot be listed.
	 */
	@SuppressWarnings("unchecked")
	public static List<File> listFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return null;
		}
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that callers
		// can add to or remove from.
		List<File> list = new ArrayList<File>(Arrays.asList(files));
		Collections.sort(list, new DirectoryFirstComparator());
		return list;
	}

	/** --------------- sizes --------------- **/

	/**
	 * Total size in bytes of the files under path, counted recursively; 0 when nothing is there.
	 */
	public static long getDirectorySize(String path) {
		return sizeOf(new File(path));
	}

	/**
	 * Size in bytes of a file, or the recursive size of a directory; -1 when it does not exist.
	 */
	public static long getFileSize(File file) {
		// -1 tells a missing path apart from an empty file or directory, which give 0.
		return file.exists() ? sizeOf(file) : -1L;
	}

	public static long getFileSize(String path) {
		return getFileSize(new File(path));
	}

	private static long sizeOf(File file) {
		if (!file.isDirectory()) {
			// File.length() gives 0 for a missing file, so getDirectorySize of a missing path is
			// 0.
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// An unlistable directory counts as 0 bytes instead of failing the whole sum.
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** --------------- copy, delete, rename --------------- **/

	/**
	 * Copies a file into the directory targetDir under the same name.
	 */
	public static boolean copyFile(File source, File targetDir) {
		// The result of mkdirs is not checked. If the directory cannot be made, opening the output
		// stream fails and copy returns false.
		targetDir.mkdirs();
		return copy(source, new File(targetDir, source.getName()));
	}

	/**
	 * Copies each file or directory into the directory targetDir; false when any copy fails.
	 */
	public static boolean copyFiles(File[] sources, File targetDir) {
		// &= does not short-circuit, so every source is still tried after an earlier failure.
		boolean copied = true;
		for (File source : sources) {
			if (source.isDirectory()) {
				copied &= copyDirectory(source, new File(targetDir, source.getName()));
			} else {
				copied &= copyFile(source, targetDir);
			}
		}
		return copied;
	}

	/**
	 * Copies the contents of the directory source into the directory target, which is created.
	 */
	public static boolean copyDirectory(File source, File target) {
		// An existing target directory is reused, and same-named files in it are overwritten.
		if (!target.isDirectory() && !target.mkdirs()) {
			return false;
		}
		File[] children = source.listFiles();
		if (children == null) {
			// An empty source directory is not this case: copyFiles gets an empty array and
			// returns true.
			return false;
		}
		return copyFiles(children, target);
	}

	private static boolean copy(File source, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			// FileOutputStream truncates an existing target before writing.
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// close swallows IOException, so a failing close of in still lets out be closed.
			close(in);
			close(out);
		}
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Deletes a file, or a directory with everything in it; true when it is gone.
	 */
	public static boolean deleteFile(File file) {
		// Children go first because File.delete fails on a non-empty directory. Their individual
		// results are ignored; the final check decides.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Also true when the file did not exist to begin with.
		return file.delete() || !file.exists();
	}

	public static boolean renameFile(File source, File target) {
		// Reports failure as false rather than by throwing.
		return source.renameTo(target);
	}

	/**
	 * Deletes the task media directories (named by task id) in mediaDir that no task file
	 * ("taskId.task") names. Nothing is deleted when taskFiles is null.
	 */
	public static void cleanMediaDir(File mediaDir, File[] taskFiles) {
		if (mediaDir == null || taskFiles == null) {
			return;
		}
		Set<String> taskIds = new HashSet<String>();
		for (File taskFile : taskFiles) {
			String name = taskFile.getName();
			int dot = name.lastIndexOf('.');
			// The text after the last dot is dropped: "123.task" gives "123". A name starting with
			// its only dot (dot == 0) is kept whole.
			taskIds.add(dot > 0 ? name.substring(0, dot) : name);
		}
		File[] dirs = mediaDir.listFiles(new DirectoryFilter());
		if (dirs == null) {
			return;
		}
		for (File dir : dirs) {
			// Only directories whose whole name is digits count as task directories; all others
			// are left alone.
			if (dir.getName().matches("\\d+") && !taskIds.contains(dir.getName())) {
				deleteFile(dir);
			}
		}
	}

	/** --------------- file kinds --------------- **/

	public static boolean isApk(File file) {
		return hasExtension(file, new String[] { "apk" });
	}

	public static boolean isAudio(File file) {
		return hasExtension(file, AUDIO);
	}

	public static boolean isImage(File file) {
		return hasExtension(file, IMAGE);
	}

	public static boolean isText(File file) {
		return hasExtension(file, TEXT);
	}

	public static boolean isVideo(File file) {
		return hasExtension(file, VIDEO);
	}

	private static boolean hasExtension(File file, String[] extensions) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		// Locale.US keeps lowercasing independent of the device locale. "MOVIE.MP4" gives "mp4",
		// "a.tar.gz" gives "gz", and a trailing dot gives "", which matches nothing.
		String extension = name.substring(dot + 1).toLowerCase(Locale.US);
		for (String candidate : extensions) {
			if (candidate.equals(extension)) {
				return true;
			}
		}
		return false;
	}
}
