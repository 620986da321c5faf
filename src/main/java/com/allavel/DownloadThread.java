/*
 * Downloads a URL into the external storage's kuaishou/download folder from its own looper thread
 * and reports to a handler supplied by the caller. run prepares the looper and creates a
 * DownloadHandler, so getHandler returns null until run has started. download posts the content
 * length as message 500 and each written chunk as 600, with the running byte count and the file.
 * It posts 800 for a malformed URL and 700 for other I/O errors. Setting stopped ends the copy
 * loop.
 */
package com.allavel;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadThread extends Thread {
	public boolean stopped = false;
	public boolean resume = false;
	
	private int downloaded = 0;
	private int totalLength = 0;
	
	public boolean busy = false;
	private boolean started = false;
	
	private File downloadFile;
	
	private Handler handler;
	private Handler callbackHandler;
	
	public DownloadThread(Handler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

    public static String getFileName(String url) 
    {   
	    String filename = null; 
	
	    int start=url.lastIndexOf("/"); 
	    int end=url.lastIndexOf("."); 
	    if(start!=-1 && end!=-1) 
	    { 
	        filename=url.substring(start+1,url.length()); 
	        return filename;    
	    } 
	    else 
	    { 
	        return null;  
	    }  
    } 
	
	public final synchronized Handler getHandler() {
		return this.handler;
	}
	
	public final void download(String downloadUrl) {
		
        try {
			URL url = new URL(downloadUrl);
			//开始链接
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			if(resume) {
				//请求从0到已知总长度的字节范围
				con.setRequestProperty("Range", "bytes=0-"+totalLength);
			} else {
				//获取文件大小
				totalLength = con.getContentLength();
				Message msg = new Message();
				msg.what = 500;
				msg.arg1 = totalLength;
				callbackHandler.sendMessage(msg);
			}
			
			InputStream stream = con.getInputStream();
			
	        String sdcard = Environment.getExternalStorageDirectory()+"";
	        String kuaishou = sdcard+"/kuaishou/download/";
	        File file = new File(kuaishou);
	        if (file.exists() == false) {
	           file.mkdirs();
	        }
	        file = new File(kuaishou+getFileName(downloadUrl));
	        downloadFile = file;
			if (file.exists() == false) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			RandomAccessFile raf = null;
			raf = new RandomAccessFile(file, "rw");
			
			// Writing always starts at offset 0, matching the count reset below.
			raf.seek(0);
			byte buffer[] = new byte[1024];
			int len=0;
			//每次下载从头计数下载量
			downloaded = 0;
			// stopped is checked before each read, so a stop takes effect after the chunk in
			// progress. Every chunk of up to 1024 bytes posts its own 600 message.
			while(!stopped && ((len=stream.read(buffer)) != -1)){
				raf.write(buffer, 0, len);
				//记录下载量
				downloaded += len;
				
				Message msg = new Message();
				msg.what = 600;
				msg.arg1 = downloaded;
				//传递下载文件
				msg.obj = downloadFile;
				busy = true;
				callbackHandler.sendMessage(msg);
			}
			// Cleared after the loop, whether it ended at end of stream or by stopped.
			busy = false;
			stream.close();
			if (raf != null) raf.close();
			con.disconnect();
			return;
			
		} catch (MalformedURLException e) {
			Message msg = new Message();
			msg.what = 800;
			callbackHandler.sendMessage(msg);
			e.printStackTrace();
		} catch (IOException e) {
			// 连接或读写失败处理
			Message msg = new Message();
			msg.what = 700;
			callbackHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		handler = new DownloadHandler(this);
		Looper.loop();
	}

}
