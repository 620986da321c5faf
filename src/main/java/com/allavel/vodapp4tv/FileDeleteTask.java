/*
 * AsyncLoadTask that deletes the file held by the owning DeleteConfirmListener. deleteFile's
 * boolean is reported under the flag key, and load returns 0 either way.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.FileSizeUtil;

final class FileDeleteTask extends AsyncLoadTask {
    FileDeleteTask(DeleteConfirmListener filedeleteowner) {
        super();
        owner = filedeleteowner;
    }

    @Override
    public final int load(Context context) throws Exception {
        setResult("flag", Boolean.valueOf(FileSizeUtil.deleteFile(owner.file)));
        return 0;
    }

    final DeleteConfirmListener owner;
}
