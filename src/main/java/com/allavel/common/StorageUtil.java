/*
 * Reports the total, free and used space of a mounted path through StatFs, and formats byte counts
 * as short size strings. Paths are normalized first: a blank path means external storage, and a
 * trailing /video/ is dropped. Any StatFs failure gives -1.
 */
package com.allavel.common;

import android.os.Environment;
import android.os.StatFs;

import com.allavel.common.util.StringUtil;

/**
 * 存储的工具类
 */
public final class StorageUtil {
	private static final long BYTES_IN_KB = 1024;

	/** --------------- 对应于不同的挂载路径，获取相应存储信息 --------------- **/

	private static long getTotalBytes(String mntPath) {
		long bytes = -1;
		try {
			mntPath = resolvePath(mntPath);
			StatFs stats = new StatFs(mntPath);
			long blockSize = stats.getBlockSize();
			// The int block count times the long block size is computed in long, so 1000 blocks of
			// 4096 bytes give 4096000.
			bytes = stats.getBlockCount() * blockSize;
		} catch (Exception e) {
		}
		return bytes;
	}

	public static long getAvailableBytes(String mntPath) {
		long bytes = -1;
		try {
			mntPath = resolvePath(mntPath);
			StatFs stats = new StatFs(mntPath);
			long blockSize = stats.getBlockSize();
			bytes = stats.getAvailableBlocks() * blockSize;
		} catch (Exception e) {
		}
		return bytes;
	}

	public static String getUsedBytes(String mntPath) {
		return formatSize(getTotalBytes(mntPath) - getAvailableBytes(mntPath));
	}

	public static String getTotalSpaceText(String mntPath) {
		Logger.debug("MemoryStatus", "mntPath = " + mntPath);
		return formatSize(getTotalBytes(mntPath));
	}

	/** --------------- 格式化结果 --------------- **/

	/**
	 * 格式化文件大小长度描述
	 * 
	 * @param bytes
	 *            文件大小字节数
	 * @return 返回字节大小，字节序列形式：809B 809KB 23MB 2.0GB
	 */
	public static String formatSize(long bytes) {
		// Values under 1024, including -1 from a failed lookup, print unchanged with B.
		String suffix = "B";
		long compareBytes = bytes;
		// Each step divides by 1024 with truncation, and for GB the value stays in MB. For
		// example, 2147483648 bytes gives 2097152 KB, then 2048 MB, which is marked GB.
		if (compareBytes >= BYTES_IN_KB) {
			suffix = "KB";
			compareBytes = compareBytes / BYTES_IN_KB;
			if (compareBytes >= BYTES_IN_KB) {
				suffix = "MB";
				compareBytes = compareBytes / BYTES_IN_KB;
				if (compareBytes >= BYTES_IN_KB) {
					suffix = "GB";
				}
			}
		}
		StringBuilder resultBuffer = new StringBuilder(Long.toString(compareBytes));
		String result = compareBytes + suffix;
		if (suffix.equals("GB")) {
			// 以MB为单位的数值，插入小数点后保留一位
			int commaOffset = resultBuffer.length() - 3;
			resultBuffer.insert(commaOffset, '.');
			result = resultBuffer.substring(0, commaOffset + 2) + suffix;
		}
		return result;
	}
	
	/**
	 * 格式化文件大小长度描述
	 * @param bytes
	 * @return 小数格式
	 */
	public static String formatSizeDecimal(long bytes) {
		String suffix = "B";
		Double decimal = (double) 0;
		try {
			// Uses the same thresholds as formatSize but in floating point, so 1536 bytes becomes
			// 1.5 before StringUtil.roundDecimal.
			if (bytes >= 1024) {
				suffix = "KB";
				decimal = (double) bytes / 1024;
				if (decimal>= 1024) {
					suffix = "MB";
					decimal = decimal / 1024;
					if (decimal >= 1024) {
						suffix = "GB";
						decimal = decimal / 1024;
					}
				}
			}
			decimal = StringUtil.roundDecimal(decimal);
			
			String result = decimal.toString();
			// A value printing as 2.0 becomes 2, giving 2KB.
			if (result.endsWith(".0")) result = result.substring(0, result.indexOf(".0"));
			return result + suffix;
			
		} catch (Exception e) {
		}
		// Reached only after an exception, and keeps the suffix chosen so far.
		return "0" + suffix;
	}

	private static String resolvePath(String path) {
		if (path == null || path.trim().length() == 0) {
			path = Environment.getExternalStorageDirectory().toString();
		} else {
			// Only an exact trailing /video/ is removed: /mnt/sdcard/video/ becomes /mnt/sdcard,
			// while /mnt/sdcard/video is left as it is.
			if (path.endsWith("/video/")) {
				path = path.substring(0, path.lastIndexOf("/video/"));
			}
		}
		return path;
	}
}
