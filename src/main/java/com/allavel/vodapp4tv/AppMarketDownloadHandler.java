/*
 * Handles download messages on the activity's handler. It updates the download dialog's status
 * text, percent text and progress bar, and when a download finishes it moves the downloaded file
 * and starts the install. Codes 24 and 19 work as a pair: 24 sets the bar's maximum from arg2, and
 * 19 sets the bar's progress from arg1 and shows arg1 as a percentage of arg2. The failure codes
 * 21 and 22 only post a status message through the activity.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.model.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class AppMarketDownloadHandler extends Handler {
	final AppMarketActivity activity;
	
	AppMarketDownloadHandler(AppMarketActivity paramAppMarketActivity){
		activity = paramAppMarketActivity;
	}
	 @Override
	 public final void handleMessage(Message paramMessage)
	  {
	    super.handleMessage(paramMessage);
	    TextView localTextView1 = null;
	    TextView localTextView2 = null;
	    ProgressBar localProgressBar = null;
	    
	    // The three dialog views are looked up again for every message. With no dialog they all
	    // stay null, so each case skips its view updates, but case 20 still renames the file and
	    // installs it.
	    if (this.activity.downloadDialog != null)
	    {
	      localTextView1 = (TextView)this.activity.downloadDialog.findViewById(R.id.status_tv);
	      localTextView2 = (TextView)this.activity.downloadDialog.findViewById(R.id.progress_tv);
	      localProgressBar = (ProgressBar)this.activity.downloadDialog.findViewById(R.id.progressbar);
	    }
	    switch (paramMessage.what)
	    {
	    case 17:
	      if (localTextView1 != null)
	        localTextView1.setText("开始下载...");
	      if (localTextView2 != null)
	        localTextView2.setText("0%");
	      break;
	    case 19:
	      if (localTextView1 != null)
	        localTextView1.setText("正在下载...");
	      int i = paramMessage.arg1;
	      int j = paramMessage.arg2;
	      if (localProgressBar != null)
	        localProgressBar.setProgress(i);
	      // Percent from bytes done (arg1) over total (arg2); a total of 0 or less shows 0%.
	      // Example: 512 of 2048 gives 25. The product is taken in long.
	      int k = j <= 0 ? 0 : (int) (i * 100L / j);
	      if (localTextView2 != null)
	        localTextView2.setText(k + "%");
	      break;
	    case 20:
	      try
	      {
	        AppInfo localAppInfo = (AppInfo)paramMessage.obj;
	        if (localAppInfo != null)
	        {
	          // Renames the file at the path getApkPath builds with code 26 to the path it builds
	          // with code 20, before installApk runs.
	          new File(this.activity.getApkPath(localAppInfo, 26)).renameTo(new File(this.activity.getApkPath(localAppInfo, 20)));
	          if (this.activity.downloadStatusMap.containsKey(localAppInfo.getId()))
	          {
	            // The dialog stays open only when this id's recorded status is 28. The map entry
	            // is removed after the install, so a repeated completion message for the same id
	            // does not install again.
	            if ((this.activity.downloadStatusMap.get(localAppInfo.getId()).intValue() != 28) && (this.activity.downloadDialog != null))
	              this.activity.downloadDialog.dismiss();
	            AppMarketActivity.installApk(this.activity, localAppInfo);
	            this.activity.downloadStatusMap.remove(localAppInfo.getId());
	          }
	          try
	          {
	            // Analytics failures have their own catch, so they cannot reach the outer handler
	            // after the install has already run.
	            MobclickAgent.onEvent(this.activity.activity, "appmarket_app_download", localAppInfo.getId() + "_" + localAppInfo.getName());
	          }
	          catch (Exception localException)
	          {
	            localException.printStackTrace();
	          }
	        }
	      }
	      catch (Exception localException1)
	      {
	        localException1.printStackTrace();
	      }
	      break;
	    case 21:
	      AppMarketActivity.postStatusMessage(this.activity, "下载失败，请检查您的存储状态和网络链接");
	      break;
	    case 22:
	      AppMarketActivity.postStatusMessage(this.activity, this.activity.getResources().getString(R.string.network_problem));
	      break;
	    case 24:
	      if (localProgressBar != null)
	        localProgressBar.setMax(paramMessage.arg2);
	      break;
	    default:
	      break;
	    }
	  }
}
