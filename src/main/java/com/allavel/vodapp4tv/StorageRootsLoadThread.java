/*
 * Background Thread that builds the file manager's root listing. The list holds the USB paths from
 * UsbPathUtil, with the SD home path first, or the file-system root first when no SD home is set.
 * It is sent to the activity's handler with what code 3.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.util.UsbPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class StorageRootsLoadThread extends Thread {
    StorageRootsLoadThread(FileManagerActivity filemanageractivity) {
        super();
        activity = filemanageractivity;
    }

    public final void run() {
        super.run();
        List list = new ArrayList();
        List list1 = UsbPathUtil.getUsbPaths(activity.context);
        // A null or empty USB result is replaced by the new ArrayList, so add(0, ...) has a list
        // to insert into.
        if(list1 == null || list1.size() <= 0) {
            list1 = list;
        }
        if(activity.sdHomePath != null)
            list1.add(0, new File(activity.sdHomePath));
        else
            list1.add(0, new File(File.separator));
        Message message = Message.obtain(activity.handler);
        message.what = 3;
        message.obj = list1;
        message.sendToTarget();
    }

    final FileManagerActivity activity;
}
