/*
 * Copies a file or directory into targetDir as an AsyncLoadTask, reporting only through setResult
 * keys. An unwritable target gives canOperate false. A source larger than the free bytes gives
 * nospace true. Otherwise flag carries the copy outcome. The destination entry is named after the
 * activity's clipboardFile, and with overwrite set an existing entry of that name is deleted
 * first.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.StorageUtil;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.FileSizeUtil;

import java.io.File;

final class FileCopyTask extends AsyncLoadTask {
    FileCopyTask(FileManagerActivity filemanageractivity, File file, File file1, boolean flag) {
        super();
        activity = filemanageractivity;
        targetDir = file;
        source = file1;
        overwrite = flag;
    }

    @Override
    public final int load(Context context) throws Exception {
        if(!targetDir.canWrite()) {
            setResult("canOperate", Boolean.valueOf(false));
        } else {
            long available = StorageUtil.getAvailableBytes(targetDir.getAbsolutePath());
            long filesize;
            // Directory sizes come from getDirectorySize on the path, file sizes from getFileSize.
            // For example, a 500 MB source against 300 MB free sets nospace and copies nothing.
            if(source.isDirectory())
                filesize = FileSizeUtil.getDirectorySize(source.getAbsolutePath());
            else
                filesize = FileSizeUtil.getFileSize(source);
            if(filesize > available) {
                setResult("nospace", Boolean.valueOf(true));
            } else {
                boolean flag = false;
                File existing = new File((new StringBuilder(String.valueOf(targetDir.getAbsolutePath()))).append(File.separator).append(activity.clipboardFile.getName()).toString());
                // A same-named entry that is the source itself is left as it is; nothing is copied.
                if(existing.getCanonicalFile().equals(source.getCanonicalFile())) {
                    setResult("flag", Boolean.valueOf(true));
                    return 0;
                }
                if(overwrite)
                    FileSizeUtil.deleteFile(existing);
                if(source.isDirectory()) {
                    flag = FileSizeUtil.copyDirectory(source, existing);
                } else {
                    // A file is copied with targetDir as its destination, while a directory is
                    // copied onto the named entry itself.
                    flag = FileSizeUtil.copyFile(source, targetDir);
                }
                setResult("flag", Boolean.valueOf(flag));
            }
        }
        // The return value is always 0, so callers must read the result keys.
        return 0;
    }

    final FileManagerActivity activity;
    final boolean overwrite;
    final File source;
    final File targetDir;
}
