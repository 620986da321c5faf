/*
 * Click handler of the file-manager list. On the root listing it first sets currentPathDir and
 * currentRootPath from the clicked entry. A directory click records the clicked index in
 * nameToIndex, moves into the directory and opens it. A file goes to openFile, anything else gets
 * an error toast, and atRoot is cleared after every click.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.allavel.common.Logger;

import java.io.File;

/**
 * Opens a directory, or a file with the app for its type (the edit menu is on MENU and long
 * press), tracking the current path and root.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
    FileItemClickListener(FileManagerActivity filemanageractivity) {
        activity = filemanageractivity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        File file = (File)adapterview.getAdapter().getItem(i);
        // The clicked entry's parent becomes both paths, with one exception. With no sdHomePath
        // and the entry being the file-system root, whose getParent() is null, both paths become
        // the separator itself. For example, /mnt/usb gives /mnt.
        if(activity.atRoot) {
            if(activity.sdHomePath != null) {
                activity.currentPathDir = file.getParent();
                activity.currentRootPath = file.getParent();
            } else
            if(file.getAbsolutePath().equals(File.separator)) {
                activity.currentPathDir = File.separator;
                activity.currentRootPath = File.separator;
            } else {
                activity.currentPathDir = file.getParent();
                activity.currentRootPath = file.getParent();
            }
        }
        Logger.log("FileManagerActivity", (new StringBuilder("setOnItemClickListener file getAbsolutePath =")).append(file.getAbsolutePath()).toString());
        if(file.isDirectory()) {
            if(activity.pathLayout != null)
                Logger.log("FileManagerActivity", (new StringBuilder("filemanager_path_ll.getChildCount() =")).append(activity.pathLayout.getChildCount()).toString());
            // The index is stored under the directory being left, before currentPathDir moves into
            // the clicked one.
            activity.nameToIndex.put(activity.currentPathDir, Integer.valueOf(i));
            activity.currentPathDir = file.getAbsolutePath();
            FileManagerActivity.openDirectory(activity, activity.currentPathDir);
        } else
        if(file.isFile())
            FileManagerActivity.openFile(activity, file);
        else
            Toast.makeText(activity.context, "\u65E0\u6CD5\u8BC6\u522B\u7684\u6587\u4EF6", android.widget.Toast.LENGTH_LONG).show();
        Logger.log("FileManagerActivity", (new StringBuilder("currentPath =")).append(activity.currentPathDir).toString());
        // Cleared after every click, so only the first click from the root listing resets the root
        // path.
        activity.atRoot = false;
    }

    final FileManagerActivity activity;
}
