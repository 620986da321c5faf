/*
 * Runs a background service that polls on a timer and turns pushed video messages into download
 * tasks. onCreate reads the poll delay, fetches the activation token and the stored uuid, then
 * starts and binds DownloadService through DownloadServiceConnection. startDownload resolves a
 * message's play URL into media URLs, builds a DownloadTask and hands it to the bound service.
 * Each outcome is reported as text to messageHandler. parseMessages turns a JSON array into
 * PushMessage objects.
 */
package com.allavel.vodapp4tv;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppSettings;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.StringUtil;
import com.allavel.push.PushMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送Service
 */
public class PushService extends Service {
	Context context = null;
	Handler handler = new Handler();
	/**
	 * Poll delay, read in seconds with 5 as the fallback passed to parseNumber, then multiplied by
	 * 1000 in onCreate; for example, 5 becomes 5000 ms.
	 */
	int delayTime = 5;
	String uuid = "";
	String token = "";
	/**
	 * Null until the connection supplies it; startDownload creates no task while it is null.
	 */
	DownloadService downloadService = null;
	private ServiceConnection connection = null;
	private boolean bound = false;
	private final int bindFlags = BIND_AUTO_CREATE;
	/**
	 * Static, so play URLs accepted by startDownload stay listed across service instances for the
	 * life of the process.
	 */
	private static List<String> submittedUrls = new ArrayList<String>();

	Handler messageHandler = new PushMessageHandler(this);

	Runnable pollTask = new PushPollRunnable(this);

