/*
 * Downloads the day and night resources named in AppSettings into the app's private files
 * directory. Each URL is saved under a file named by CommonUtil.md5 of that URL and streamed in
 * chunks of 1024 bytes. Nothing happens unless both settings are non-null, and errors, including
 * OutOfMemoryError, are printed rather than rethrown.
 */
package com.allavel.vodapp4tv;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.allavel.common.AppSettings;
import com.allavel.common.HttpHelper;
import com.allavel.common.util.CommonUtil;

final class WelcomeResourceCopyRunnable implements Runnable {
	final WelcomeActivity activity;
	WelcomeResourceCopyRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
				try {
					if (AppSettings.getDay(activity) != null
							&& AppSettings.getNight(activity) != null) {

						String[] urls = { AppSettings.getDay(activity),
								AppSettings.getNight(activity) };

						for (int i = 0; i < urls.length; i++) {

							String fileName = urls[i];
							if (fileName != null && fileName.length() != 0) {
								fileName = CommonUtil.md5(urls[i]);
							}

							File resFile = new File(
									activity.getFilesDir(), fileName);

							// A directory with that name is skipped, while an existing regular
							// file is overwritten by FileOutputStream.
							if (!resFile.isDirectory()) {

								// write file
								try {

									final FileOutputStream fos = new FileOutputStream(
											resFile);

									InputStream is = HttpHelper
											.openUrlStream(urls[i]);
									// When openUrlStream returns null, the file the
									// FileOutputStream has already created stays empty.
									if (is != null) {
										BufferedOutputStream bos = new BufferedOutputStream(
												fos);
										byte[] bytes = new byte[1024];
										int i2 = -1;
										while ((i2 = is.read(bytes, 0, 1024)) != -1) {
											bos.write(bytes, 0, i2);
										}
										bos.close();
										is.close();
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
									// An IOException during the transfer deletes the partly
									// written file.
									resFile.delete();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError oe) {
					oe.printStackTrace();
				}

			}
}
