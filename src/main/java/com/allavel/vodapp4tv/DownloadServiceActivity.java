/*
 * Shows the download tasks held by DownloadService as a list, with storage usage and a warning
 * near the service's task limit. onCreate starts and binds the service through
 * DownloadServiceActivityConnection and installs an adapter over the shared downloadTasks list.
 * Each row the adapter draws registers this activity as that task's callback, and onChanged then
 * sends a message with what 1 to messageHandler. An incoming intent that carries a refererPage
 * becomes a new DownloadTask passed to the service, so downloadService must be set before
 * handleIntent runs and before rows are drawn.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.Logger;
import com.allavel.common.MediaDownloadTask;
import com.allavel.common.AppSettings;
import com.allavel.common.StorageUtil;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.ksactivity.BaseListActivity;
import com.allavel.common.util.FileSizeUtil;
import com.allavel.common.util.StringUtil;

import java.util.ArrayList;

public class DownloadServiceActivity extends BaseListActivity implements DownloadService.TaskCallback {
	
	static String TAG = "DownloadServiceActivity";
	
	final String lastPlayAssetKey = "lastPlayAsset";
	
	/**
	 * The same list instance is given to the adapter, so positions in the list view are indexes
	 * into this list.
	 */
	ArrayList<MediaDownloadTask> downloadTasks = new ArrayList<MediaDownloadTask>();
	
	private int retryCount = 0;
	
	/**
	 * handleIntent checks this for null before starting a task, but getView calls it with no
	 * check, so rows must not be drawn until the connection has set it.
	 */
	DownloadService downloadService = null;
	ServiceConnection serviceConnection = null;
	/**
	 * Set to true right after bindService even when the bind returns false, so onDestroy always
	 * unbinds once.
	 */
	private boolean isBound = false;
	
	private final int defaultMode = Context.MODE_PRIVATE; 
	
	private final int defaultFlag = Context.BIND_AUTO_CREATE;
	
	/**
	 * Message.obtain(messageHandler) in onChanged targets this handler, so posted updates reach
	 * it.
	 */
	Handler messageHandler = new DownloadMessageHandler(this);
	
	public DownloadServiceActivity() {
		super();
	}
	
	// Builds the "current/total" chapter progress text of a task
	static String getProgressText(DownloadServiceActivity activity, MediaDownloadTask task) {
		// completedCount is zero-based, so one is added to get the chapter now in progress. With 2
		// of 5 done, "0/0" in the template becomes "3/5". With 5 of 5 done, current is 6, above 5,
		// so the finished template is used with every "0" in it replaced by 5.
		int current = task.getCompletedCount() + 1;
		return current <= task.getChapterCount()
				? activity.getString(R.string.progress_text_template).replace("0/0", current + "/" + task.getChapterCount())
				: activity.getString(R.string.progress_finished_text_template).replace("0", "" + task.getChapterCount());
	}
	
	// Increments the stored counter of the task's asset
	static void incrementAssetCounter(DownloadServiceActivity activity, MediaDownloadTask task) {
		if (task != null && task.getTaskInfo() != null) {
			// The key joins type and id, so asset type 2 with id 15 reads and rewrites the count
			// under "2_15". A task without task info is skipped.
			String key = task.getTaskInfo().getAssetType() + "_" + task.getTaskInfo().getAssetId();
			int count = AppSettings.getAppPreferenceInt(activity.getApplication(), ApiUrls.PREFS_NAME, key);
			AppSettings.setAppPreferenceInt(activity.getApplication(), ApiUrls.PREFS_NAME, key, count + 1);
		}
	}
	
	// Shows a warning when the number of tasks nears the service's limit
	static void updateTaskCountWarning(DownloadServiceActivity activity) {
		TextView warning = (TextView) activity.findViewById(R.id.warning);
		// Only an exact match with the limit shows the "maximum reached" text. Counts above
		// MAX_DOWNLOADS - 5 show the plain count. With the limit of 200, counts 196 to 199 show
		// "count/200", 200 shows the limit text, and 195 or fewer hide the warning.
		if (activity.getListAdapter().getCount() == DownloadService.MAX_DOWNLOADS) {
			warning.setVisibility(View.VISIBLE);
			warning.setText("已达最大下载量: " + activity.getListAdapter().getCount() + "/"
					+ DownloadService.MAX_DOWNLOADS);
		} else if (activity.getListAdapter().getCount() > DownloadService.MAX_DOWNLOADS - 5) {
			warning.setVisibility(View.VISIBLE);
			warning.setText("下载任务: " + activity.getListAdapter().getCount() + "/" + DownloadService.MAX_DOWNLOADS);
		} else {
			warning.setVisibility(View.GONE);
		}
	}
	
	// Handles the intent now, or waits with a loading dialog while the service is still loading
	static void handleIntentWhenServiceReady(DownloadServiceActivity activity) {
		Logger.log(TAG, "DownloadService.serviceStatus = " + DownloadService.serviceStatus);
		// serviceStatus is a static field of DownloadService, read here without binding. Any
		// status other than initializing handles the current intent at once.
		if (DownloadService.serviceStatus == DownloadService.STATUS_INITIALIZING) {
			ActionDialog runner = new ActionDialog(activity);
			runner.setMessage("下载服务载入中...");
			runner.setTask(new ServiceLoadingTask(activity));
			runner.setCallback(new ServiceLoadedCallback(activity));
			runner.setErrorCallback(new ServiceLoadFailedCallback(activity));
			runner.start();
		} else {
			activity.handleIntent(activity.getIntent());
		}
	}
	
	/**
	 * Draws one row per task and keeps a reference to the same list it was built with.
	 * stopRequested is only ever set, by stopLooping, which onDestroy calls.
	 */
	final class DownloadTaskAdapter extends ArrayAdapter<MediaDownloadTask> {
		private ArrayList<MediaDownloadTask> tasks;
		ThreadGroup threadGroup = new ThreadGroup("monitoring threads");
		final int initialIndex = 0;
		boolean stopRequested = false;
		
		final public void stopLooping() {
            stopRequested = true;
        }
		
		public DownloadTaskAdapter(Context c, int textViewResourceId, ArrayList<MediaDownloadTask> tasks) {
			super(c, textViewResourceId, tasks);
			this.tasks = tasks;
		}
		
		@Override
		final public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused as-is, so every view field below is rewritten on each
			// call.
			if (v == null) {
	            LayoutInflater vi =
	                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.downloadservicerow, null);
	            
	        }
	        
	        MediaDownloadTask task = tasks.get(position);
	        if (task != null) {
	        	TextView tt = (TextView) v.findViewById(R.id.title);
	            TextView bt = (TextView) v.findViewById(R.id.url);
	            if (tt != null) {
	            	tt.setText(task.getVideoName());
	            	// Only a task with a positive asset id and a positive asset type gets an
	            	// underlined, clickable title. Other tasks show plain text with no click
	            	// listener set here.
	            	if(task.getTaskInfo() != null && task.getTaskInfo().getAssetId() > 0 && task.getTaskInfo().getAssetType() > 0){
	            		String title = "<u>" + task.getVideoName() + "</u>";
	            		tt.setText(Html.fromHtml(title));  
	            		tt.setOnClickListener(new TaskTitleClickListener(this, task));
	            	}
	            	
	            }
	            if (bt != null) {
	            	bt.setText(task.getRefererPage());
	            }
	            // status
	            TextView status = (TextView)v.findViewById(R.id.status);
	            if (status != null) {
		            	String statusText = "";
		            	// Status codes 0 to 4 map to text. Any other code leaves the text empty
		            	// before the progress is appended, and -1 is overwritten further down.
		            	switch(task.getStatus()) {
		            	case 0:
		            		statusText = getString(R.string.task_status_preparing);
		            		break;
		            	case 1: 
		            		statusText = getString(R.string.task_status_ready);
		            		if ( task.getRetryCount() > 0) {
		            			// Retry count 2 gives "第3次" before the ready text, since the first
		            			// try is not counted as a retry.
		            			statusText = "第" + ( task.getRetryCount() + 1 ) + "次" + statusText;
		            		}
		            		break;
		            	case 2:
		            		// Speeds of 10 or more are shown as KB/s, -1 shows the ready text, and
		            		// any other value shows the busy text.
		            		if (task.getDownloadSpeed() >= 10) {
		            			statusText = task.getDownloadSpeed() + "KB/s．";
		            		} else if (task.getDownloadSpeed() == -1) {
		            			statusText = getString(R.string.task_status_ready);
		            		} else {
			            		statusText = getString(R.string.task_status_busy);
		            		}
		            		break;
		            	case 3:
		            		statusText = getString(R.string.task_status_paused);
		            		break;
		            	case 4:
		            		statusText = getString(R.string.task_status_finished);
		            		break;
		            	} // switch
		            	
		            	String progress = getProgressText(DownloadServiceActivity.this, task);
						Logger.log(TAG, "status is " + task.getStatus() + ", " + progress);
						statusText += progress;
	            		// Finished tasks add the size on disk of their media directory to the
	            		// status text.
	            		if(task.getStatus() == 4)
	            			statusText += "文件 " + StorageUtil.formatSize(FileSizeUtil.getDirectorySize(task.getDefaultMediaDir()));
						status.setText(statusText);	
						// Status -1 replaces the whole text, progress included, with the
						// unmounted-directory message.
						if(task.getStatus() == -1){
							status.setText(getString(R.string.task_status_mediadir_unmounted));
						}
	            } // if
	        }
	        if (task != null) {
	        	task.isFinished();
				Logger.log(TAG, "registerProgressUpdater for " + task.getTaskId() + " " + DownloadServiceActivity.this);
				// Runs on every draw of the row, so the same task may be registered again each
				// time the list scrolls or refreshes.
				downloadService.registerCallback(task, DownloadServiceActivity.this );
	        }
			ProgressBar cpb = (ProgressBar)v.findViewById(R.id.progress_horizontal);
			TextView tx = (TextView)v.findViewById(R.id.progress_info_tv);
			tx.setVisibility(View.GONE);
			cpb.setMax(100);
			// Finished or unmounted tasks hide the bar. The bar's maximum is 100, so
			// getChapterProgress is read as a percentage.
			if (task.isFinished() || task.getStatus() == -1) {
				cpb.setVisibility(View.GONE);
			} else {
				cpb.setVisibility(View.VISIBLE);
				cpb.setProgress( task.getChapterProgress() ); 
				if (task.getCurrentItem() != null) {
					tx.setVisibility(View.VISIBLE);
					// m3u8 downloads show "--" as the total, so only the bytes so far are given.
					if(".m3u8".equals(task.getFileExtension()))
						tx.setText(
								StorageUtil.formatSizeDecimal(task.getCurrentItem().position) 
								+ "/" 
								+ "--");
					else
						tx.setText(
								StorageUtil.formatSizeDecimal(task.getCurrentItem().position) 
								+ "/" 
								+ StorageUtil.formatSizeDecimal(task.getCurrentItem().size));
					// Returning here keeps the byte info visible. Every other path falls through
					// and hides it again.
					return v;
				}
			}
			tx.setVisibility(View.GONE);
			return v;
		}

	}
	
	/**
	 * Builds a DownloadTask from the intent extras and asks the service to start it. assetType is
	 * read as a string and parsed, defaulting to 0, while assetId, itemId and idx are long extras
	 * defaulting to 0.
	 */
	final void handleIntent(Intent intent) {
		Logger.log(TAG, "Handling intent");
		if(intent != null){
			String videoName = intent.getStringExtra("videoName");
			if(videoName == null) videoName = "";
			int videoType = intent.getIntExtra("videoType", 1);
			String refererPage = intent.getStringExtra("refererPage");
			String fileType = intent.getStringExtra("fileType");
			long assetId = intent.getLongExtra("assetId", 0);
			int assetType = StringUtil.parseInt(intent.getStringExtra("assetType"),0);
			long itemId = intent.getLongExtra("itemId", 0);
			long idx = intent.getLongExtra("idx", 0);
			String showtime = intent.getStringExtra("showtime");
			// A missing service or a missing refererPage only logs. The refresh thread below is
			// still started for any non-null intent.
			if(downloadService != null && refererPage != null){
				DownloadTask task = new DownloadTask();
				task.setVideoName(videoName);
				task.setVideoType(videoType);
				task.setRefererPage(refererPage);
				task.setFileType(fileType);
				task.setAssetId(assetId);
				task.setAssetType(assetType);
				task.setItemId(itemId);
				task.setIdx(idx);
				task.setShowtime(showtime);
				downloadService.startTask(task);
			}else{
				if(downloadService == null){
					Logger.log(TAG, "cannot handle intent: downloadService is null.");
				}else{
					Logger.log(TAG, "cannot handle intent: refererPage is null.");
				}
			}
			this.startWorkerThread();
		}

	}
	
	/**
	 * Reads the download directory from the default shared preferences. The value is null when the
	 * setting was never saved, and it is passed to StorageUtil as-is.
	 */
	final void updateStorageInfo() {
		TextView memormgs = (TextView)findViewById(R.id.memormgs);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    final String ksMediaFileRootDir = prefs.getString(
            getString(R.string.setting_download_dir_key), 
            null);
        Logger.log(TAG, "ksMediaFileRootDir = " + ksMediaFileRootDir);
        memormgs.setText(this.getString(R.string.totalSize) + 
        		StorageUtil.getTotalSpaceText(ksMediaFileRootDir) + ", " +
        		this.getString(R.string.alreadySize) + 
        		StorageUtil.getUsedBytes(ksMediaFileRootDir) + ", " +
        		this.getString(R.string.freeSize) + StorageUtil.formatSize(StorageUtil.getAvailableBytes(ksMediaFileRootDir)));
	}
	
	@Override
	public void onChanged() {
		Logger.log(TAG, "sending MSG_DOWNLOAD message");
		Message msg = Message.obtain(messageHandler);
		msg.what = 1;
		msg.sendToTarget();
	}
	
	/** Starts a background thread that refreshes the task list. */
    protected final void startWorkerThread() {
        // Each call starts a separate thread. onResume and handleIntent both call this, so several
        // can run at once.
        new DownloadServiceRefreshThread(this).start();

    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		
		try {
			ActivityLifecycleUtil.trackEvent(this,
					"channel_btn_click", "kongjian");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        // The layout must be set before findViewById and setListAdapter below can find their
        // views.
        setContentView(R.layout.downloadservice_activity);
        
        Logger.log(TAG, "onCreate");
        
        TextView emptyView = (TextView) findViewById(android.R.id.empty);
        if (emptyView != null) {
        	emptyView.setText(getString(R.string.retrieving));
        }
        
        setListAdapter(new DownloadTaskAdapter(this, R.layout.downloadservicerow, downloadTasks));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        // An existing connection is kept, so the same object is later given to unbindService.
        if (serviceConnection == null) {
        	serviceConnection = new DownloadServiceActivityConnection(this);
        }
        // Starting the service as well as binding it keeps it running after onDestroy unbinds, as
        // Android does for started services.
        startService(new Intent(this, DownloadService.class));
        if ( bindService(new Intent(this, DownloadService.class), serviceConnection, defaultFlag) ) {
        	Logger.log(TAG, "succeeding in binding service");
        } else {
        	Logger.log(TAG, "failed in binding service");
        }
        isBound = true;
       
        View filemanagerButton = findViewById(R.id.filemanager_btn);
        if(filemanagerButton  != null){
        	filemanagerButton.setOnClickListener(new FileManagerClickListener(DownloadServiceActivity.this));
        }
        
    }
	
    @Override
    protected void onDestroy() {
    	Logger.d(TAG, "Stop looping the child thread's message queue");
    	((DownloadTaskAdapter)this.getListAdapter()).stopLooping();
    	if (isBound) {
    		unbindService(serviceConnection);
    		isBound = false;
    	}
    	super.onDestroy();
	}



	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		
		
		Logger.log(TAG, "Starting AssetActivity at position" +  position);
		// The item comes from the list's own adapter, which reads the same downloadTasks list.
		MediaDownloadTask task = ((DownloadTaskAdapter)l.getAdapter()).getItem(position);
		if (task != null) {
			// Only the second entry changes with the task's state: error, finished, or still
			// running, checked in that order.
			String[] items = new String[]{"播放", "完成", "查看", "删除"};
			if ( task.isError() ) {
				items[1] = "续传";
			} else if ( task.isFinished() ) {
				items[1] = "完成";
			} else {
				items[1] = "暂停";
			}
			 
			// The dialog listener gets the chosen index and the task; the index follows the order
			// of items above.
			new AlertDialog.Builder(DownloadServiceActivity.this)
			.setTitle(getString(R.string.app_name))
			.setItems(items, new ItemDialogListener(DownloadServiceActivity.this,task))
			.create()
			.show();
		}
    }
    
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.log(TAG, "handling new intent");
		// setIntent makes later getIntent calls, such as in handleIntentWhenServiceReady, see this
		// intent rather than the one that created the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
    public void onPause() {
		super.onPause();
    }
    
        
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
        return true;
    }
    
    @Override
    protected void onResume() {
    	// Storage text and the task list are refreshed on every resume, then the file manager
    	// button takes focus when the layout has one.
    	this.applyBackground();
    	updateStorageInfo();
    	startWorkerThread();
    	View fileMangerBtn = findViewById(R.id.filemanager_btn);
		if(fileMangerBtn  != null){
			fileMangerBtn.requestFocus();
        }
    	
		super.onResume();
    }
    
    @Override
	protected void onRestart() {
		// onResume runs after a restart and refreshes the storage text again.
		updateStorageInfo();
		super.onRestart();
	}

	@Override
	public void onStart () {
		Logger.log(TAG, "onStart()");
		super.onStart();
        
	}

}
