package com.allavel.common.ksview;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

import java.io.File;

/**
 * Creates the named folder under currentPath. "result" is 0 created, 1 failed, 2 already exists,
 * -1 error; "newPath" is the folder's path.
 */
final class CreateFolderWorker extends AsyncLoadTask {
		final CreateFolderListener parent;
		final String name;
		CreateFolderWorker(CreateFolderListener parent) {
			this.parent = parent;
			// The name is read and trimmed on the constructing thread, before load() runs in the
			// background.
			this.name = parent.nameInput.getText().toString().trim();
		}
		@Override
		public final int load(Context context) throws Exception {
			File folder = new File(parent.dialog.currentPath, name);
			// Stored before the attempt, so newPath is present for every result code.
			putResult("newPath", folder.getPath());
			try {
				if (folder.exists()) {
					putResult("result", 2);
				} else {
					// mkdir creates one level only and returns false when the parent is missing.
					putResult("result", folder.mkdir() ? 0 : 1);
				}
			} catch (Exception e) {
				putResult("result", -1);
			}
			return 0;
		}
	}
