/*
 * Click handler of the rename dialog. A blank name, an unchanged name or a name already taken in
 * currentPathDir gets a toast, and the dialog stays open. Otherwise the file is renamed through
 * FileSizeUtil. Success swaps the old File for the new one in the adapter, failure or an exception
 * shows a failure toast, and the dialog is then dismissed.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.util.FileSizeUtil;

import java.io.File;

final class FileRenameListener implements View.OnClickListener {
    FileRenameListener(FileManagerActivity filemanageractivity, EditText edittext, File file1, AlertDialog alertdialog) {
        activity = filemanageractivity;
        nameInput = edittext;
        file = file1;
        dialog = alertdialog;
    }

    public final void onClick(View view) {
        String s;
        if(nameInput != null) {
            s = nameInput.getText().toString();
            nameInput.setOnClickListener(new FileRenameInputListener(this));
        } else {
            s = null;
        }
        if(s != null && s.trim().length() != 0) {
            // The unchanged check uses the trimmed text. For a file named a.txt, the input " a.txt
            // " counts as unchanged.
            if(s.trim().equals(file.getName())) {
                Toast.makeText(activity.context, "文件名未修改", android.widget.Toast.LENGTH_LONG).show();
                return;
            }
            // The new path is built from the untrimmed text inside currentPathDir, the directory
            // being listed.
            File file1 = new File((new StringBuilder(String.valueOf(activity.currentPathDir))).append(File.separator).append(s).toString());
            if(file1.exists()) {
                Toast.makeText(activity.context, "已经存在的文件名，请重新输入！", android.widget.Toast.LENGTH_LONG).show();
                return;
            }
            boolean flag = false;
            try {
                flag = FileSizeUtil.renameFile(file, file1);
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
            if(flag) {
                Toast.makeText(activity.context, "文件已重新命名", android.widget.Toast.LENGTH_LONG).show();
                // The old File is removed and the new one added, then notifyDataSetChanged redraws
                // the list.
                activity.adapter.remove(file);
                activity.adapter.add(file1);
                activity.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity.context, "抱歉！操作失败", android.widget.Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        } else {
            Toast.makeText(activity.context, "请输入完整", android.widget.Toast.LENGTH_LONG).show();
        }
    }

    final AlertDialog dialog;
    final File file;
    final FileManagerActivity activity;
    final EditText nameInput;
}
