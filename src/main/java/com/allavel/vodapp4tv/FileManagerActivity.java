/*
 * Presents a grid file browser over storage roots and directories, with copy, cut, paste, delete,
 * rename, new-folder and property actions from a key-driven menu. onCreate picks the starting
 * paths from the external storage state. Listing work runs on background threads
 * (StorageRootsLoadThread, FileListLoadThread), which share this activity's fields: atRoot,
 * currentPathDir, currentRootPath, adapter, the clipboard fields and handler. The back key walks
 * up one directory at a time until the storage-root list is shown again. The static helpers take
 * the activity explicitly, so listener and callback classes can run dialogs and file tasks against
 * it.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.StorageUtil;
import com.allavel.common.util.FileSizeUtil;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.dialog.ActionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManagerActivity extends BaseActivity {
	private final String tag = "FileManagerActivity";

	/**
	 * Its files field is the same list passed to the superclass, so rows are read from the list
	 * the ArrayAdapter holds.
	 */
	final class FileAdapter extends ArrayAdapter {

		List<File> files = null;
		public FileAdapter(Context context, int textViewResourceId, List objects) {
			super(context, textViewResourceId, objects);
			files = objects;
		}

		/**
		 * Empties the shared list directly without calling the superclass, so no data-set change
		 * notification is sent from here.
		 */
		@Override
		public final void clear() {
			files.clear();
		}

		@Override
		public final View getView(int position, View view, ViewGroup viewGroup){
			// A new row is inflated when there is nothing to recycle, or when the recycled row
			// carries a file tag set for a thumbnail load below.
			if(view==null || view.getTag(R.id.filemanager_row_img)!=null)
				view = getLayoutInflater().inflate(R.layout.filemanager_contentrow, null);

			ImageView icon = (ImageView)view.findViewById(R.id.filemanager_row_img);
			TextView title = (TextView)view.findViewById(R.id.filemanager_row_tv);
			File file = files.get(position);
			// atRoot decides the row style. Outside the root the row shows a file-type icon and
			// the file name; at the root each entry is a storage location shown with an SD-card or
			// USB icon.
			if(atRoot==false){
				//显示文件
				if(file.isDirectory()){
					if(icon!=null)
						icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_folder2));
				}else{
					if(icon!=null){
						Bitmap _defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_unknowfile);
						if(FileSizeUtil.isApk(file)){
							icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_apk));
						}
						else if(FileSizeUtil.isImage(file)){
							// Image and video rows show the default icon at once; the thread
							// started next replaces it with a thumbnail later, so such a row view
							// is not reused for another item.
							icon.setImageBitmap(_defaultIcon);
							view.setTag(R.id.filemanager_row_img, file);
							new ThumbnailLoadThread(this, file, icon).start();
						} else if(FileSizeUtil.isVideo(file)){
							icon.setImageBitmap(_defaultIcon);
							view.setTag(R.id.filemanager_row_img, file);
							new ThumbnailFallbackThread(this, file, icon).start();
						}else{
							icon.setImageBitmap(_defaultIcon);
						}
					}

				}
				if(title!=null)
					title.setText(file.getName());
			}else{
				//显示目录
				if(sdHomePath!=null){
					if(file.getAbsolutePath().equals(sdHomePath)){
						if(icon!=null)
							icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sdcard));	
						if(title!=null)
							title.setText(file.getName());
					}
					else{
						if(icon!=null)
							icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_usb));
						if(title!=null)
							title.setText(file.getName());
					}
				}else{
					//没有挂载SD卡时，把/当作sd
					if(file.getAbsolutePath().equals(File.separator)){
						if(icon!=null)
							icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sdcard));	
						if(title!=null)
							title.setText("根目录");
					}else{
						if(icon!=null)
							icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_usb));	
						if(title!=null)
							title.setText(file.getName());
					}

				}
			}

			return view;
		}
	}

	/**
	 * Order matters here: sdHomePath and the three path fields must be set before refreshFiles
	 * starts the first background load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			com.allavel.common.ActivityLifecycleUtil.onEvent(this, "channel_btn_click", "wenjianguanli");
		}catch(Exception e){
			e.printStackTrace();
		}
		// Registers a callback with USBBroadCastReceiver so this activity reacts to USB state
		// broadcasts.
		USBBroadCastReceiver.setCallback(new UsbStateCallback(this));

		setContentView(R.layout.filemanager_activity);
		// sdHomePath is non-null only while external storage is mounted. The rest of the class
		// uses it to choose between the SD and no-SD navigation rules.
		sdHomePath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 
				Environment.getExternalStorageDirectory().getAbsolutePath() : null;
		Logger.debug(tag, "  sdHomePath="+sdHomePath);
		if(sdHomePath!=null){
			// For example, an SD path of /mnt/sdcard gives /mnt, which becomes the starting
			// directory, the initial path and the current root.
			currentPathDir = new File(sdHomePath).getParent();		//sd卡的父目录为外挂USB设备的根目录
			initialPath = currentPathDir;
			currentRootPath = currentPathDir;
		}else{
			//没有挂载SD卡
			initialPath = File.separator;	//根目录
			currentRootPath = initialPath;
			currentPathDir = File.separator;
		}
		Logger.debug(tag, "oncreate  currentPathDir="+currentPathDir);
		spaceText = (TextView)findViewById(R.id.filemanager_bottom_tv);
		//如果是sdcard为空，把/设置为默认目录
		updateSpaceInfo(sdHomePath==null ? File.separator : sdHomePath);

        downloadButton = findViewById(R.id.downmanager_btn);
        if(downloadButton!=null){
            downloadButton.setOnClickListener(new DownloadButtonClickListener(this));
        }

        fileManagerButton = findViewById(R.id.filemanager_btn);
        if(fileManagerButton!=null){
            fileManagerButton.setOnClickListener(new FileManagerButtonClickListener(this));
        }

        View pathRootView = findViewById(R.id.filemanager_path_root_img);
        if(pathRootView!=null){
            pathRootView.setOnClickListener(new PathRootClickListener(this));
        }

        // 初始化路径
		pathLayout = (LinearLayout)findViewById(R.id.filemanager_path_ll);		
		//初始化GridView
		adapter = new FileAdapter(context, R.layout.filemanager_contentrow, new ArrayList());
		// Click, long-click and selection listeners all receive this activity, so they can drive
		// navigation and menus through its package-visible fields and methods.
		gridView = (KSGridView)findViewById(R.id.filemanager_contentGridview);
		gridView.setNextFocuseLeftUp(true);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new FileItemClickListener(FileManagerActivity.this));
		
		gridView.setOnItemLongClickListener(new FileItemLongClickListener(this));
		
		gridView.setOnItemSelectedListener(new FileItemSelectedListener(this));

		//初始化内容
		refreshFiles();
	}

	/**
	 * Lists the storage roots on a background thread. Callers set atRoot and the path fields
	 * first; this method changes neither.
	 */
	public final void refreshFiles(){
		new StorageRootsLoadThread(context).start();
	}

	//当前菜单目录
	String currentRootPath = null;

	/**
	 * True while the grid shows storage roots rather than a directory's contents. It controls both
	 * getView's row style and the back-key behaviour.
	 */
	boolean atRoot = true;//是否在根路径
	/**
	 * The back key moves up one level instead of leaving, and only leaves when atRoot is already
	 * true. The menu key opens the edit menu for the selected grid item.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if(keyCode==KeyEvent.KEYCODE_BACK){


			if(atRoot){
				//在根目录
				return super.onKeyDown(keyCode, event);
			}else{
				try {
					Logger.debug(tag, "sdHomePath="+sdHomePath+"  currentPathDir="+currentPathDir+"  currentRootPath"+currentRootPath);
					// Being at the filesystem root "/" always returns to the root list, whichever
					// storage mode is active.
					if(currentPathDir!=null && currentPathDir.equals(File.separator)){
						//上面没目录看了.
						atRoot = true;
						refreshFiles();
						return true;
					}
					if(sdHomePath!=null){
						//返回按钮，显示在上级菜单
						if(currentPathDir!=null && !currentPathDir.equals(currentRootPath)){
							currentPathDir = new File(currentPathDir).getParent();
							if(currentPathDir!=null){
								if(currentPathDir.equals(currentRootPath)){
									currentPathDir = new File(sdHomePath).getParent();
									atRoot = true;
									currentRootPath = currentPathDir;
									refreshFiles();
								}else{
									loadDirectory(currentPathDir, 2);
								}
							}
							return true;
						}else{
							// Already at the current root: show the root list again.
							// currentPathDir and currentRootPath are left unchanged on this path.
							atRoot = true;
							refreshFiles();
							return true;
						}
					}else{
						//没有sd卡的情况下
						if(currentPathDir!=null && !currentPathDir.equals(currentRootPath)){
							currentPathDir = new File(currentPathDir).getParent();
							if(currentPathDir!=null){
								loadDirectory(currentPathDir, 2);	
							}
							return true;
						}else{
							atRoot = true;
							refreshFiles();
							return true;
						}
					}
				} catch (Exception e2) {
					// Any failure during navigation falls back to the default back handling.
					return super.onKeyDown(keyCode, event);
				}
			}
		}else if(keyCode==KeyEvent.KEYCODE_MENU){
			try{
			     // The menu opens only when the grid has focus and at least one item. A null
			     // selection throws inside the try, is caught, and the key falls through to the
			     // default handling.
			     if(gridView.isFocused()){
				    if(gridView.getAdapter().getCount()>0){
					// Kept in a field so the menu listeners can act on the same file later.
					selectedFile = (File)gridView.getSelectedItem();
					Logger.debug(tag,"menui---file="+selectedFile.getAbsolutePath());
					showFileMenu(selectedFile);
					return true;
				     }
			     }
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 在后台加载指定路径的文件内容
	 */
	final void loadDirectory(String path, final int changeType){
		// A null or blank path is ignored. openDirectory passes change type 0 and back navigation
		// passes 2; the value is handed through unchanged to FileListLoadThread.
		if(path==null || path.trim().length()==0){
			return;
		}
		
		new FileListLoadThread(FileManagerActivity.this, path, changeType).start();
	}

	final void showFileMenu(final File file){
		// Files get five entries. Directories also get paste and new-folder entries. A path that
		// is neither a file nor a directory, such as one that no longer exists, shows no menu.
		// AlertDialog passes the listener the index of the chosen entry in these arrays.
		if(file.isFile()){
			new AlertDialog.Builder(context)
			.setTitle("编辑")
			.setItems(new String[]{"复制","剪切","删除", "重命名", "属性"}, new FileMenuClickListener(this, file))
			.create().show();
		}

		if(file.isDirectory()){
			new AlertDialog.Builder(context)
			.setTitle("编辑")
			.setItems(new String[]{"复制","剪切","粘贴","删除", "重命名", "新建文件夹", "属性"}, new DirectoryMenuClickListener(this, file))
			.create().show();
		}
	}

	private View downloadButton = null;
	private View fileManagerButton  = null;

	FileManagerActivity context = this;

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private final int requestPick = 0xa;
	private final int requestCut = 0xb;

	
	private final int modeNone = 0;
	final int modeCopy = 1;
	final int modeCut = 2;
	private final int modePaste = 3;
	/**
	 * clipboardFile holds the file last copied or cut, and clipboardMode records which of modeCopy
	 * or modeCut applies. Both are package-visible so the menu listeners can set and read them.
	 */
	File clipboardFile = null; //剪切板
	int clipboardMode = modeNone; //复制或剪切
	
	KSGridView gridView = null;
	String sdHomePath = null;
	private String initialPath = null;
	String currentPathDir = null; //当前目录
	File selectedFile = null;
	FileAdapter adapter = null;
	//实现GridView选中消息的变量.
	Map<String, Integer> nameToIndex = new HashMap<String, Integer>();//路径和表格位置的对照
	private TextView spaceText = null;
	LinearLayout pathLayout = null;
	int lastPosition = -1;
	private List<File> fileList = new ArrayList<File>();
	/**
	 * Handler bound to this activity; it is built once with the instance, so background threads
	 * can post results back to the main thread.
	 */
	Handler handler = new FileManagerHandler(this);

	/**
	 * Does nothing when the path is blank or when the bottom text view was not found in the
	 * layout.
	 */
	final void updateSpaceInfo(String directory){
		if(directory==null || directory.trim().length()==0)
			return;
		if(spaceText==null)
			return;
		spaceText.setText("总空间："+StorageUtil.getTotalSpaceText(directory)+"       已使用空间："+StorageUtil.getUsedBytes(directory)+"       可用空间:"+StorageUtil.formatSize(StorageUtil.getAvailableBytes(directory)));
	}

	//按文件类型选择程序打开文件
	static void openFile(FileManagerActivity activity, File file){
		try {
			if(!file.isDirectory()){
				String mimeType;
				if(file!=null && !file.isDirectory() && file.exists()){
					if(FileSizeUtil.isAudio(file)){
						mimeType = "audio/*";
					}else if(FileSizeUtil.isText(file)){
						mimeType = "text/plain";
					}else if(FileSizeUtil.isVideo(file)){
						mimeType = "video/*";
					}else if(FileSizeUtil.isImage(file)){
						mimeType = "image/*";
					}else if(FileSizeUtil.isApk(file)){
						mimeType = "application/vnd.android.package-archive";
					}else{
						mimeType = "*/*";
					}
				}else{
					mimeType = null;
				}
				if(mimeType!=null && !mimeType.trim().equals("")){
					Intent intent = new Intent();
					// NEW_TASK lets the viewer start as a separate task from this activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), mimeType);
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			Logger.debug("FileManagerActivity", "open file error---");
			Toast.makeText(activity.context, "抱歉，文件无法打开！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	//在进度对话框中复制文件
	static void copyFile(FileManagerActivity activity, File source, File destination, boolean isCover){
		// The copy runs as an ActionDialog task with a progress message; success and error are
		// reported through the two callbacks. isCover is passed through to the copy task.
		Logger.debug("FileManagerActivity", "source="+source+"  destination="+destination+"  iscover="+isCover);
		ActionDialog task = new ActionDialog(activity.context);
		task.setMessage("正在复制...");
		// FileCopyTask takes destination before source, unlike the parameter order of this method.
		task.setTask(new FileCopyTask(activity, destination, source, isCover));
		task.setCallback(new CopyFileDoneCallback(activity, destination));
		task.setErrorCallback(new CopyFileErrorCallback(activity));
		task.start();
	}

	//在进度对话框中移动文件
	static void moveFile(FileManagerActivity activity, File source, File destination, boolean isCover){
		ActionDialog task = new ActionDialog(activity.context);
		task.setMessage("请稍等...");
		// FileMoveTask's arguments are ordered destination, isCover, source, which differs from
		// FileCopyTask; keep this in mind when changing either call.
		task.setTask(new FileMoveTask(activity, destination, isCover, source));
		task.setCallback(new MoveFileDoneCallback(activity, destination, source));
		task.setErrorCallback(new MoveFileErrorCallback(activity));
		task.start();
	}

	/**
	 * Opens a directory with change type 0, which differs from the 2 used by back navigation.
	 */
	static void openDirectory(FileManagerActivity activity, String path){
		activity.loadDirectory(path, 0);
	}

	static void confirmDelete(FileManagerActivity activity, File file){
		// A null or missing file shows no dialog. Folders get a message warning that their
		// contents are deleted too.
		if(file!=null && file.exists()){
			String message = file.isDirectory()
					? "确定要删除文件夹 "+file.getName()+" 以及包含的内容？"
					: "确定要删除文件 "+file.getName();
			new AlertDialog.Builder(activity.context).setTitle("晴空提示！").setMessage(message)
					.setPositiveButton("确定", new DeleteConfirmListener(activity, file))
					.setNegativeButton("取消", new DeleteCancelListener(activity)).setCancelable(true).create().show();
		}
	}

	/**
	 * The dialog is shown before its views are looked up. The name field is prefilled with the
	 * current name, and FileRenameListener receives that field even if it was not found (null).
	 */
	static void showRenameDialog(FileManagerActivity activity, File file){
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_input, null);
		AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
		dialog.setTitle("重命名");
		dialog.setView(view);
		dialog.show();
		Button okButton = (Button)view.findViewById(R.id.dialog_input_postbtn);
		Button cancelButton = (Button)view.findViewById(R.id.dialog_input_negbtn);
		EditText nameText = (EditText)view.findViewById(R.id.dialog_input_edtv);
		if(nameText!=null){
			nameText.setText(file.getName());
		}
		if(okButton!=null){
			okButton.setOnClickListener(new FileRenameListener(activity, nameText, file, dialog));
		}
		if(cancelButton!=null){
			cancelButton.setOnClickListener(new RenameCancelListener(activity, dialog));
		}
	}

	/**
	 * A path that is neither a directory nor a file shows a toast instead of properties. A null
	 * file throws on the first check and reaches the catch, which shows the same toast.
	 */
	static void showProperties(FileManagerActivity activity, File file){
		try {
			if(!file.isDirectory() && !file.isFile()){
				Toast.makeText(activity.context, "无法获取文件属性！", Toast.LENGTH_LONG).show();
			}else if(file!=null && file.exists()){
				StringBuffer buffer = new StringBuffer();
				buffer.append("\n文件名："+file.getName()+"\n");
				if(file.isDirectory()){
					buffer.append("\n类型：文件夹\n");
				}else{
					buffer.append("\n类型：文件\n");
				}
				// -1 from getFileSize means the size could not be read, and "--" is shown instead.
				long size = FileSizeUtil.getFileSize(file.getAbsolutePath());
				Logger.debug("FileManagerActivity", "SIZE--"+size);
				if(size!=-1L){
					buffer.append("\n大小："+StorageUtil.formatSize(size)+"\n");
				}else{
					buffer.append("\n大小：--\n");
				}
				buffer.append("\n位置："+file.getAbsolutePath()+"\n");
				if(file.canRead()){
					buffer.append("\n是否可读：是\n");
				}else{
					buffer.append("\n是否可读：否\n");
				}
				if(file.canWrite()){
					buffer.append("\n是否可写：是\n");
				}else{
					buffer.append("\n是否可写：否\n");
				}
				new AlertDialog.Builder(activity.context).setTitle("属性").setMessage(buffer).setCancelable(true)
						.setPositiveButton("确定", new PropertiesConfirmListener(activity)).create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, "无法获取文件属性！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The dialog starts with a default folder name, and the confirm listener receives the parent
	 * directory so it knows where to create the folder.
	 */
	static void showCreateFolderDialog(FileManagerActivity activity, File file){
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_input, null);
		AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
		dialog.setTitle("新建文件夹");
		dialog.setView(view);
		dialog.show();
		Button okButton = (Button)view.findViewById(R.id.dialog_input_postbtn);
		Button cancelButton = (Button)view.findViewById(R.id.dialog_input_negbtn);
		EditText nameText = (EditText)view.findViewById(R.id.dialog_input_edtv);
		if(nameText!=null){
			nameText.setText("新建文件夹");
			nameText.setOnClickListener(new FolderNameClickListener(activity));
		}
		if(okButton!=null){
			okButton.setOnClickListener(new CreateFolderConfirmListener(activity, nameText, file, dialog));
		}
		if(cancelButton!=null){
			cancelButton.setOnClickListener(new CreateFolderCancelListener(activity, dialog));
		}
	}

	//把文件路径分割成文件
	static List<File> splitPath(String absolutePath){
		// Builds the chain of directories from "/" down to the path itself, for example to show a
		// breadcrumb. Returns null for a null or empty path.
		if(absolutePath==null || absolutePath.length()==0)
			return null;
		File file = new File(absolutePath);
		String targetRoot = file.getAbsolutePath();
		if(!targetRoot.contains(File.separator))
			return null;
		List<File> children = new ArrayList<File>();
		try {
			// The filesystem root yields a one-element list containing only "/".
			if(targetRoot.equals(File.separator)){
				//说明在真正的根目录
				children.add(new File(File.separator));
				return children;
			}else{
				File tempfile = new File(targetRoot);
				String filePath = targetRoot;
				// The leading separator makes the first split element empty, so the element count
				// equals the depth plus one. For /mnt/usb1/a the split gives ["", "mnt", "usb1",
				// "a"], four loop passes.
				String[] paths = filePath.split(File.separator);
				for(int i=0;i<paths.length;i++){
					// Each pass inserts at the head and then moves to the parent, so /mnt/usb1/a
					// yields [/, /mnt, /mnt/usb1, /mnt/usb1/a], with the root first.
					children.add(0, tempfile);//从数组头部开始插入
					tempfile = tempfile.getParentFile();
				}
			}
		} catch (Exception e1) {
			Logger.error("FileManagerActivity", "split path error--");
			e1.printStackTrace();
		}

		return children;
	}

}
