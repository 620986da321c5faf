/*
 * Runs as a bound, sticky background service that keeps every download task, decides which ones
 * run, and persists them as ".task" property files. onCreate prepares the download and media
 * directories and looks up the foreground APIs by reflection; loadTasks then rebuilds tasks from
 * the task files once, first moving them off "/data" storage when external storage or a writable
 * flash mount is found. New and restored tasks go through addTask, which enforces a unique task
 * key and the MAX_DOWNLOADS cap and then starts, queues or just saves each task. Slots freed
 * through removeActiveTask are refilled by promoteQueuedTasks, and user-facing text is posted to
 * the handler through showMessage.
 */
package com.allavel.vodapp4tv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.MediaDownloadTask;
import com.allavel.common.StorageUtil;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.util.FileSizeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DownloadService extends Service {
	static String TAG = "DownloadService";
	/**
	 * Shared loading state: STATUS_NONE until loadTasks begins, STATUS_INITIALIZING while it
	 * restores task files, STATUS_READY afterwards; loadTasks proceeds only from STATUS_NONE.
	 */
	public static int serviceStatus = 0;
	public static int STATUS_NONE = 0;
	public static int STATUS_INITIALIZING = 1;
	public static int STATUS_READY = 2;
	/**
	 * Cap on the size of allTasks; addTask rejects further tasks with a message once it is
	 * reached.
	 */
	public static int MAX_DOWNLOADS = 200;

	/**
	 * Parameter signatures for the reflective lookup of setForeground, startForeground and
	 * stopForeground, so the service runs on platforms exposing either pair.
	 */
	private static final Class<?>[] SIG_SET_FOREGROUND = new Class[] {boolean.class};
	private static final Class<?>[] SIG_START_FOREGROUND = new Class[] {int.class, Notification.class};
	private static final Class<?>[] SIG_STOP_FOREGROUND = new Class[] {boolean.class};

	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;

	/**
	 * Argument arrays reused for every reflective call and refilled just before each one.
	 */
	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];

	private File downloadDir = null;
	private File mediaFileDir = null;
	/**
	 * allTasks holds every known task, newest at index 0; activeTasks and queuedTasks hold the
	 * running and the waiting subsets.
	 */
	ArrayList<MediaDownloadTask> allTasks = new ArrayList<MediaDownloadTask>();
	ArrayList<MediaDownloadTask> activeTasks = new ArrayList<MediaDownloadTask>();
	ArrayList<MediaDownloadTask> queuedTasks = new ArrayList<MediaDownloadTask>();
	/**
	 * One entry per task key; a present key is what addTask rejects as a duplicate, and deleteTask
	 * removes it. Weak references let registered listeners be collected.
	 */
	HashMap<String, ArrayList<WeakReference<TaskCallback>>> callbacksByKey = 
		new HashMap<String, ArrayList<WeakReference<TaskCallback>>>();
	/**
	 * Passed as allowQueue for restored tasks whose status is not -1; while false, those tasks are
	 * only saved on load, not started or queued.
	 */
	private boolean resumeOnInit = false;
	NotificationManager notificationManager = null;
	HashMap<Long, RemoteViews> notificationViews = new HashMap<Long, RemoteViews>();

	final long FOREGROUND_NOTIFICATION_ID = 1L;

	@Override
	public IBinder onBind(Intent intent) {
		// Clients get the service object itself through LocalBinder.getService and call its
		// methods directly in the same process.
		return binder;
	}

	public final class LocalBinder extends Binder {
		public final DownloadService getService() {
			return DownloadService.this;
		}
	}


	private final IBinder binder = new LocalBinder();

	@Override
	public void onCreate() {
		// Directory properties are prepared first because both File fields below are built from
		// them.
		AppSettings.initDownloadDir(this);
		AppSettings.setMediaFileDir(this, null);
		Logger.log(TAG,"----downloadDir is " + AppSettings.getDownloadDirProperty());
		Logger.log(TAG,"----mediaFileDir is " + AppSettings.getMediaFileDirProperty());
		downloadDir = new File(AppSettings.getDownloadDirProperty());
		mediaFileDir = new File(AppSettings.getMediaFileDirProperty());
		// Missing directories are created; a failed mkdirs is only logged, while an exception also
		// posts a suggestion message.
		try {
			if(!downloadDir.exists()) {
				if(!downloadDir.mkdirs()){
					Logger.log(TAG,"creating " + downloadDir.getAbsolutePath() + "fails.");
				} else {
					Logger.log(TAG,"creating " + downloadDir.getAbsolutePath() + "succeeds.");
				}	
			} else {
				Logger.log(TAG,"downloadDir exists: " + downloadDir.getAbsolutePath());
			}

			if(!mediaFileDir.exists()) {
				if(!mediaFileDir.mkdirs()){
					Logger.log(TAG,"creating " + mediaFileDir.getAbsolutePath() + "fails.");
				} else {
					Logger.log(TAG,"creating " + mediaFileDir.getAbsolutePath() + "succeeds.");
				}
			} else {
				Logger.log(TAG,"mediaFileDir exists: " + mediaFileDir.getAbsolutePath());
			}

		} catch (Exception e) {
			e.printStackTrace();
			showMessage(getString(R.string.download_service_error_suggestion));
		}
		Logger.log(TAG,"downloadService is created");
		serviceStatus = STATUS_NONE;
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		// If startForeground and stopForeground are not found, both become null and the code falls
		// back to setForeground.
		try {
			startForegroundMethod = getClass().getMethod("startForeground", SIG_START_FOREGROUND);
			stopForegroundMethod = getClass().getMethod("stopForeground", SIG_STOP_FOREGROUND);
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
		}
		// Lacking setForeground is acceptable when startForeground exists; with neither, creation
		// fails with an exception.
		try {
			setForegroundMethod = getClass().getMethod("setForeground", SIG_SET_FOREGROUND);
		} catch (NoSuchMethodException e) {
			if (startForegroundMethod != null) {
				return;
			}
			throw new IllegalStateException(
			"OS doesn't have Service.startForeground OR Service.setForeground!");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log(TAG, "Received start id " + startId + ": " + intent);
		// Keep running until explicitly stopped.
		return START_STICKY;
	}

	private void showMessage(String msg) {
		// The handler receives the text in obj, with what left at 0.
		Message m = Message.obtain(handler);
		m.obj = msg;
		m.sendToTarget();
	}

	/**
	 * Failures of the reflected call are logged and swallowed, so callers continue as if it had
	 * succeeded.
	 */
	private void invokeSafely(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			Logger.error("ApiDemos", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Logger.error("ApiDemos", "Unable to invoke method", e);
		}
	}

	public final void startForegroundNotice() {
		// Acts only when exactly one task is active; calls with zero or several active tasks do
		// nothing.
		if (activeTasks.size() == 1) {
			CharSequence text = getString(R.string.app_name) + getString(R.string.service_is_running);
			int icon = getApplicationInfo().icon;
			Notification notification = new Notification(icon, text, System.currentTimeMillis());
			notification.icon = icon;
			notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DownloadServiceActivity.class), 0);
			notification.setLatestEventInfo(this, text, text, notification.contentIntent);

			// With startForeground the platform posts the notice; otherwise setForeground(true) is
			// called and the notice is posted by hand under the same id.
			if (startForegroundMethod != null) {
				startForegroundArgs[0] = Integer.valueOf((int) FOREGROUND_NOTIFICATION_ID);
				startForegroundArgs[1] = notification;
				invokeSafely(startForegroundMethod, startForegroundArgs);
			} else {
				setForegroundArgs[0] = Boolean.TRUE;
				invokeSafely(setForegroundMethod, setForegroundArgs);
				notificationManager.notify((int) FOREGROUND_NOTIFICATION_ID, notification);
			}
		} 
	}

	final void stopForegroundMode() {
		// Mirrors the start path: stopForeground(true) also removes the notice, while the fallback
		// cancels it explicitly before clearing the foreground flag.
		if (stopForegroundMethod != null) {
			stopForegroundArgs[0] = Boolean.TRUE;
			invokeSafely(stopForegroundMethod, stopForegroundArgs);
		} else {
			notificationManager.cancel((int) FOREGROUND_NOTIFICATION_ID);
			setForegroundArgs[0] = Boolean.FALSE;
			invokeSafely(setForegroundMethod, setForegroundArgs);
		}
	}

	@Override
	public void onDestroy() {
		// Active tasks are cancelled before leaving foreground mode; queued ones are left
		// unstarted, and every notification, per-task ones included, is cleared.
		for(int i = 0; i < activeTasks.size(); i++) {
			activeTasks.get(i).cancel();
		}
		stopForegroundMode();
		Logger.log(TAG,"downloadService is destroyed");
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * Implemented by objects that want to hear about one task's changes; registered per task key
	 * through registerCallback.
	 */
	public interface TaskCallback {
		void onChanged();
	}

	//tasks
	public final void loadTasks() {
		// Makes loading one-shot: any later call returns at once, even if the first call found no
		// files.
		if ( serviceStatus != STATUS_NONE ) {
			Logger.log(TAG, "serviceStatus is not Service_STATUS_NONE.");
			return;
		} else {
			Logger.log(TAG, "serviceStatus is Service_STATUS_NONE.");
			serviceStatus = STATUS_INITIALIZING;
		}

		try {
			// Migration applies only when the download directory resolves under "/data". If
			// external storage is mounted and the directory is not already on it, files accepted
			// by TaskFileFilter are copied to its download subfolder; only after a successful copy
			// is the new root saved and downloadDir re-read. The originals are not deleted here.
			if (downloadDir.getCanonicalPath().startsWith("/data")) {
				if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
					//SDCARD存在
					try {
						String externalSDCardPath = Environment.getExternalStorageDirectory().getCanonicalPath();
						if (!downloadDir.getCanonicalPath().startsWith(externalSDCardPath)) {
							File[] exFiles = downloadDir.listFiles(new TaskFileFilter(this));
							if (exFiles != null && exFiles.length > 0) {
								String newDownloadDirPath = externalSDCardPath + getString(R.string.kuaishou_downloadDir);
								if (FileSizeUtil.copyFiles(exFiles, new File(newDownloadDirPath))) {
									Logger.log(TAG, "Copy task file to : " + externalSDCardPath);
									AppSettings.saveDownloadDir(getApplication(), externalSDCardPath);
									downloadDir = new File(AppSettings.getDownloadDirProperty());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					//SDCARD不存在,尝试使用flash
					try {
						String flashPath = "/mnt/flash";
						File flash = new File(flashPath);
						if (flash.exists() && flash.isDirectory() && flash.canWrite()) {
							if (!downloadDir.getCanonicalPath().startsWith(flashPath)) {
								File[] exFiles = downloadDir.listFiles(new FlashTaskFileFilter(this));
								if (exFiles != null && exFiles.length > 0) {
									String newDownloadDirPath = flashPath + getString(R.string.kuaishou_downloadDir);
									if (FileSizeUtil.copyFiles(exFiles, new File(newDownloadDirPath))) {
										Logger.log(TAG, "Copy task file to : " + flashPath);
										AppSettings.saveDownloadDir(getApplication(), flashPath);
										downloadDir = new File(AppSettings.getDownloadDirProperty());
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Task files are sorted with TaskFileComparator; since addTask inserts at index 0, the
		// last file in that order ends up first in allTasks.
		File[] files = downloadDir.listFiles(new TaskFileNameFilter(this));
		if (files != null) {
			Arrays.sort(files, new TaskFileComparator(this)); 
		}
		MediaDownloadTask subTask;
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				Logger.log(TAG, "initializing " + files[i].getName());
				// Unreadable files are logged and skipped. Tasks with status -1 are added with
				// allowQueue false, so they are saved but neither started nor queued.
				subTask = MediaDownloadTask.loadTask(files[i], getApplication());
				if (subTask == null) {
					Logger.log(TAG, "failed in initializing " + files[i].getName());
					continue;
				}
				if (subTask.getStatus() == -1) {
					addTask(subTask, true, false);					
				} else {
					addTask(subTask, true, resumeOnInit);
				}
			}
		}

		// READY is set before promotion so queued tasks start; cleanMediaDir gets the same task
		// file array, which is null if the directory could not be listed.
		serviceStatus = STATUS_READY;
		promoteQueuedTasks();

		FileSizeUtil.cleanMediaDir(mediaFileDir, files);
		return;
	}
	
	/**
	 * A key already in callbacksByKey is rejected as existing, and nothing is added once allTasks
	 * reaches MAX_DOWNLOADS. Finished tasks are only registered. For unfinished ones, allowQueue
	 * false just saves; otherwise promote plus a free slot saves, activates and resumes; anything
	 * else saves, resets and queues. With a limit of 2 and two tasks running, a third new task is
	 * queued.
	 */
	private void addTask(MediaDownloadTask subTask, boolean promote, boolean allowQueue) {
		if (callbacksByKey.get(subTask.getTaskKey()) != null) {
			showMessage(subTask.getVideoName() + getString(R.string.already_existed));
			Logger.log(TAG, "Task Key is " + subTask.getTaskKey());
			return;
		}
		if (allTasks.size() >= MAX_DOWNLOADS) {
			showMessage(getString(R.string.over_max_downloads_text));
			return;
		} 
		callbacksByKey.put(subTask.getTaskKey(), new ArrayList<WeakReference<TaskCallback>>());
		allTasks.add(0, subTask); 
		// The listener is attached before the task can be resumed below.
		subTask.setStateListener(new TaskStatusListener(this, subTask));
		
        if (!subTask.isFinished()) {
        	// save
        	if (!allowQueue) {
        		saveTaskFile(subTask);
        	} else if ((activeTasks.size() < AppSettings.getActiveTaskLimit(this)) && promote) {
        		saveTaskFile(subTask);
        		// activate		
        		activeTasks.add(0, subTask);
        		subTask.resume();
        		showMessage("空间:新建下载任务-"+subTask.getVideoName());
        	} else {
        		// queue the task
        		saveTaskFile(subTask);
        		subTask.reset();
        		queuedTasks.add(0, subTask);
        		showMessage(subTask.getVideoName() + getString(R.string.put_into_queue_text));
        	}
	    }
	}

	Handler handler = new ServiceHandler(this);

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void startTask(DownloadTask task) {
		DownloadTask subTask =null;
		if(task.getRefererPage() == null)
			return;

		// Check the download path
		if (StorageUtil.getAvailableBytes(AppSettings.getDownloadDirProperty()) < 1024L) {
			if (StorageUtil.getAvailableBytes(AppSettings.getMediaFileDirProperty()) < (1024 * 1024)) {
				showMessage(getString(R.string.ioexception_message));
				return;
			}
		}
		if(task.getSubTask() != null){
			subTask = task.getSubTask();
		}
		subTask = task;
		MediaDownloadTask d = new MediaDownloadTask(subTask, getApplication());
		if ( serviceStatus == STATUS_READY )
			addTask(d, true, true);
		else
			addTask(d, false, true);
	}

	public final void registerCallback(MediaDownloadTask downloadTask, TaskCallback vplayer) {
		
		// Keeps at most one callback per task: the list is cleared first, so the latest registrant
		// replaces the previous one. Tasks whose key is not registered get no callback.
		ArrayList<WeakReference<TaskCallback>> list = callbacksByKey.get(downloadTask.getTaskKey());
		if (list != null) {
			list.clear(); //只保存一个callback
			Logger.log(TAG, "adding a new callback to " + list.size() + " callbacks for " + downloadTask.getTaskId() + " " + downloadTask.getVideoName());
			list.add(new WeakReference<TaskCallback>(vplayer));
		} else {
			Logger.log(TAG, "no callbacks for " + downloadTask.getTaskId() + " " + downloadTask.getVideoName());
		}
	}

	public final boolean restartTask(MediaDownloadTask task) {
		boolean pass = true;
		// Only a task in error that is neither queued nor active can restart; it starts at once if
		// a slot is free, otherwise it is reset and queued. Every other case posts a message and
		// returns false.
		if (task.isError() && !queuedTasks.contains(task) && !activeTasks.contains(task)) {
			if (activeTasks.size() < AppSettings.getActiveTaskLimit(this)) {
				activeTasks.add(task);
				task.start2(true);
			} else {
				task.reset();
				queuedTasks.add(task);
				showMessage(task.getVideoName() + getString(R.string.put_into_queue_text));
			}
		} else {
			showMessage(task.getVideoName() + getString(R.string.cannot_restart_text));
			pass = false;
		}
		return pass;
	}

	public final ArrayList<MediaDownloadTask> getTasks() {
		// Returns the service's own list, not a copy, so callers see and can change its state.
		return allTasks;
	}

	protected final void saveTaskFile(MediaDownloadTask task) {
		try {
			// Written only for tasks with a positive id, a non-blank referer page and properties;
			// the file is "<taskId>.task" in downloadDir, which loadTasks reads back. Any failure
			// posts a retry message.
			if (task!= null 
					&& task.getTaskId() > 0 
					&& task.getRefererPage() != null 
					&& !"".equals(task.getRefererPage().trim())
					&& task.toProperties() != null) {
					FileOutputStream fOut = new FileOutputStream(new File(downloadDir, task.getTaskId() + ".task"));
					task.toProperties().store(fOut, "");
					fOut.close();
			}
		} catch (FileNotFoundException e) {
			showMessage("Failed to create DownloadTask,Please try again!");
			e.printStackTrace();
		} catch (IOException e) {
			showMessage("Failed to create DownloadTask,Please try again!");
			e.printStackTrace();
		} catch (Exception e) {
			showMessage("Failed to create DownloadTask,Please try again!");
			e.printStackTrace();
		}
	}

	protected final void pauseTask(MediaDownloadTask task) {
		// Drops the task from both running lists but keeps it in allTasks, and frees no slot for
		// the queue here.
		task.cancel();
		queuedTasks.remove(task);
		activeTasks.remove(task);
	}

	protected final void deleteTask(MediaDownloadTask task) {

		pauseTask(task);

		// Files, task file, list entry and key are removed only when the key is registered;
		// otherwise the task is just paused. The per-task notification is cancelled by task id.
		ArrayList<WeakReference<TaskCallback>> list = callbacksByKey.get(task.getTaskKey());
		if (list != null) {
			task.deleteFiles();
			File file = new File(downloadDir, task.getTaskId() + ".task");
			if (file.exists())
				file.delete();
			allTasks.remove(task);
			callbacksByKey.remove(task.getTaskKey());
			try {
				notificationManager.cancel((int) task.getTaskId());
			} catch (Exception e) {
				// we don't need to handle exceptions from notificationManager
			}
		}
	}

	@SuppressWarnings("deprecation")
	public final void showCompletedNotification(MediaDownloadTask task) {
		try {
			CharSequence text = task.getVideoName();
			int icon = getResources().getIdentifier(getPackageName() + ":drawable/" + "taskdone", null, null);

			Notification notification = new Notification(icon, text, System.currentTimeMillis());
			notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
			notification.icon = icon;
			notification.contentView.setTextViewText(R.id.download_taskname, text);
			notification.contentView.setTextViewText(R.id.download_taskstatus,"下载完成 ");
			notification.contentView.setProgressBar(R.id.download_pb, 100, 100, false);
			notification.contentView.setImageViewResource(R.id.download_icon, icon);
			notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DownloadServiceActivity.class), 0);
			notification.flags = Notification.FLAG_INSISTENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify((int) task.getTaskId(), notification);
		} catch (Exception e) {
			// we don't need to handle exceptions from notificationManager
		}
	}

	@SuppressWarnings("deprecation")
	public final void showPausedNotification(MediaDownloadTask task) {
		try {
			CharSequence text = task.getVideoName();
			int icon = getResources().getIdentifier(getPackageName() + ":drawable/" + "taskpause", null, null);

			Notification notification = new Notification(icon, text, System.currentTimeMillis());
			notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
			notification.icon = icon;
			notification.contentView.setTextViewText(R.id.download_taskname, text);
			notification.contentView.setTextViewText(R.id.download_taskstatus,"下载停止");
			// The bar shows getTotalProgress against a maximum of 100.
			notification.contentView.setProgressBar(R.id.download_pb, 100, task.getTotalProgress(), false);
			notification.contentView.setImageViewResource(R.id.download_icon, icon);
			notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DownloadServiceActivity.class), 0);
			notification.flags = Notification.FLAG_INSISTENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify((int) task.getTaskId(), notification);
		} catch (Exception e) {
			// we don't need to handle exceptions from notificationManager
		}
	}

	/**
	 * Takes from the tail of queuedTasks, which addTask fills at index 0, places each task at the
	 * front of activeTasks and starts it, until the queue empties or the limit is met. With a
	 * limit of 3, one running and four queued, two are started.
	 */
	synchronized final void promoteQueuedTasks() {
		while (queuedTasks.size() > 0 && activeTasks.size() < AppSettings.getActiveTaskLimit(this)) {
			MediaDownloadTask task = queuedTasks.remove(queuedTasks.size() - 1);
			if (task != null) {
				activeTasks.add(0, task);
				task.start2(true);
			}

		}
	}

	// Frees an active slot and leaves foreground mode when nothing is running
	final void removeActiveTask(MediaDownloadTask task) {
		// Promotion runs before the empty check, so foreground mode stops only when no queued task
		// could take the freed slot.
		activeTasks.remove(task);
		promoteQueuedTasks();
		if (activeTasks.size() == 0) {
			stopForegroundMode();
		}
	}

}
