/*
 * Tracks removable media mounts and removals and records their paths through UsbPathUtil. On eject
 * or bad removal, the path is removed. On mount, the path is saved unless it equals the primary
 * external storage directory. In every one of these cases, a static Handler.Callback, if set,
 * receives a Message with what=0 and the path as obj. Other actions are ignored.
 */
package com.allavel.vodapp4tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.allavel.common.Logger;
import com.allavel.common.util.UsbPathUtil;

import java.io.File;

public class USBBroadCastReceiver extends BroadcastReceiver  {

	/**
	 * The callback is a single static slot shared by all receiver instances; a later setCallback
	 * replaces the earlier one. It is called directly inside onReceive rather than posted to a
	 * queue.
	 */
	public static Handler.Callback callback = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// A broadcast without data throws here. The catch below swallows the exception, so
			// that broadcast is skipped entirely.
			String path = intent.getData().getPath();
			Logger.log("USBBroadCastReceiver", "action=" + action);
			Logger.log("USBBroadCastReceiver", "path=" + path);
			if (action.equals(Intent.ACTION_MEDIA_EJECT) 
					||action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) { // usb弹出
	        	UsbPathUtil.removeUsbPath(context, path);
	        	if (callback != null) {
	        		Message msg = new Message();
	        		msg.obj = path;
	        		msg.what = 0;
	        		callback.handleMessage(msg);
	        	}//if
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) { // usb插入
				String externalPath = "";
				// When primary storage is mounted, a path equal to its directory is not saved; for
				// example, a path "/storage/usb0" against "/storage/emulated/0" is saved. When
				// primary storage is not mounted, every mounted path is saved.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
		        	File f = Environment.getExternalStorageDirectory(); 
		        	externalPath = f.getAbsolutePath(); 
		        	if (externalPath != null && path != null && !externalPath.equals(path)) {
		        		UsbPathUtil.saveUsbPath(context, path);
		        	}//if	        	
		        } else {
		        	UsbPathUtil.saveUsbPath(context, path);
		        }//if
		        // The callback fires on a mount even when the path was not saved because it
		        // matched primary storage.
		        if (callback != null) {
	        		Message msg = new Message();
	        		msg.obj = path;
	        		msg.what = 0;
	        		callback.handleMessage(msg);
	        	}//if
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void setCallback(Handler.Callback callback) {
		USBBroadCastReceiver.callback = callback;
	}

}
