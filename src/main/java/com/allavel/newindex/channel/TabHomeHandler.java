/*
 * Handles download status messages on the looper of the thread that built it, updating the
 * fragment's download dialog. Codes 700 and 500 set the status text; 500 also sets the progress
 * bar maximum and starts a ProgressUpdater. Code 600 shows a percentage and, at completion, closes
 * the dialog and opens the file; 800 shows a toast. It reads and writes the fragment's fields
 * directly, so the dialog views must exist first.
 */
package com.allavel.newindex.channel;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class TabHomeHandler extends Handler {
    final TabHomeFragment fragment;
    
    TabHomeHandler(TabHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what){
            case 500: //开始下载
                // The guard compares the previous progress with the previous total, before
                // totalSize is replaced by arg1.
                if(this.fragment.progress <= this.fragment.totalSize){
                    this.fragment.statusText.setText("开始下载");
                    this.fragment.statusText.setTextColor(Color.WHITE);
                    
                    this.fragment.totalSize = msg.arg1;
                    this.fragment.progressBar.setMax(this.fragment.totalSize);
                  
                    //显示下载进度
                    ProgressUpdater mProgressUpdater = new ProgressUpdater(this);
                    mProgressUpdater.start();
                }
                break;
            case 600: //在更新进度
                this.fragment.progress = msg.arg1;
                
                if (this.fragment.progress < this.fragment.totalSize) {
                    // For example, 512 of 2048 gives 0.25, shown as "25%".
                    double scale = (double) this.fragment.progress / (double) this.fragment.totalSize;
                    this.fragment.progressText.setText((int) (scale * 100) + "%");
                }else if (this.fragment.progress == this.fragment.totalSize) {
                    this.fragment.statusText.setText("下载完成");
                    this.fragment.progressText.setText("100%");
                    
                    this.fragment.downloadDialog.dismiss();
                    File installFile = (File) msg.obj;
                    this.fragment.openFile(installFile); //打开文件
                }
                break;
            case 800: //路径 出错
                Toast.makeText(this.fragment.getActivity(), "下载路径出错", Toast.LENGTH_SHORT).show();
                break;
            case 700: //准备下载
                this.fragment.statusText.setText("准备下载");
                this.fragment.statusText.setTextColor(Color.WHITE);
                break;
        }
        
        super.handleMessage(msg);
    }
}