	// get app active info token
	final String getToken() {
		// Returns the "token" field of the activation info, or an empty string when the info is
		// null or lacks that key.
		JSONObject jobject = AppActiveUtil.getActiveInfo(context);
		String token = "";
		if (jobject != null) {
			try {
				token = jobject.getString("token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return token;
	}

	// get uuid info from disk
	private static String readUuid(Context context) {
		// The file sits beside the download directory, e.g. /x/data/Download gives
		// /x/data/.system/Runtime.dat, and is read as Java properties. The result is null when the
		// file is missing, unreadable or has no "uuid".
		if (AppSettings.getDownloadDirProperty() == null) {
			AppSettings.initDownloadDir(context);
		}
		String uuid = null;
		String dataHomePath = (new File(
				AppSettings.getDownloadDirProperty()))
				.getParent();
		String systemDirPath = dataHomePath + "/.system";
		String systemDataFilePath = systemDirPath + "/Runtime.dat";
		File systemDataFile = new File(systemDataFilePath);
		if (systemDataFile.exists()) {
			Properties properties = new Properties();
			FileInputStream in;
			try {
				in = new FileInputStream(systemDataFile);
				properties.load(in);
				in.close();
				uuid = (String) properties.get("uuid");
				return uuid;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List<PushMessage> parseMessages(String jsonString) {
		// Returns null for blank input or an array that fails to parse. Every key read below is
		// required, so a missing one ends parsing and returns the messages collected up to that
		// element.
		if (jsonString == null || jsonString.trim().length() == 0)
			return null;
		List<PushMessage> pushMsg = null;
		JSONArray jarray;
		try {
			jarray = new JSONArray(jsonString);
			pushMsg = new ArrayList<PushMessage>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = (JSONObject) jarray.get(i);
				PushMessage pushMessage = new PushMessage();
				pushMessage.setVideoType(obj.getInt("videoType"));
				pushMessage.setVideoName(obj.getString("videoName"));
				pushMessage.setPlayUrl(obj.getString("playUrl"));
				pushMessage.setType(obj.getInt("type"));
				pushMessage.setFromUsername(obj.getString("fromUsername"));
				pushMessage.setAssetId(obj.getString("assetid"));
				pushMessage.setAssetType(obj.getString("assettype"));
				pushMessage.setItemId(obj.getString("itemid"));
				pushMessage.setIdx(obj.getString("idx"));
				pushMessage.setShowTime(obj.getString("showtime"));
				pushMsg.add(pushMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pushMsg;
	}

	private static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 30 running services and compares their full class names.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	private void postMessage(String message) {
		// Message.obtain takes a pooled message; what = 1 carries the text in obj for
		// messageHandler.
		Message msg = Message.obtain(messageHandler);
		msg.what = 1;
		msg.obj = message;
		msg.sendToTarget();
	}

	public final void startDownload(PushMessage message) {
		try {
			Logger.log("PushService","start download videoName = "+ message.getVideoName());
			Logger.log("PushService","start download content.getPlayUrl() = "+ message.getPlayUrl());

			// A result with no media URLs counts as failure and is reported as a retry message.
			VideoInfo videoUrl = FlvInfoFetcher.fetchFlvInfo(message.getPlayUrl(),getApplication(), message.getVideoType());

			if (videoUrl != null
					&& (videoUrl.getUrls() != null && videoUrl.getUrls().size() > 0)) {
				Logger.log("PushService",
						"videoUrl.getMediaFileList().size = "
								+ videoUrl.getUrls().size());
				// The URL is recorded as soon as media URLs exist, before the service and referer
				// checks below.
				submittedUrls.add(message.getPlayUrl());
				String localFilePath = videoUrl.getLocalFilePath();
				int videoType = message.getVideoType();
				String videoRefererPage = message.getPlayUrl();
				// Numeric fields become 0 when they don't parse, and curtime becomes empty.
				long assetId = StringUtil
						.parseNumber(message.getAssetId(), 0);
				int assetSet = StringUtil
						.parseNumber(message.getIdx(),0);
				long resourceform = StringUtil.parseNumber(
						message.getResourceForm(), 0);
				long submittime = StringUtil.parseNumber(
						message.getSubmitTime(), 0);
				String curtime = StringUtil.defaultIfEmpty(
						message.getCurTime(), "");

				if (downloadService != null && videoRefererPage != null) {
					downloadService.loadTasks();
					DownloadTask task = new DownloadTask();
					task.setVideoName(message.getVideoName());
					task.setVideoType(videoType);
					task.setRefererPage(videoRefererPage);
					task.setFileType(videoUrl.getFileType());
					task.setLocalFilePath(localFilePath);
					task.setAssetId(assetId);
					task.setIdx(assetSet);
					task.setResourceForm(resourceform);
					task.setSubmitTime(submittime);
					task.setCurTime(curtime);
					task.setShowtime(message.getShowTime());
					downloadService.startTask(task);
					postMessage("建立下载任务-" + message.getVideoName());
					Logger.log("PushService","create download task is " + message.getVideoName());
				} else {
					if (downloadService == null) {
						Logger.log("PushService",
								"cannot handle intent: downloadService is null.");
						postMessage("DownloadService is null.");
					} else {
						Logger.log("PushService",
								"cannot handle intent: refererPage is null.");
						postMessage("refererPage is null.");
					}

				}
			} else {
				postMessage("视频下载地址获取失败，请重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	/**
	 * onBind returns this empty LocalBinder, which gives clients no methods.
	 */
	private final IBinder binder = new LocalBinder();

	public final class LocalBinder extends Binder {

	}

	@Override
	public void onCreate() {
		this.context = this;
		Logger.log("PushService", "This PushService onCreate");
		delayTime = StringUtil.parseNumber(
				getString(R.string.pushservice_delaytime), delayTime);
		delayTime = delayTime * 1000;

		// init token
		token = getToken();

		// default poll start.
		handler.postDelayed(pollTask, delayTime);

		if (uuid == null || uuid.trim().length() == 0) {
			uuid = readUuid(this.context);
		}

		if (connection == null) {
			connection = new DownloadServiceConnection(this);
		}
		Intent serviceIntent = new Intent(this, DownloadService.class);
		// The service is both started and bound, so DownloadService keeps running after this
		// service unbinds.
		startService(serviceIntent);

		// bind the download service connection
		Intent bindIntent = new Intent(this, DownloadService.class);
		if(this.bindService(bindIntent, connection, bindFlags)){
			Logger.log("PushService", "succeeding in binding service");
		} else {
			Logger.log("PushService", "failed in binding service");
		}
		bound = true;

		super.onCreate();
	}

	@Override
	public void onDestroy() {

		// The flag keeps unbindService from being called twice for the same connection.
		if (bound) {
			unbindService(connection);
			bound = false;
		}

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// When the running-services list contains this class under the app package, onStart
		// returns early, posting no poll and skipping super.onStart.
		if (isServiceRunning(this, getPackageName() + ".PushService") == true) {
			Logger.log("PushService", "This PushService is run");
			return;
		}
		handler.postDelayed(pollTask, delayTime);
		super.onStart(intent, startId);
	}
}
