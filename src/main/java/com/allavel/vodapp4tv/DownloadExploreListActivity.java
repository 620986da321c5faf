/*
 * Shows the files of one download task, passed in through the launching intent as full paths, and
 * plays the one the user picks. onCreate reads the task directory, task id and path list from the
 * intent, labels the directory as present or unmounted, and binds the list through
 * FileListAdapter, which marks each row downloaded or unfinished by whether its file exists.
 * onListItemClick either hands a single file to an external viewer or, when the continue-play box
 * is checked, starts an in-app player with the whole list and the chosen index. Failures become
 * messages posted to the activity's handler.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.ksactivity.BaseListActivity;
import com.allavel.videoplayer.ThirdPartyVideoPlayerActivity;
import com.allavel.videoplayer.VideoPlayerSWActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;

import java.io.File;
import java.util.ArrayList;

public class DownloadExploreListActivity extends BaseListActivity {

	static String TAG = "DownloadExploreListActivity";

	ArrayList<String> fileNames = null;
	private String downloadDir = null;
	private final String LAST_PLAY_ASSET_KEY = "lastPlayAsset";
	/**
	 * Id of the task whose files are shown; -1 means the intent carried none, and then no
	 * last-played record is written.
	 */
	private long taskId = -1;

	/**
	 * Message codes posted to handler when no viewer can be started or when the chosen file no
	 * longer exists.
	 */
	private final int MSG_PLAY_FAILED = 1;
	private final int MSG_FILE_MISSING = 2;
	Handler handler = new ActivityHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_explore_list_activity);

		Button backbtn = (Button) findViewById(R.id.backbutton);
		if (backbtn != null) {
			backbtn.setOnClickListener(new BackClickListener(this));
		}

		downloadDir = getIntent().getStringExtra("taskDownloadDir");
		taskId = getIntent().getLongExtra("taskId", -1);

		TextView pathTV = (TextView) findViewById(R.id.mediaFileDir);
		if (pathTV != null) {
			// The directory may be absent, for example on unmounted storage; the label then goes
			// multi-line and shows the unmounted notice above the path.
			File downloadDirFile = new File(downloadDir);
			if (downloadDirFile.exists()) {
				pathTV.setText(downloadDir);
			} else {
				pathTV.setSingleLine(false);
				pathTV.setText(getString(R.string.task_status_mediadir_unmounted)+"\n"+downloadDir);
			}
		}

		// Each entry is a full file path; without this extra no adapter is set and the list stays
		// empty.
		fileNames = getIntent().getStringArrayListExtra("filenames"); 

		if (fileNames != null) {
			setListAdapter(new FileListAdapter(this, R.layout.download_explore_row, fileNames));
		}

		getListView().setTextFilterEnabled(true);
		
		// The checkbox starts from the stored continue-play setting, and its changes go to
		// ContinuePlayListener.
		CheckBox continuePlayCheckBox = (CheckBox)findViewById(R.id.continuePlay_checkbox);
		continuePlayCheckBox.setChecked(AppSettings.isContinuePlayEnabled(getApplication()));
		continuePlayCheckBox.setOnCheckedChangeListener(new ContinuePlayListener(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Logger.log(TAG, "Click on position" + position);

		// position indexes fileNames directly, because the adapter was built over this same list.
		File f = new File(fileNames.get(position));

		if (f.exists()) {
			// Records this task as the last one played in the app's preferences, only when a task
			// id was supplied.
			if (taskId != -1)
				AppSettings.setContextPreference(this, ApiUrls.PREFS_NAME, LAST_PLAY_ASSET_KEY, String.valueOf(taskId));

			// Stores the clicked index keyed by directory in the player's shared map; clicking the
			// third row stores 2.
			ThirdPartyVideoPlayerActivity.resultCodes.put(downloadDir, position);

			CheckBox continuePlayCheckBox = (CheckBox)findViewById(R.id.continuePlay_checkbox);
			// Unchecked: open just this file through a VIEW intent; if no activity can be started,
			// the exception becomes a play-failed message.
			if (!continuePlayCheckBox.isChecked()) {
				try {
					Intent intent = new Intent();
					intent.setDataAndType(Uri.fromFile(f), "video");
					intent.setAction("android.intent.action.VIEW");
					startActivity(intent);

				} catch (Exception e) {
					Message m = Message.obtain(handler);
					m.what = MSG_PLAY_FAILED;
					m.sendToTarget();
				}
			} else {
				// Checked: start the in-app player chosen by the third-party setting, passing
				// every file of the task as a file URI plus the index to begin at, so playback can
				// move through the list.
				Intent playerIntent = new Intent();
				playerIntent.setClass(this, ThirdPartyVideoPlayerActivity.class);
				if (AppSettings.isThirdPartyPlayerEnabled(getApplicationContext())) {
					playerIntent.setClass(this, VideoPlayerSWActivity.class);
				} else {
					playerIntent.setClass(this, VideoPlayerV4Activity.class);
				}

				ArrayList<String> urls = new ArrayList<String>();
				for(int i = 0; i < fileNames.size(); i ++) {
					f = new File(fileNames.get(i));
					urls.add(Uri.fromFile(f).toString());
				}

				playerIntent.putStringArrayListExtra("urls",urls);
				playerIntent.putExtra("currPlayUrlIndex", position);
				playerIntent.putExtra("taskDownloadDir", downloadDir);
				startActivity(playerIntent);
			}
		} else {
			// A file that vanished since the list was built is reported instead of played.
			Message m = Message.obtain(handler);
			m.what = MSG_FILE_MISSING;
			m.sendToTarget();
		}
	}

	/**
	 * Row adapter with its own reference to the path list; it reuses convertView when given and
	 * shows only the file name. Status reads downloaded when the file exists and unfinished
	 * otherwise, and is rechecked every time a row is bound.
	 */
	private final class FileListAdapter extends ArrayAdapter<String> {

		private ArrayList<String> fileList;

		public FileListAdapter(Context context, int textViewResourceId, ArrayList<String> fileList) {
			super(context, textViewResourceId, fileList);

			this.fileList  = fileList;

		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.download_explore_row, null);
			}

			File f = new File(fileList.get(position));
			TextView tvFileName = (TextView)view.findViewById(R.id.filename);
			tvFileName.setText(f.getName());

			TextView tvStatus = (TextView)view.findViewById(R.id.statustext);
			if (f.exists()) {
				tvStatus.setText(getString(R.string.file_downloaded_text));
			} else {
				tvStatus.setText(getString(R.string.file_unfinished_text));
			}
			return view;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		//刷新列表显示
		BaseAdapter adapter = (BaseAdapter)getListAdapter();
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	public void onResume() {
		applyBackground();
		super.onResume();
	}

}
