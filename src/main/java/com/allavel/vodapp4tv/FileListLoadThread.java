/*
 * Background Thread that lists the entries of path with FileSizeUtil. The List is sent to the
 * activity's handler as message obj under the caller-chosen what code, so the result is handled on
 * the handler's thread.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.util.FileSizeUtil;

import java.io.File;
import java.util.List;

final class FileListLoadThread extends Thread {
    FileListLoadThread(FileManagerActivity filemanageractivity, String s, int i) {
        super();
        activity = filemanageractivity;
        path = s;
        what = i;
    }

    public final void run() {
        super.run();
        List<File> list = FileSizeUtil.listFiles(path);
        // obtain(handler) sets the target that sendToTarget delivers to.
        Message message = Message.obtain(activity.handler);
        message.what = what;
        message.obj = list;
        message.sendToTarget();
    }

    final FileManagerActivity activity;
    final String path;
    final int what;
}
