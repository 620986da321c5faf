/*
 * Home-screen tab that shows channel tiles and app shortcuts and can play a channel stream in an
 * embedded video view. onCreateView binds the first four tiles to channels from ChannelLoader and
 * wires the fixed shortcut tiles to onClick. It then starts background threads for posters and
 * channel data, and the poster thread reports back through posterHandler. Playback runs from
 * startPlayback to PlayUrlTask, which fills playList, playPosition and playedTime. Installing the
 * live app goes through a dialog, DownloadThread and downloadFile, with progress sent by
 * sendHandlerMessage.
 */
package com.allavel.newindex.channel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.ChannelLoader;
import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.model.AppInfo;
import com.allavel.common.model.ChannelGroup;
import com.allavel.common.model.ChannelProgram;
import com.allavel.common.epg.PackageUtil;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.videoplayer.VideoView;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.AssetList4ChaoQingHDActivity;
import com.allavel.vodapp4tv.KSLiveActivity;
import com.allavel.vodapp4tv.KSMVActivity;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.ShaoerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TabChannelFragment extends IndexFragment implements
		View.OnClickListener {

	private final int pendingCode = 444;
	AppInfo currentApp = null;
	List<ChannelGroup> channelList = null;
	/**
	 * currentChannel, currentPlayItem and itemIndex pick the program being played. PlayUrlTask
	 * reads itemIndex + 1 as the next program in currentChannel's list to size the time slot.
	 */
	ChannelGroup currentChannel = null;
	ChannelProgram currentPlayItem = null;
	int itemIndex = 0;
	/**
	 * selectedIndex picks among the current item's own play urls in startPlayback; an out-of-range
	 * value falls back to the first url.
	 */
	int selectedIndex = 0;
	private long playTimeMillis = 0;
	String defaultUrl = ApiUrls.DEFAULT_URL;
	boolean isPlaying = false;
	/**
	 * Resolved stream urls, null until PlayUrlTask fills it; startPlayback only resolves again
	 * while it is null.
	 */
	List<String> playList = null;
	/**
	 * playPosition is the chosen url index in playList, and playedTime is the milliseconds already
	 * elapsed within that url's slice; PlayUrlTask sets both.
	 */
	int playPosition = 0;
	int playedTime = 0;
	String TAG = "TabChannelFragment";
	
	private View rootView = null;
	/**
	 * The four tiles are bound in order to the first four entries from ChannelLoader.loadChannels.
	 */
	RelativeLayout[] channelLayouts = new RelativeLayout[4];
	RelativeLayout channelKstvLayout = null;
	RelativeLayout channelChildrenLayout = null;
	RelativeLayout channelHdLayout = null;
	RelativeLayout channelKsLiveLayout = null;
	RelativeLayout channelMusicLayout = null;

	VideoView videoView = null;
	RelativeLayout videoViewLayout = null;
	LinearLayout loadingLayout = null;
	/**
	 * Clock time of the last poster map load, compared by PosterLoadThread against a 24-hour
	 * limit.
	 */
	long posterLoadTime = 0;
	
	@Override
	public final void onAttachActivity(Context activity) {
		Context context = activity;
		try {
			// Starts loading the poster map from the attach context so it may be ready when the
			// tiles are built.
			new PosterPreloadThread(this, context).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static and shared by every instance, and written by both poster threads. posterLoadTime is
	 * an instance field starting at 0, so a new instance's PosterLoadThread counts the map as
	 * expired.
	 */
	static Map<Long, String> posterCache = null;
	Handler posterHandler = new PosterHandler(this);
	
	public final String channelHistoryKey = "com.allavel.vodapp4tv.KSLiveActivity_channel_history";
	public final String channelHistoryKeyName = "com.allavel.vodapp4tv.KSLiveActivity_channel_history_key";
	
	Dialog downloadDialog;
	View downloadDialogView;
	/**
	 * Maps a download thread id to whether its copy may continue; downloadFile stops writing once
	 * the value for its id is false.
	 */
	Map downloadFlags = new HashMap();
	/**
	 * Id of the most recently started DownloadThread, which is also its key in downloadFlags.
	 */
	long downloadThreadId = 0;
	/**
	 * Content length of the current download, set by downloadFile before copying starts.
	 */
	int fileSize = 0;
	
	private Handler messageHandler = new MessageHandler(this);
	
	/**
	 * 通过handler发送下载进度
	 */
	final void sendHandlerMessage(int state, Object data) {
		// Codes sent here: -1 for failure, 0 for start, 1 with the bytes read so far, and 2 when
		// finished with the saved path as data.
		Message message = new Message();
		message.what = state;
		message.obj = data;
		messageHandler.sendMessage(message);
	}
	
	/**
	 * 显示软件下载对话框
	 */
	private synchronized void showDownloadDialog(AppInfo app) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.dialog_view, null);
		TextView messageText = (TextView) v.findViewById(R.id.dialogcontent);
		messageText.setText("准备下载...");

		Dialog dialog = new AlertDialog.Builder(getActivity()).setIcon(
				getActivity().getApplicationInfo().icon).setTitle(
				app.getName()).setView(v)
				.setNegativeButton("取消", new DownloadCancelListener(this))
				.setOnKeyListener(new DownloadKeyListener(this)).create();
		dialog.show();
		downloadDialog = dialog;
		downloadDialogView = v;
		ProgressBar pb = (ProgressBar) v.findViewById(R.id.download_pb);
		pb.setVisibility(android.view.View.VISIBLE);
		// 下载文件
		DownloadThread downloadThread = 
				new DownloadThread(this, app);
		downloadThread.start();//下载线程
		// The id is read after start; DownloadThread uses the same getId() value as its
		// downloadFlags key.
		downloadThreadId = downloadThread.getId();
	}
	
	/**
	 * 安装下载好的apk
	 */
	static void installApk(TabChannelFragment fragment, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This fixed MIME type makes the system package installer handle the file.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		fragment.startActivity(intent);
	}
	
	static void startDownload(TabChannelFragment fragment, AppInfo app) {
		fragment.showDownloadDialog(app);
	}
	
	final void launchKsApp() {
		/* launch app */
		String packageName = null;
		// With no current app, or a blank package name, the fixed default package is used.
		if(currentApp!=null) {
			packageName = currentApp.getPackageName();
		}
		if(packageName == null || packageName.trim().length() == 0 ) {
			packageName = "com.tvlive.vodapp4tvlive";
		}
		// A null ActivityInfo is treated as not installed and leads to the install prompt below.
		ActivityInfo appInfo = PackageUtil.getActivityInfo(getActivity(), packageName);
		if (appInfo != null) {
			try {
				Intent intent = new Intent();
				// An activity info without a name falls back to a fixed default string as the
				// class name.
				intent.setComponent(new ComponentName(appInfo.packageName, StringUtil.orDefault(appInfo.name, "高清直播")));
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(intent);
			}catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new AlertDialog.Builder(getActivity())
					.setIcon(getActivity().getApplicationInfo().icon)
					.setTitle(R.string.app_name)
					.setMessage(
							getString(R.string.applist_onlineinstall_worldcup))
					.setNegativeButton(R.string.ksappstatus_install,
							new InstallClickListener(this))
					.setPositiveButton(R.string.alert_dialog_cancel,
							new CancelClickListener(this)).create().show();
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.index_tab_channel_nokstv, container, false);
		channelLayouts[0] = (RelativeLayout)rootView.findViewById(R.id.index_channelhanju_rl);
		channelLayouts[1] = (RelativeLayout)rootView.findViewById(R.id.index_channelzh_rl);
		channelLayouts[2] = (RelativeLayout)rootView.findViewById(R.id.index_channelmeiju_rl);
		channelLayouts[3] = (RelativeLayout)rootView.findViewById(R.id.index_channelyueyu_rl);
		channelKstvLayout = (RelativeLayout)rootView.findViewById(R.id.index_channelkstv_rl);
		channelChildrenLayout = (RelativeLayout)rootView.findViewById(R.id.index_channelchildren_rl);
		channelHdLayout = (RelativeLayout)rootView.findViewById(R.id.index_channelhd_rl);
		channelKsLiveLayout = (RelativeLayout)rootView.findViewById(R.id.index_channelkslive_rl);
		channelMusicLayout = (RelativeLayout)rootView.findViewById(R.id.index_channelmusic_rl);
		
		videoViewLayout = (RelativeLayout)rootView.findViewById(R.id.videoview_rl);
		videoView = (VideoView)rootView.findViewById(R.id.videoview);
		loadingLayout = (LinearLayout)rootView.findViewById(R.id.loading_progress_ll);
		
		sizeShadow(rootView, R.drawable.index_focuse_hover, R.drawable.index_item_shadow2);
		
		// Both indices are reset on every view creation, so playback starts from the first item
		// and the first url.
		selectedIndex = 0;
		itemIndex = 0;
		
		/* show thumbnails & names */
		if(channelLayouts != null) {
			Context context = getActivity();
			List<AppInfo> channels = ChannelLoader.loadChannels(context);
			
			for(int i=0; i<channelLayouts.length; i++) {
				RelativeLayout layout = channelLayouts[i];
				// Tiles beyond the number of loaded channels stay unbound, with no tag and no
				// click listener.
				if (layout != null && i<channels.size()) {
					AppInfo channel = channels.get(i);
					// The tag is set even when the entry is null, and loadPosters reads it back.
					layout.setTag(channel);
					if(channel!=null) {
						ImageView imgView = (ImageView)layout.findViewById(R.id.poster_img);
						TextView titleText = (TextView)layout.findViewById(R.id.item_name_tv);
						
						if(imgView!=null) {
							// The bundled icon shows first; loadPosters later passes this
							// channel's poster url to loadImage.
							imgView.setImageBitmap(ImageUtil.decodeRawResource(context, channel.getIcon()));
						}
						
						if(titleText!=null) {
							// Names are rendered as HTML, and a null name becomes empty text.
							titleText.setText(Html.fromHtml(StringUtil.orDefault(channel.getName(), "")));
						}
						
						layout.setOnClickListener(new ChannelClickListener(this, channel));
					}
				}
			}
		}
		
		if(channelKstvLayout!=null) {
			channelKstvLayout.setOnClickListener(this);
			// Only the live tile gets a focus listener.
			channelKstvLayout.setOnFocusChangeListener(new ChannelFocusListener(this));
		}
		
		if(channelChildrenLayout!=null) {
			channelChildrenLayout.setOnClickListener(this);
		}
		if(channelHdLayout!=null) {
			channelHdLayout.setOnClickListener(this);
		}
		if(channelKsLiveLayout!=null) {
			channelKsLiveLayout.setOnClickListener(this);
		}
		if(channelMusicLayout!=null) {
			channelMusicLayout.setOnClickListener(this);
		}
		
		// Both loads run off the calling thread; the poster thread posts message 11 when it has a
		// map.
		new PosterLoadThread(this).start();
		new ChannelLoadThread(this).start();
		
		return rootView;
	}

	
	@Override
	public final void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume");
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		Logger.info(TAG, "onStop");
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		Logger.info(TAG, "onpause");
		Logger.info(TAG, "isPlaying=" + isPlaying);
	}
	
	public final void startPlayback() {
		// isPlaying is set first and checked again just before the video starts.
		isPlaying = true;
		if(loadingLayout!=null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		try {
			if (currentPlayItem != null) {
				String playUrl = null;
				// A program with its own play urls uses the selected one. It falls back to the
				// first when the index is out of range or its url is null. Otherwise the referer
				// is the address to resolve.
				if (currentPlayItem.getPlayUrls() != null
						&& currentPlayItem.getPlayUrls().size() > 0) {
					if (selectedIndex < currentPlayItem.getPlayUrls().size()) {
						playUrl = currentPlayItem.getPlayUrls().get(
								selectedIndex).getUrl();
					}
					if (playUrl == null) {
						playUrl = currentPlayItem.getPlayUrls()
								.get(0).getUrl();
					}
				} else
					playUrl = currentPlayItem.getReferer();
				playUrl = playUrl.trim();

				// START: begin to play
				if (playList == null) {
					/* 防止再次loading时位置错位 */
					playPosition = 0;
					playedTime = 0;
					// call FlvInfoFetcher to parse the url
					ActionDialog actionDialog = new ActionDialog(getActivity());
					// With no list yet, the url is resolved by PlayUrlTask inside an ActionDialog,
					// and the dismiss and cancel listeners receive this fragment.
					AsyncLoadTask task1 = new PlayUrlTask(this, playUrl);
					actionDialog.setTask(task1);
					actionDialog.setOnDismissListener(new DialogDismissListener(this));
					actionDialog.setOnCancelListener(new DialogCancelListener(this));
					actionDialog.start();
				} else {
					// An empty cached list plays nothing and leaves the loading view visible.
					if (playList.size() == 0)
						return;

					// A cached list restarts from its first url, whatever playPosition PlayUrlTask
					// chose.
					String realUrl = playList.get(0);
					Logger.info(TAG, "loading real url -- " + realUrl);
					playPosition = 0;
					if(isPlaying) {
						videoView.setVideoURI(Uri.parse(realUrl));
						videoView.start();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 下载文件并保存到指定路径
	 */
	public final void downloadFile(String filePath, String saveTo, long id) throws Exception {
		URL url = new URL(filePath);
		URLConnection conn = url.openConnection();

		conn.connect();
		InputStream in = conn.getInputStream();

		// getContentLength returns -1 when the server sends no length. That fails here with an
		// exception, which DownloadThread reports as message -1.
		fileSize = conn.getContentLength();

		if (fileSize <= 0) {
			if (in != null) {
				in.close();
			}
			throw new RuntimeException("无法获知文件大小 ");
		}

		if (in == null) {
			throw new RuntimeException("stream is null");
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(saveTo);
			byte[] buf = new byte[1024];
			int size = 0;
			int readSize = 0;// 已读取文件长度
			// Example: a 2,500-byte file read with this 1024-byte buffer sends progress 1024, 2048
			// and then 2500, followed by message 2 with the path.
			sendHandlerMessage(0, 0);

			while ((size = in.read(buf)) != -1) {
				// 判断下载是否已被取消
				if ((Boolean)downloadFlags.get(id)) {
					out.write(buf, 0, size);
					readSize += size;
					sendHandlerMessage(1, readSize);
				} else {
					// Returning from inside the try still closes both streams, but message 2 is
					// never sent and the partial file is left in place.
					return;
				}
			}
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (out != null) {
				out.close();
			}
		}
		sendHandlerMessage(2, saveTo);
	}
	
	public final void loadPosters() {
		if(posterCache!=null){
			// A layout whose tag is null ends the whole pass, so later tiles keep their icons.
			for(int i=0;i<channelLayouts.length;i++){
				RelativeLayout layout = channelLayouts[i];
				if (layout != null){
					try { 
						AppInfo appInfo = (AppInfo)layout.getTag();
						if (appInfo == null){ 
							Logger.warning(TAG, "in method initData, view's tag is null");
							return;
						}
						ImageView poster_img = (ImageView)layout.findViewById(R.id.poster_img);
						if(poster_img!=null){
							// posterCache is keyed by channel id, and the bundled icon goes to
							// loadImage along with the url.
							String thumbnail_url = posterCache.get(appInfo.getId());
							ImageLoader.preload(getActivity(), thumbnail_url);
							loadImage(poster_img, thumbnail_url, appInfo.getIcon());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public final void onClick(View v) {
		// Each shortcut tile opens its screen and records one analytics event under
		// new_index_home. The live tile goes through launchKsApp instead of a fixed activity
		// class.
		Intent intent = new Intent();
		if (v.getId() == R.id.index_channelkstv_rl) {
			intent.setClass(getActivity(), KSLiveActivity.class);
			startActivity(intent);
			try {
				// Event recording has its own try, so a failure there is only printed after
				// navigation has already started.
				ActivityLifecycleUtil.recordEvent(getActivity(), "new_index_home", "channel_lunbo");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(v.getId() == R.id.index_channelchildren_rl) {
			intent.setClass(getActivity(), ShaoerActivity.class);
			startActivity(intent);
			try {
				ActivityLifecycleUtil.recordEvent(getActivity(), "new_index_home", "channel_shaoer");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(v.getId() == R.id.index_channelhd_rl) {
			intent.setClass(getActivity(), AssetList4ChaoQingHDActivity.class);
			startActivity(intent);
			try {
				ActivityLifecycleUtil.recordEvent(getActivity(), "new_index_home", "channel_gaoqing");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(v.getId() == R.id.index_channelkslive_rl) {
			launchKsApp();
			try {
				ActivityLifecycleUtil.recordEvent(getActivity(), "new_index_home", "channel_ksapp");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(v.getId() == R.id.index_channelmusic_rl) {
			intent.setClass(getActivity(), KSMVActivity.class);
			startActivity(intent);
			try {
				ActivityLifecycleUtil.recordEvent(getActivity(), "new_index_home", "channel_yinyuehui");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
