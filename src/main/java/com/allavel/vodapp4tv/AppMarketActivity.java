/*
 * Shows a grid of market apps and lets the user open, download and install them. The list loads on
 * a thread when the activity is created and again when the grid reaches its last row.
 * showAppInfoDialog offers to open, install or download an app, and showDownloadDialog starts a
 * download thread. downloadApk streams the file to disk and reports to downloadHandler by message
 * code. Before each chunk it checks downloadStatusMap, keyed by app id, to decide whether to
 * continue. Status text goes to uiHandler as message 14. APK file names come from the package name
 * or the app id.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.AppInfo;
import com.allavel.common.util.DateFormatter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMarketActivity extends BaseActivity
{
  /**
   * Set to this in onCreate and used as the context for the adapter, the dialogs and image loads.
   */
  public AppMarketActivity activity = null;
  RelativeLayout loadingLayout = null;
  RelativeLayout emptyLayout = null;
  View refreshButton = null;
  private KSGridView appListGrid = null;
  private ImageLoader imageLoader = null;
  AppListAdapter adapter = null;
  Dialog appInfoDialog = null;
  Dialog downloadDialog = null;
  /**
   * Download state for each app id: 26 and 28 keep downloadApk running, and an app with no entry
   * counts as 25.
   */
  Map<Long, Integer> downloadStatusMap = new HashMap<Long, Integer>();
  Handler uiHandler = new AppMarketHandler(this);
  Handler downloadHandler = new AppMarketDownloadHandler(this);

  /**
   * Builds the file name from the trimmed package name. It falls back to the app id when the name
   * is null, blank or the text "null", so an app with package "null" and id 42 gets the name "42".
   */
  final String getApkPath(AppInfo appInfo, int mode)
  {
    String packageName = appInfo.getPackageName();
    String fileName;
    if ((packageName != null) && (packageName.trim().length() > 0))
    {
      fileName = packageName.trim();
      if (fileName.equals("null"))
        fileName = "" + appInfo.getId();
    }
    else
    {
      fileName = "" + appInfo.getId();
    }
    // Mode 20 names the finished file, any other mode the "task_" file
    return mode != 20 ? getDownloadDirectory() + "task_" + fileName + ".apk" : getDownloadDirectory() + fileName + ".apk";
  }

  static void postStatusMessage(AppMarketActivity marketActivity, String text)
  {
    marketActivity.sendStatusMessage(text);
  }

  static boolean checkApkDownloaded(AppMarketActivity marketActivity, AppInfo appInfo)
  {
    return marketActivity.isApkDownloaded(appInfo);
  }

  /**
   * Takes the parent of the configured download path, adds the market folder name from resources,
   * and creates the folders whenever they are missing.
   */
  private String getDownloadDirectory()
  {
    String path = new File(AppSettings.getDownloadDirProperty()).getParent() + File.separator + getApplication().getString(R.string.ksappmarket_downloadDir);
    File directory = new File(path);
    if (!directory.exists())
      directory.mkdirs();
    return path;
  }

  /**
   * Shows a progress dialog that can't be cancelled, with its button wired to
   * AppMarketDeleteListener. If anything fails, the app's partial "task_" file is deleted.
   */
  static void showDownloadDialog(AppMarketActivity marketActivity, AppInfo appInfo)
  {
    if (appInfo != null)
    {
      try
      {
        marketActivity.downloadDialog = new Dialog(marketActivity.activity, R.style.Translucent_NoTitle);
        marketActivity.downloadDialog.setContentView(R.layout.dialog_appmarket_download);
        marketActivity.downloadDialog.setCancelable(false);
        TextView statusText = (TextView)marketActivity.downloadDialog.findViewById(R.id.status_tv);
        TextView progressText = (TextView)marketActivity.downloadDialog.findViewById(R.id.progress_tv);
        ProgressBar progressBar = (ProgressBar)marketActivity.downloadDialog.findViewById(R.id.progressbar);
        if (statusText != null)
          statusText.setText("准备下载...");
        if (progressText != null)
          progressText.setText("0%");
        if (progressBar != null)
          progressBar.setMax(100);
        Button backButton = (Button)marketActivity.downloadDialog.findViewById(R.id.doback_btn);
        if (backButton != null)
        {
          backButton.setText("后台下载");
          backButton.setText("取消");
          backButton.setOnClickListener(new AppMarketDeleteListener(marketActivity, appInfo));
        }
        marketActivity.downloadDialog.setCancelable(false);
        marketActivity.downloadDialog.setOnCancelListener(new DownloadCancelListener(marketActivity, appInfo));
        marketActivity.downloadDialog.show();
        // An app still downloading (status 26) gets its dialog back, not a second download
        if (!Integer.valueOf(26).equals(marketActivity.downloadStatusMap.get(appInfo.getId())))
          new ApkDownloadThread(marketActivity, appInfo).start();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        try
        {
          File file = new File(marketActivity.getApkPath(appInfo, 26));
          if (file.isFile())
            file.delete();
        }
        catch (Exception deleteException)
        {
          deleteException.printStackTrace();
        }
      }
    }
  }

  /**
   * Handler messages run on the thread that created uiHandler, which is the thread that built the
   * activity, so this can be called from download or load threads.
   */
  private void sendStatusMessage(String text)
  {
    Message message = this.uiHandler.obtainMessage();
    message.what = 14;
    message.obj = text;
    message.sendToTarget();
  }

  /**
   * Only the finished file counts: a partial "task_" file returns false.
   */
  private boolean isApkDownloaded(AppInfo appInfo)
  {
    return new File(getApkPath(appInfo, 20)).exists();
  }

  /**
   * Opens the finished APK in the package installer with a VIEW intent. Flag 268435456 is
   * FLAG_ACTIVITY_NEW_TASK. If the launch fails, the file is deleted, so isApkDownloaded reports
   * false afterwards.
   */
  static void installApk(AppMarketActivity marketActivity, AppInfo appInfo)
  {
    try
    {
      String path = marketActivity.getApkPath(appInfo, 20);
      Intent intent = new Intent();
      intent.addFlags(268435456);
      intent.setAction("android.intent.action.VIEW");
      intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
      marketActivity.startActivity(intent);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      try
      {
        File file = new File(marketActivity.getApkPath(appInfo, 20));
        if (file.isFile())
          file.delete();
      }
      catch (Exception deleteException)
      {
        deleteException.printStackTrace();
      }
    }
  }

  /**
   * Flag 1 is GET_ACTIVITIES. A null or blank package name, or a NameNotFoundException, means the
   * app is not installed.
   */
  private boolean isAppInstalled(AppInfo appInfo)
  {
    boolean installed = false;
    String packageName = appInfo.getPackageName();
    if ((packageName != null) && (packageName.trim().length() != 0))
    {
      PackageManager packageManager = getPackageManager();
      try
      {
        if (packageManager.getPackageInfo(packageName, 1) != null)
          installed = true;
      }
      catch (PackageManager.NameNotFoundException notFoundException)
      {
        // not installed
      }
    }
    return installed;
  }

  /**
   * Fills the dialog from the app record. Fields that are null, blank or the text "null" show
   * "--", "未知" or nothing, and the update time is parsed and formatted again as yyyy-MM-dd. Any
   * exception is printed, and the dialog may then stay hidden.
   */
  public final void showAppInfoDialog(AppInfo appInfo)
  {
    if (appInfo != null)
    {
      try
      {
        boolean installed = isAppInstalled(appInfo);
        this.appInfoDialog = new Dialog(this.activity, R.style.Translucent_NoTitle);
        this.appInfoDialog.setContentView(R.layout.dialog_appmarket_appinfo);
        TextView nameText = (TextView)this.appInfoDialog.findViewById(R.id.appname_tv);
        TextView versionText = (TextView)this.appInfoDialog.findViewById(R.id.appversion_tv);
        TextView fileSizeText = (TextView)this.appInfoDialog.findViewById(R.id.appfilesize_tv);
        TextView updateTimeText = (TextView)this.appInfoDialog.findViewById(R.id.appupdatetime_tv);
        TextView categoryText = (TextView)this.appInfoDialog.findViewById(R.id.appcategory_tv);
        TextView descriptionText = (TextView)this.appInfoDialog.findViewById(R.id.appdes_tv);
        Button actionButton = (Button)this.appInfoDialog.findViewById(R.id.app_download_btn);
        ImageView logoImage = (ImageView)this.appInfoDialog.findViewById(R.id.applogo_img);
        if (nameText != null)
        {
          String name = appInfo.getName();
          nameText.setText((name == null) || (name.trim().length() == 0) || (name.trim().equals("null")) ? "--" : name);
        }
        if (versionText != null)
        {
          String version = appInfo.getVersionName();
          if ((version == null) || (version.trim().length() == 0))
            appInfo.getVersionCode();
          versionText.setText((version == null) || (version.trim().equals("0")) || (version.trim().equals("null")) ? "未知" : version);
        }
        if (fileSizeText != null)
        {
          String fileSize = appInfo.getFileSize();
          fileSizeText.setText((fileSize == null) || (fileSize.trim().length() == 0) || (fileSize.trim().equals("null")) ? "未知" : fileSize);
        }
        if (updateTimeText != null)
        {
          String updateTime = appInfo.getUpdateTime();
          updateTimeText.setText((updateTime != null) && (updateTime.trim().length() != 0) && (!updateTime.trim().equals("null")) ? DateFormatter.format(DateFormatter.parse(updateTime, "yyyy-MM-dd"), "yyyy-MM-dd") : "未知");
        }
        if (categoryText != null)
        {
          String category = appInfo.getCategories();
          categoryText.setText((category == null) || (category.trim().length() == 0) || (category.trim().equals("null")) ? "--" : category);
        }
        if (descriptionText != null)
        {
          String description = appInfo.getDescription();
          descriptionText.setText((description == null) || (description.trim().length() == 0) || (description.trim().equals("null")) ? "" : description);
        }
        // The label becomes open when installed, install when the finished APK exists, and
        // download now otherwise. The listener is told whether the app is installed.
        if (actionButton != null)
        {
          if (installed)
          {
            actionButton.setText("打开");
          }
          else
          {
            actionButton.setText("立即下载");
            if (isApkDownloaded(appInfo))
              actionButton.setText("安装");
          }
          actionButton.setOnClickListener(new DownloadClickListener(this, installed, appInfo));
        }
        if (logoImage != null)
        {
          Drawable drawable = this.imageLoader.loadDrawable(this.activity, appInfo.getImage(), getResources().getDrawable(R.drawable.ksapp_market_apk), new AppLogoCallback(this, logoImage));
          if (drawable != null)
            logoImage.setImageDrawable(drawable);
        }
        this.appInfoDialog.show();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
  }

  /**
   * Nothing happens when the package has no launch intent. A null or blank name posts a status
   * message instead.
   */
  public final void launchApp(String packageName)
  {
    try
    {
      if ((packageName != null) && (packageName.trim().length() != 0))
      {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null)
          startActivity(launchIntent);
      }
      else
      {
        sendStatusMessage("packagename is null");
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Runs on the calling thread and writes the URL's content to filePath in 1 KB chunks. It throws
   * when the server gives no positive content length, because progress is reported as a share of a
   * known total. Reading the status before every chunk means a status change or removal stops the
   * download within one chunk.
   */
  public final void downloadApk(String url, String filePath, AppInfo appInfo)
    throws Exception
  {
    // Message 17 is sent before connecting, so it goes out even when the connection then fails.
    this.downloadHandler.sendEmptyMessage(17);
    String fullUrl = url;
    if (!fullUrl.startsWith("http://"))
      fullUrl = "http://" + fullUrl;
    URLConnection connection = new URL(fullUrl).openConnection();
    connection.connect();
    InputStream inputStream = connection.getInputStream();
    int contentLength = connection.getContentLength();
    if (contentLength <= 0)
      throw new RuntimeException("无法获知文件大小 ");
    if (inputStream != null)
    {
      FileOutputStream outputStream = new FileOutputStream(filePath);
      byte[] buffer = new byte[1024];
      int downloaded = 0;
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
        {
          Message doneMessage = this.downloadHandler.obtainMessage();
          doneMessage.obj = appInfo;
          doneMessage.what = 20;
          doneMessage.sendToTarget();
          try
          {
            inputStream.close();
            outputStream.close();
            return;
          }
          catch (Exception closeException)
          {
            return;
          }
        }
        int status;
        if (this.downloadStatusMap.containsKey(appInfo.getId()))
          status = this.downloadStatusMap.get(appInfo.getId()).intValue();
        else
          status = 25;
        Logger.debug("AppMarketActivity", "downloadKSAppMap status = " + status);
        // Only statuses 26 and 28 keep the download going
        if ((status != 26) && (status != 28))
        {
          if (this.downloadStatusMap.containsKey(appInfo.getId()))
            this.downloadStatusMap.remove(Long.valueOf(appInfo.getId()));
          try
          {
            inputStream.close();
            outputStream.close();
          }
          catch (Exception closeException)
          {
            // ignored, the download is stopped anyway
          }
          return;
        }
        // Example: status 26 with a 3000-byte file read as 1024, 1024 and 952 bytes. Each pass
        // sends 24 with the count before the write, then 19 with 1024, 2048 and 3000 against 3000.
        // Status 28 writes the file without any progress messages.
        if ((status == 26) && (contentLength > 0))
        {
          Message startMessage = this.downloadHandler.obtainMessage();
          startMessage.obj = appInfo;
          startMessage.arg1 = downloaded;
          startMessage.arg2 = contentLength;
          startMessage.what = 24;
          startMessage.sendToTarget();
        }
        outputStream.write(buffer, 0, read);
        downloaded += read;
        if (status == 26)
        {
          Message progressMessage = this.downloadHandler.obtainMessage();
          progressMessage.obj = appInfo;
          progressMessage.arg1 = downloaded;
          progressMessage.arg2 = contentLength;
          progressMessage.what = 19;
          progressMessage.sendToTarget();
        }
      }
    }
    // Reached only when the connection gives no input stream: message 22 is sent and no file is
    // written.
    this.downloadHandler.sendEmptyMessage(22);
  }

  /**
   * Each call starts a new AppMarketLoadThread, and firstLoad is passed through unchanged.
   */
  public final void loadAppList(boolean firstLoad)
  {
    new AppMarketLoadThread(this, firstLoad).start();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.appmarket_activity);
    // activity must be set before the adapter is built with it as context, and the grid is fully
    // wired before loadAppList starts filling the adapter.
    this.activity = this;
    try
    {
      // Analytics failures are caught so they can't stop the screen from being set up.
      MobclickAgent.onEvent(this, "channel_btn_click", "yingyongtuijian");
      MobclickAgent.onEvent(this, "setting_btn_click", "appmarket");
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    this.loadingLayout = ((RelativeLayout)findViewById(R.id.loading_rl));
    this.emptyLayout = ((RelativeLayout)findViewById(R.id.result_null_rl));
    this.refreshButton = findViewById(R.id.refresh_btn);
    this.appListGrid = ((KSGridView)findViewById(R.id.main_applist_gv));
    this.appListGrid.setNextFocuseLeftUp(true);
    this.appListGrid.setNextFocuseRightDown(true);
    this.imageLoader = ImageLoader.getInstance();
    this.adapter = new AppListAdapter(this.activity, R.layout.appmarket_row, new ArrayList<AppInfo>());
    this.appListGrid.setAdapter(this.adapter);
    this.appListGrid.setOnItemClickListener(new AppMarketItemClickListener(this));
    this.appListGrid.setOnItemLongClickListener(new AppMarketItemLongClickListener(this));
    loadAppList(true);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // With the map empty, a download loop still running reads status 25 at its next chunk and
    // stops.
    this.downloadStatusMap.clear();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    applyBackground();
  }

  /**
   * Holds the list it was built with as items, and getItem and getView read from that list.
   */
  final class AppListAdapter extends ArrayAdapter
  {
    private List<AppInfo> items = null;
    // row count at which the next page was last requested
    int requestedCount = -1;

    public AppListAdapter(Context context, int resource, List<AppInfo> appList)
    {
      super(context, resource, appList);
      this.items = appList;
    }

    @Override
    public final void clear()
    {
      // Resetting to -1 means the new list's last row can request a page again.
      this.requestedCount = -1;
      this.items.clear();
      super.clear();
    }

    @Override
    public final Object getItem(int position)
    {
      return (AppInfo)this.items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null)
        convertView = ((LayoutInflater)AppMarketActivity.this.getSystemService("layout_inflater")).inflate(R.layout.appmarket_row, null);
      AppInfo appInfo = this.items.get(position);
      if (appInfo != null)
      {
        ((ImageView)convertView.findViewById(R.id.applogo_bg_iv)).setImageResource(R.drawable.appmarket_row_default);
        ImageView logoImage = (ImageView)convertView.findViewById(R.id.applogo_iv);
        // Logos load only for items with status 1 whose type is not 1. Other rows show only the
        // default background image.
        if ((logoImage != null) && (appInfo.getStatus() == 1) && (appInfo.getType() != 1))
        {
          Drawable drawable = AppMarketActivity.this.imageLoader.loadDrawable(AppMarketActivity.this.activity, appInfo.getImage(), AppMarketActivity.this.getResources().getDrawable(R.drawable.ksapp_market_apk), new AppLogoCallback(this, logoImage));
          if (drawable != null)
            logoImage.setImageDrawable(drawable);
        }
        TextView nameText = (TextView)convertView.findViewById(R.id.appname_tv);
        if (nameText != null)
          nameText.setText(appInfo.getName());
      }
      // Reaching the last row triggers another load, once for each row count
      if (position == getCount() - 1 && getCount() != this.requestedCount)
      {
        // Example: with 20 rows, showing row 19 stores 20 and loads more. Showing row 19 again
        // does nothing until the count changes, for example to 40.
        this.requestedCount = getCount();
        AppMarketActivity.this.loadAppList(false);
      }
      return convertView;
    }
  }
}
