/*
 * A dialog for browsing the file system and choosing a download folder. It holds the current path,
 * the application, the context and a handler, which the listener classes in this package read and
 * change. The handler updates the list and the path label in response to messages: what 0 carries
 * a list of subdirectory names and what 1 carries toast text. onCreate picks a start path, wires
 * the buttons and the list, and posts the first listing. DirListAdapter draws each name into a row
 * layout.
 */
package com.allavel.common.ksview;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.util.FileSizeUtil;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DirPickerDialog extends Dialog {
	/**
	 * Message codes handled by DirPickerHandler: 0 carries a list of subdirectory names, 1 carries
	 * toast text.
	 */
	final private int listMessage = 0;
	final private int toastMessage = 1;
	/**
	 * Path being browsed. It starts empty, is set in onCreate, and is changed afterwards by other
	 * classes, such as CreateFolderCallback.
	 */
	String currentPath = "";
	Application application;
	Context context;
	static String TAG = "CustomDirListDialog";
	Handler handler;
	private View headerView = null;

	public DirPickerDialog(Application application, Context context) {
		super(context, R.style.dialogNoTitle);
		// The handler is created in the constructor so it exists before onCreate posts the first
		// listing; it binds to the looper of the thread that builds the dialog.
		handler = new DirPickerHandler(this);
		this.context = context;
		this.application = application;
	}
	
	/**
	 * Returns the names of the non-hidden subdirectories directly under path, in the order
	 * FileSizeUtil.listFiles gives them. A null path, a non-directory, an empty listing or any
	 * exception gives an empty list, never null. Example: a folder holding sdcard/, .android/ and
	 * a.txt gives [sdcard].
	 */
	static List<String> listSubdirectories(String path) {
		List<String> subdirectories = new ArrayList<String>();
		try {
			if (path != null) {
				File directory = new File(path);
				if (directory.isDirectory()) {
					File[] filelist = FileSizeUtil.listFiles(directory);
					if (filelist != null && filelist.length > 0) {
						for (int i = 0; i < filelist.length; i++) {
							File file = filelist[i];
							if (file.isDirectory()) {
								// Names that start with a dot count as hidden and are skipped.
								if (!file.getName().startsWith(".")) {
									subdirectories.add(file.getName());
								}
							}	
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return subdirectories;
	}

	@Override
	final protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.download_dirlist_dialog);

		if (AppSettings.getMediaFileDirProperty() != null) {
			// The start path is the stored media dir cut just before the first occurrence of the
			// download-dir name resource. For example, if the stored value is "/mnt/sdcard/X/" and
			// the resource is "X", the start path is "/mnt/sdcard/".
			currentPath = AppSettings.getMediaFileDirProperty().substring(0, AppSettings.getMediaFileDirProperty().indexOf(application.getString(R.string.kuaishou_downloadDir)));
		} 
		
		// For this partner the start path falls back to "/mnt/" when it is missing, unwritable,
		// not a directory, or under 1 GiB in total size. A missing path is measured as "/mnt/",
		// since StatFs throws for a path that does not exist.
		if ("tcltv".equals(application.getString(R.string.partner))) {
			File sf = new File(currentPath);
			StatFs sfs = new StatFs(sf.exists() ? sf.getAbsolutePath() : "/mnt/");  
			
			Logger.debug(TAG, " sf.getBlockCount() = " + sfs.getBlockCount());
			// Block count times block size gives the volume's total size; the Long operand makes
			// the product long, so it cannot overflow int. Example: 262144 blocks of 4096 bytes is
			// 1073741824, exactly 1 GiB, which is not below the limit, so the path is kept.
			Long sdFreeSpace = new Long(sfs.getBlockCount()) * sfs.getBlockSize();
			if (!sf.exists() || sdFreeSpace<1024L*1024*1024 || !sf.canWrite() || !sf.isDirectory()) {
				currentPath = "/mnt/";
			}
		}
		TextView downloadDirTv = (TextView) this.findViewById(R.id.downloadDir_dialog_tv);
		if (downloadDirTv != null) {
			downloadDirTv.setText(currentPath);
		}
		
		Button selectButton = (Button) this.findViewById(R.id.downloadDir_dialog_selectfolder);
		selectButton.setOnClickListener(new SelectFolderListener(this));

		Button cancelButton = (Button) this.findViewById(R.id.downloadDir_dialog_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		Button newDirButton = (Button) this.findViewById(R.id.downloadDir_dialog_newfolder);
		newDirButton.setOnClickListener(new NewFolderClickListener(this));
		
		ListView listview = (ListView) this.findViewById(R.id.downloadDir_dialog_listview);
		// The header row shows "..". As a ListView header it takes position 0, so positions passed
		// to the item-click listener are one above the adapter's indices.
		headerView = View.inflate(context, R.layout.download_dirlist_dialog_row, null);
		TextView dirname = (TextView)headerView.findViewById(R.id.downloadDir_dialog_dirname);
		if (dirname != null) {
			dirname.setText("..");
		}
		listview.addHeaderView(headerView);
		listview.setOnItemClickListener(new DirItemClickListener(this));
				// The first listing goes through the handler, so it is drawn by the same code as
				// later refreshes, after onCreate returns.
				Message msg = Message.obtain(handler);
				msg.obj = listSubdirectories(currentPath);
				msg.what = listMessage;
				msg.sendToTarget();
	}
	
	@Override
	protected final void onStop() {
		Logger.info("TAG", "+++++++++++++++++++++++++++");
	}
	
	/**
	 * Keeps the list it was given and reads names from it in getView, reusing convertView when one
	 * is supplied. A null or out-of-range entry leaves the row unchanged.
	 */
	final class DirListAdapter extends ArrayAdapter<String> {
		private List<String> items;

		public DirListAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Rows are inflated with the application's inflater and no parent.
				LayoutInflater vi = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.download_dirlist_dialog_row, null);
			}
			try {
				String item = items.get(position);
				if (item != null) {
					TextView dirname = (TextView) view.findViewById(R.id.downloadDir_dialog_dirname);
					if (dirname != null) {
						dirname.setText(item);
					}
				}
			} catch (Exception e) {
			}
			return view;
		}
	}

}
