/*
 * Downloads media into local files on background threads and reports progress to a callback
 * registered for each local path. startDownload stores the callback under the path and starts one
 * DownloadWorker thread per path that is not already running. download sends HLS playlists (codes
 * 2 and 5) to saveFile, which rewrites the playlist locally and saves each segment as chapterN.ts.
 * Every other code goes to saveResourceInternal, which streams one file with HTTP Range resume.
 * Both paths report through dispatchMessage, and stopDownload raises a cancel flag that their
 * loops poll. The shared maps are guarded by synchronized(this).
 */
package com.allavel.common;

import android.app.Application;
import android.os.Message;
import android.webkit.URLUtil;

import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.FileSizeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Downloader {
	/**
	 * Created lazily by getInstance and shared by all callers afterwards.
	 */
	private static Downloader instance = null;
	
	String TAG = "AsyncVideoLoader";
	
	/**
	 * Values carried in Message.what and handled by the switch in dispatchMessage.
	 */
	public final int MSG_START = 0;
	public final int MSG_COMPLETE = 1;
	public final int MSG_ERROR = 2;
	public final int MSG_PROGRESS=3;
	
	public final int STATUS_PAUSED = 4;
	public final int STATUS_CANCELLED = 5;
	
	File tmpDir = null;
	
	final int retryLimit = 5;
	
	/**
	 * Keyed by the local save path passed to startDownload. An entry marks a running download, and
	 * dispatchMessage removes it on complete or error.
	 */
	private HashMap<String,DownloadTask> downloadTasks;//taskName->thread
	private HashMap<String,DownloadCallback> callbacks;//taskName->callfunction.
	
	/**
	 * Keyed by SavedFileInfo.path and filled when a MSG_START message is dispatched.
	 */
	private HashMap<String,SavedFileInfo> fileInfos;//local save path
	
	/**
	 * dispatchMessage calls these directly, so they run on whatever thread is doing the download,
	 * not on a UI thread.
	 */
	public interface DownloadCallback{
		void onStart(SavedFileInfo file);
		void onError(Exception e,String path);
		void onProgress(Long savedSize,int position);
		void onComplete(SavedFileInfo file);
	}
	
	// codes 2 and 5 go through the m3u8 playlist path, all others download the resource directly
	static SavedFileInfo download(Downloader downloader,String url,String referer,File localFile,int retencode,DownloadTask task,
			Application atx)
			throws IOException {
		// For example, retencode 5 parses a playlist through saveFile, while retencode 0 downloads
		// the resource through saveResource with resume enabled.
		return retencode != 2 && retencode != 5 ? downloader.saveResource(url,referer,localFile,true,task,atx) : downloader.saveFile(url,referer,localFile,task);
	}

	/**
	 * parseM3u8 writes the rewritten playlist to localFile and returns the segment URLs. Any .ts
	 * files already in the parent directory decide where to resume. The returned size is the
	 * number of segments, not a byte count.
	 */
	final SavedFileInfo saveFile(String url,String referer,File localFile,DownloadTask task) throws IOException{
		Logger.log(TAG, "saving " + url);
		SavedFileInfo info;
		if(URLUtil.isNetworkUrl(url)){
			// Counts every .ts file in the directory, not only chapter files, and the count is
			// taken before the playlist is rewritten.
			List<File> tsFiles = listTsFiles(localFile.getParent());
			ArrayList<String> tsUrls = new ArrayList<String>();
			int startPosition = 0;
			InputStream is = HttpHelper.getStream(url);
			if(is==null){
				throw new IOException("stream is null");
			}
			tsUrls=parseM3u8(is,localFile);
			//检查文件是否存在
			if(localFile.exists() && tsFiles.size()>0){
				// chapter*.ts 还没有完成下载
				if(tsFiles.size()<tsUrls.size()){
					// Restarts at the last existing segment, because it may be incomplete. For
					// example, 3 files out of 10 segments gives startPosition 2, and chapter2.ts
					// is downloaded again.
					startPosition = tsFiles.size()-1;
					Logger.log(TAG, "Range: " + startPosition);
				}else{
					// When every segment is already on disk, completion is reported without
					// fetching any segment.
					info  = new SavedFileInfo();
					info.path = localFile.getAbsolutePath();
					info.size = tsUrls.size();//修改文件大小，没有实际意义
					Message msg = Message.obtain();
					msg.what = MSG_COMPLETE;
					msg.obj = info;
					dispatchMessage(msg,localFile.getAbsolutePath(),url);
					return info;
				}
			}
			
			info  = new SavedFileInfo();
			info.path = localFile.getAbsolutePath();
			info.size = tsUrls.size();
			Logger.log(TAG, " startPosition =  " + startPosition);
			// Progress starts from the current directory size, so reported bytes include segments
			// saved earlier and the playlist itself.
			long sizeToStore = FileSizeUtil.getDirectorySize(localFile.getParent());
			long lastUpdated = System.currentTimeMillis();
			boolean isStarted = false;
			for(int i=startPosition;i<tsUrls.size();i++){
				//使用普通Android的消息机制，通知UI更新状态
				if(!isStarted){
					Message msg = Message.obtain();
					msg.what = MSG_START;
					msg.obj = info;
					dispatchMessage(msg,localFile.getAbsolutePath(),url);
					isStarted = true;
				}
				if(task.isCancelled()){
					break;
				}
				URL tsUrl;
				File tmpFile = new File(localFile.getParent());
				if(!tsUrls.get(i).startsWith("http://") && !tsUrls.get(i).startsWith("https://")){
					String baseUrl = new URL(url).getProtocol() + "://" + new URL(url).getHost() + ":" + (new URL(url).getPort()>0?""+new URL(url).getPort():""+new URL(url).getDefaultPort());
					if(tsUrls.get(i).startsWith("/")){
						tsUrl = new URL(baseUrl + tsUrls.get(i));
					}else{
						tsUrl = new URL(url.substring(0,url.lastIndexOf("/") + 1) + tsUrls.get(i));
					}
				}else{
					tsUrl = new URL(tsUrls.get(i));
				}
				
				URLConnection cn = tsUrl.openConnection();
				cn.connect();
				byte[] buffer = new byte[2048];
				int bytesRead = -1;
				InputStream stream = cn.getInputStream();
				// The file is named by segment index, matching the chapterN.ts names that
				// parseM3u8 wrote into the local playlist.
				FileOutputStream fos = new FileOutputStream(tmpFile.getAbsolutePath()+"/chapter"+i+".ts");
				while((bytesRead = stream.read(buffer))!=-1){
					fos.write(buffer, 0, bytesRead);
					sizeToStore+=bytesRead;
				}
				fos.close();
				stream.close();
				if(!isStarted){
					Message msg = Message.obtain();
					msg.what = MSG_START;
					msg.obj = info;
					dispatchMessage(msg,localFile.getAbsolutePath(),url);
					isStarted = true;
				}else if(isStarted){
					long currentTime = System.currentTimeMillis();
					// Progress is sent at most once every 5 seconds. arg1 is the share of segments
					// reached, so i=4 of 10 gives 40.
					if(currentTime > lastUpdated + 5000){
						Logger.log(TAG, url + " saved " + sizeToStore + "bytes");
						Message msg = Message.obtain();
						msg.what = MSG_PROGRESS;
						msg.obj = new Long(sizeToStore);
						msg.arg1 = Math.round(i*1.0f/tsUrls.size()*100.0f);
						dispatchMessage(msg,localFile.getAbsolutePath(),url);
						lastUpdated = currentTime;
					}
				}
			}
            // Cancellation is raised as an IOException so the caller can tell a stopped download
            // from a finished one.
            if(task.isCancelled()){
            	throw new IOException("stop by outside command.");
            }
		}else{
			// For a URL that is not a network URL, the playlist is only read: info.path stays the
			// URL itself and size counts the entries.
			URL mediaUrl = new URL(url);
			URLConnection cn = mediaUrl.openConnection();
			cn.setRequestProperty("Accept","*/*");
			cn.setRequestProperty("Accept-Encoding", "gzip, deflate");
	        cn.setRequestProperty("Accept-Language", "zh-cn");
	        
	        if (referer!=null) {
				cn.setRequestProperty("Referer", referer);
			}
	        
	        cn.setRequestProperty("User-Agent","Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
			
			cn.connect();
			InputStream stream = null;
			try {
				stream = cn.getInputStream();
			} catch (FileNotFoundException e) {
			}
	
			if(stream==null){
				throw new IOException("stream is null");
			}
			
			info  = new SavedFileInfo();
			info.path = url;
			ArrayList<String> tsUrls = parseM3u8(stream,null);
			info.size = tsUrls.size();
		}
		return info;
	}
	
	private SavedFileInfo saveResource(String url,String referer, File localFile,boolean resume,DownloadTask task,
			Application atx)
			throws IOException {
		return saveResourceInternal(url,referer,localFile,resume,task,atx,false);
	}

	/**
	 * Downloads a single resource into localFile, resuming from the file's current length. With
	 * isPartial set, it requests a window of 200 MiB instead of the whole rest of the file.
	 */
	private SavedFileInfo saveResourceInternal(String url,String referer, File localFile,boolean resume,DownloadTask task,
			Application atx, boolean isPartial)
			throws IOException {
		
		Logger.log(TAG, "saving " + url);
		
		if(URLUtil.isNetworkUrl(url)){
			URL mediaUrl = new URL(url);
			URLConnection cn = mediaUrl.openConnection();
			cn.setRequestProperty("Accept","*/*");
			cn.setRequestProperty("Accept-Encoding", "gzip, deflate");
	        cn.setRequestProperty("Accept-Language", "zh-cn");
	        
	        // Leaves out the Referer header when the referer contains the given marker string.
	        if (referer!=null && !referer.contains("xigua110")) {
				cn.setRequestProperty("Referer", referer);
			}
	        String site = CommonUtil.getSiteName(referer);
	        if(!"ku6".equals(site) && !"tudou".equals(site)){
	        	cn.setRequestProperty("User-Agent","Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
	        }
	        
	        // For these site names, the headers set above are replaced, and the Referer is set to
	        // the media URL itself.
	        if(site != null &&( site.toLowerCase().contains("pptv") || site.toLowerCase().contains("acfun") || site.toLowerCase().contains("bilibili"))) {
				cn.setRequestProperty("Accept", "*/*");
				cn.setRequestProperty("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
				cn.setRequestProperty("Accept-Encoding", "identity;q=1, *;q=0");
				cn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
				cn.setRequestProperty("Connection", "keep-alive");
				if(!mediaUrl.getHost().contains("letv")){
                    cn.setRequestProperty("Host", mediaUrl.getHost());
                }
				cn.setRequestProperty("Referer", url);
				cn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.162 Safari/535.19");
			}
	        
	        // A value of -1 means a fresh download with no resume offset.
	        long startPosition = -1;
			if(localFile.exists() && localFile.length()>0 && resume){
				// Resumes one byte before the current end, so the last byte is written again. A
				// 1000-byte file sends Range bytes=999- and writing starts at offset 999.
				startPosition =  localFile.length()-1;
				if(!isPartial){
					cn.setRequestProperty("Range","bytes=" + startPosition + "-");
					Logger.log(TAG, "Range: " + (localFile.length()-1) + "-");
				}else{
					// A start of 999 gives bytes=999-209716199, which is a window of 200*1024*1024
					// bytes past the start.
					long endPosition = startPosition + 200*1024*1024;
					cn.setRequestProperty("Range","bytes=" + startPosition + "-" + endPosition );
					Logger.log(TAG, "Range: bytes="  + startPosition + "-" + endPosition );
				}
			}else{
				if(isPartial){
					cn.setRequestProperty("Range","bytes=0-209715200");
					Logger.log(TAG, "isPartial Range: bytes=0-209715200");
				}else{
					Logger.log(TAG, "isPartial false");
				}
			}
			
			cn.connect();
			
			InputStream stream = null;
			
			long size = cn.getContentLength();
			
			Logger.log(TAG, url +  " Content type is " + cn.getContentType());
			Logger.log(TAG, "Content length is " + size);
			
			// An unknown content length during a resume switches to partial mode once. If partial
			// mode is already on, the current file is returned as the final result.
			if(size<0){
				if(startPosition>=0){
					Logger.log(TAG, "contentLength is -1 during break-point retransmission of" + url + ", trying to re-download.");
					if(!isPartial){
						Logger.log(TAG, "try partially download"+url+" from" + startPosition);
						isPartial = true;
						resume = true;
						return saveResourceInternal(url,referer, localFile,resume,task,atx,isPartial);
					}else{
						Logger.log(TAG, "Partial download ends");
						
						SavedFileInfo info  = new SavedFileInfo();
						info.path = localFile.getAbsolutePath();
						info.size = localFile.length();
						return info;
					}
				}else{
					// A fresh download with unknown length fails unless resume is on and partial
					// mode is still off.
					if(isPartial || !resume){
						throw new IOException("contentLength is -1");
					}
					Logger.log(TAG, "try partially download"+url+" from -1");
					saveResourceInternal(url, referer,localFile,true,task,atx,true);
				}
			}
			// 断点续传
			try {
				stream = cn.getInputStream();
			} catch (FileNotFoundException e) {
				// If a resumed request returns not-found, the download restarts with resume off,
				// so no Range header is sent. In any other case, stream stays null and the check
				// below throws.
				if(startPosition>=0){
					Logger.log(TAG, "break-point retransmission fails" + url + ", trying to re-download.");
					return saveResource(url,referer, localFile,false,task,atx);
				}
			}
	
			if(stream==null){
				throw new IOException("stream is null");
			}
			
			// Rejects small text responses under 1 MiB, such as an error page served in place of
			// media.
			if(cn.getContentType()!=null && cn.getContentType().startsWith("text") && size<1*1024*1024){
				throw new IOException("cn.getContentType() is " + cn.getContentType());
			}
			
			SavedFileInfo info  = new SavedFileInfo();
			info.path = localFile.getAbsolutePath();
			// Estimates the full size. With no partial mode, start 999 and a content length of
			// 9001 give 10000. In partial mode, 2 is added to that sum.
			if(startPosition > 0){
				if(!isPartial){
					info.size = size + startPosition;
				}else{
					info.size = size + startPosition + 1 + 1;
				}
			}else{
				if(!isPartial){
					info.size = size;
				}else{
					info.size = 200*1024*1024+1+1;
				}
			}
			// Opening with "rw" keeps the bytes already in the file, and the seek places resumed
			// data right after them.
			RandomAccessFile rf = new RandomAccessFile(localFile, "rw");
			if(startPosition>0){
				rf.seek(startPosition); 
			}
			byte[] buffer = new byte[2048];
			long sizeToStore = 0;
			int bytesRead = -1;
			long lastUpdated = System.currentTimeMillis();
			boolean isStarted = false;
			Logger.log(TAG, "Started reading bytes for " + url);
			// MSG_START is sent after the first chunk is written. Progress messages report
			// startPosition plus the bytes read so far, and they leave arg1 unset.
			while((bytesRead = stream.read(buffer))>=0){
				rf.write(buffer, 0, bytesRead);
				sizeToStore+=bytesRead;
				//使用普通Android的消息机制，通知UI更新状态
				if(!isStarted){
					Message msg = Message.obtain();
					msg.what = MSG_START;
					msg.obj = info;
					dispatchMessage(msg,localFile.getAbsolutePath(),url);
					isStarted = true;
				}else if(isStarted){
					long currentTime = System.currentTimeMillis();
					if(currentTime > lastUpdated + 5000){
						Logger.log(TAG, url + " saved " + sizeToStore + "bytes");
						Message msg = Message.obtain();
						msg.what = MSG_PROGRESS;
						msg.obj = new Long(startPosition + sizeToStore);
						dispatchMessage(msg,localFile.getAbsolutePath(),url);
						lastUpdated = currentTime;
					}
				}
				
				// Cancellation is checked after every 2048-byte read, so a stop takes effect
				// within one chunk.
				if(task.isCancelled()){
					break;
				}
			}
			// Errors while closing are only logged, so the result below is still returned.
			try{
				rf.close();
				stream.close();
			}catch(IOException e){
				Logger.error(TAG, "error: " + e.getMessage(),e);
			}
			if(task.isCancelled()){
				throw new IOException("stop by outside command.");
			}
			return info;
		}else{
			// A non-network URL is treated as a local path, and File.length gives 0 if the file
			// does not exist.
			SavedFileInfo info  = new SavedFileInfo();
			info.path = url;
			File tmpFile = new File(url);
			info.size = tmpFile.length();
			return info;
		}
	}
	
	//不用每次重新初始化
	public static Downloader getInstance(){
		if(instance==null){
			instance = new Downloader();
		}
		return instance;
	}
	
	/**
	 * Creates the download directory named by AppSettings. If that fails, the failure is only
	 * logged and the instance is still built.
	 */
	protected Downloader(){
		//是否存在本地存储
		downloadTasks = new HashMap<String,DownloadTask>();
		callbacks = new HashMap<String,DownloadCallback>();
		
		fileInfos = new HashMap<String,SavedFileInfo>();
		
		Logger.log(TAG, "tmpDir is " + AppSettings.getDownloadDirProperty());

		tmpDir=new File(AppSettings.getDownloadDirProperty());
		if(!tmpDir.exists()){
			if(!tmpDir.mkdirs()){
				Logger.log(TAG, "failed in creating tmp directory fails");
			}else{
				Logger.log(TAG, "tmp directory exists");
			}
		}else{
			Logger.log(TAG, "tmp directory exists");
		}
	}
	
	/**
	 * The volatile flag is read by the download loops on the worker thread. cancel only sets the
	 * flag and does not end the thread by itself.
	 */
	public class DownloadTask extends Thread{
		
		// 取消
		private volatile boolean stopRequested = false;

		public DownloadTask(String name){
			super(name);
			stopRequested = false;
		}
		
		public final void cancel() {
			this.stopRequested = true;
		}
		
		public final boolean isCancelled(){
			return this.stopRequested;
		}
	}

	/**
	 * Each non-blank line that does not start with # is a segment URI. It is collected and
	 * replaced in the output by chapterN.ts, with N counting up from 0, while other lines are
	 * copied as they are. All lines end with CRLF. Any exception is logged, and the links
	 * collected up to that point are returned.
	 */
	private ArrayList<String> parseM3u8(InputStream input, File out){
        ArrayList<String> AllLinks=new ArrayList<String>();
        try {
            FileWriter fw = new FileWriter(out);
            InputStreamReader isr = new InputStreamReader(input,"utf-8");
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            int index = 0;
            while ((line = br.readLine()) != null) {
                if (line.trim().length() > 0 && !line.trim().startsWith("#")){
                    AllLinks.add(line.trim());
                    fw.write("chapter" + index + ".ts" + "\r\n");
                    index++;
                }else{
                    fw.write(line + "\r\n");
                }
            }
            fw.flush();
            fw.close();
        } catch (Exception e) {
            Logger.log(TAG, "m3u8 content error ");
        }
        return AllLinks;
    }
	
	/**
	 * A directory that is missing or unreadable makes listFiles return null, which yields an empty
	 * list.
	 */
	public static List<File> listTsFiles(String href) {
        File dirFile = null;
        File[] fileList;
        ArrayList<File> outputlist = new ArrayList<File>();
        dirFile = new File(href);
        fileList = dirFile.listFiles();

        if (fileList != null && fileList.length > 0) {
            for (int i = 0; i < fileList.length; i++) {
                if(fileList[i].getName().endsWith(".ts")){
                	outputlist.add(fileList[i]);
                }
            }
        }
        return outputlist;
    }

	/**
	 * For a local path, the file info is returned at once, and size stays -1 if the file is
	 * missing. For a network URL, this returns null and the work continues on a DownloadWorker
	 * thread. The callback is replaced even while a download is running, so the latest caller
	 * receives its messages, but no second thread is started for the same path.
	 */
	public final SavedFileInfo startDownload(String urlStr,String referer,String path,DownloadCallback callback,int retencode, Application atx){
		SavedFileInfo info  = null;
		
		if(!URLUtil.isNetworkUrl(urlStr)){
			info = new SavedFileInfo();
			info.path = urlStr;
			File tmpFile = new File(urlStr);
			if(tmpFile.exists()){
				info.size = tmpFile.length();
			}
		}
		else{
			synchronized(this){
				callbacks.put(path,callback);
			
				if(downloadTasks.containsKey(path)){
					//正在下载中
				}
				else{
					//开始下载
					DownloadTask task = new DownloadWorker(this,urlStr,path,urlStr,referer, retencode, atx);
					downloadTasks.put(path, task);
					task.start();
				}
			}
		}
		
		return info;
	}
	
	/**
	 * A callback is found only when key equals the path registered in startDownload. It is called
	 * outside the lock, so the lock is not held while a callback runs.
	 */
	public final void dispatchMessage(Message msg,String key,String url){
		DownloadCallback callback;
		synchronized(this){
			callback = callbacks.get(key);
		}
		if(callback!=null){
			switch (msg.what) {
			case MSG_START:
				SavedFileInfo fileInfo = (SavedFileInfo)msg.obj;
				synchronized(this){
					fileInfos.put(fileInfo.path, fileInfo);
				}
				callback.onStart(fileInfo);
				break;
			// Removing the task lets a later startDownload for the same path start a new thread.
			case MSG_COMPLETE:
				synchronized(this){
					downloadTasks.remove(key);
				}
				callback.onComplete((SavedFileInfo)msg.obj);
				break;
			case MSG_ERROR:
				synchronized(this){
					downloadTasks.remove(key);
				}
				callback.onError((Exception)msg.obj,key);
				break;
			case MSG_PROGRESS:
				//百分比
				int position = msg.arg1;
				callback.onProgress((Long)msg.obj,position);
				break;
			}
		}
		else{
			Logger.log(TAG, url + " callback is null");
		}
	}
	
	/**
	 * Sets the cancel flag and interrupts the thread. The task stays in downloadTasks until
	 * complete or error is dispatched.
	 */
	public final void stopDownload(String path){
		Logger.log(TAG, "stopping thread for " + path);
		DownloadTask task;
		synchronized(this){
			task = this.downloadTasks.get(path);
		}
		if(task!=null){
			task.cancel();
			task.interrupt();
		}else{
			Logger.log(TAG, "trying to stop un-existing thread for " + path);
		}
	}
	
	/**
	 * size starts at -1, which marks an unknown size until a download sets it.
	 */
	public final class SavedFileInfo{
		public String path = null;
		public long size = -1;
		public long position = 0;
	}
}
