/*
 * Moves an entry as an AsyncLoadTask by copying and then deleting. An unwritable target gives
 * canOperate false. Otherwise the copy follows the same clipboardFile naming and overwrite delete
 * as FileCopyTask, and the source is deleted only after a successful copy.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.FileSizeUtil;

import java.io.File;

final class FileMoveTask extends AsyncLoadTask {
    FileMoveTask(FileManagerActivity filemanageractivity, File file, boolean flag, File file1) {
        super();
        activity = filemanageractivity;
        targetDir = file;
        overwrite = flag;
        source = file1;
    }

    @Override
    public final int load(Context context) throws Exception {
        if(!targetDir.canWrite()) {
            setResult("canOperate", Boolean.valueOf(false));
        } else {
            File existing = new File((new StringBuilder(String.valueOf(targetDir.getAbsolutePath()))).append(File.separator).append(activity.clipboardFile.getName()).toString());
            // A same-named entry that is the source itself is left as it is; nothing is moved.
            if(existing.getCanonicalFile().equals(source.getCanonicalFile())) {
                setResult("flag", Boolean.valueOf(true));
                return 0;
            }
            if(overwrite)
                FileSizeUtil.deleteFile(existing);
            boolean flag = false;
            if(source.isDirectory()) {
                flag = FileSizeUtil.copyDirectory(source, existing);
            } else {
                flag = FileSizeUtil.copyFile(source, targetDir);
            }
            boolean flag1 = false;
            // flag is true only when both the copy and the delete succeed. A copy that worked with
            // a failed delete reports false and can leave the copy beside the source.
            if(flag)
                flag1 = FileSizeUtil.deleteFile(source);
            setResult("flag", Boolean.valueOf(flag && flag1));
        }
        return 0;
    }

    final FileManagerActivity activity;
    final boolean overwrite;
    final File source;
    final File targetDir;
}
