/*
 * Tracks one video download made of numbered chapters, from resolving chapter URLs through saving
 * each chapter to disk, and reports state changes to a StateListener. Calling start2 or resume
 * fetches chapter URLs from the referer page or pages, then starts the first chapter whose final
 * file is missing. Downloader then drives the task through the DownloadCallback methods on this
 * object, which move on to the next chapter, finish, or schedule a retry. The status field (0
 * start, 1 ready, 2 downloading, 3 error, 4 finished) is shared by all these paths. toProperties
 * and loadTask save and rebuild a task through a properties file.
 */
package com.allavel.common;

import android.app.Application;

import com.allavel.common.model.DownloadTask;
import com.allavel.common.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public final class MediaDownloadTask implements Downloader.DownloadCallback{
	static String tag = "DownloadTask";
	StateListener listener;
	/**
	 * Each callback is fired only when a listener has been set: onFinish from markFinished,
	 * onError once retries are used up, onPrepared once URLs are resolved, and onProgress after
	 * progress or chapter changes.
	 */
	public static interface StateListener{
		public void onFinish();
		public void onError();
		public void onPrepared();
		public void onProgress();
	}
	
	/**
	 * Either the saved id or the current time in milliseconds; the constructor also uses it as the
	 * folder name under the download directory.
	 */
	private long taskId = 0; 
	private String videoName = null;
	private int videoType = 0; 
	private String  fileExtension = "";
	private String refererPage = null;
	private int chapterCount = 0; 
	private int completedChapters = 0;
	private long createdTime = 0;
	private String mediaFileDir = null;
	private ArrayList<String> chapterUrls = null;
	/**
	 * Index i holds the final path of chapter i+1 and lines up with chapterUrls index i;
	 * refreshChapterFiles rebuilds this list.
	 */
	private ArrayList<String> chapterFilePaths = new ArrayList<String>();
	private DownloadTask taskInfo = null;
	private Downloader downloader = Downloader.getInstance();
	/**
	 * Temp paths handed to the downloader; cancel walks this list to stop each transfer.
	 */
	private ArrayList<String> pendingTempFiles = new ArrayList<String>(); 
	/**
	 * Values used here are 0 absent, 1 started, 2 complete and 3 failed; refreshChapterFiles seeds
	 * the keys with the ".tmp" names.
	 */
	private HashMap<String, Integer> chapterStates = new HashMap<String, Integer>(); 
	
	//0 start, 1 ready, 2 downloading, 3 error, 4 finished
	private int status = 3;
	int retryCount = 0;
	
	Application application = null;
	public MediaDownloadTask(DownloadTask taskInfo, Application application){
		this.taskInfo = taskInfo;
		this.videoName = taskInfo.getVideoName();
		this.videoType = taskInfo.getVideoType();
		this.refererPage = taskInfo.getRefererPage();
		this.application = application;
		
		Logger.log(tag, "tId = " + taskInfo.getTaskId());
		
		Logger.log(tag, "vFileDir = " + taskInfo.getMediaFileDir());
		// A positive saved id keeps its folder, or gets download dir plus id; otherwise
		// mediaFileDir is still null, so getDefaultMediaDir builds media dir plus the new id.
		if(taskInfo.getTaskId() > 0) {
			this.taskId = taskInfo.getTaskId();
			if(taskInfo.getMediaFileDir() == null || taskInfo.getMediaFileDir().trim().length() == 0) {
				this.mediaFileDir = AppSettings.getDownloadDirProperty() + this.taskId + "/";
			}else{
				this.mediaFileDir = taskInfo.getMediaFileDir();
			}
		}else{
			this.taskId = System.currentTimeMillis();
			this.mediaFileDir = getDefaultMediaDir();
		}
		// With a known chapter count, file paths and the completed count are built now, so
		// progress and finished state are right before any start.
		if(taskInfo.getChapterCount() > 0){
			this.chapterCount = taskInfo.getChapterCount();
			refreshChapterFiles();
		}
		
		Logger.log(tag, "mediaFileDir = " + this.mediaFileDir);
	}
	
	/** 
	 * Loads a task from its saved properties file.
	 */
	public static MediaDownloadTask loadTask(File task, Application application) {
		// Returns null when the file is missing, empty (it is deleted), or the task cannot be
		// built; a failed read is only printed, and the task is built from whatever keys were
		// loaded.
		if (!task.exists()){
			return null;
		}
		try{
			if(task.length() <= 0){
				task.delete();
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	    Properties props  = new Properties(); 
		  
		try {
			FileInputStream fin = new FileInputStream(task);
			props.load(fin); 
		    fin.close(); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		try{
			String mediaFileDir = StringUtil.getString(props.get("mediaFileDir"), "");
			
			// With no stored folder, the task uses a folder named by taskId beside the properties
			// file, such as "tasks/123/" for "tasks/123.properties".
			if(mediaFileDir == null || mediaFileDir.trim().length() == 0){
				mediaFileDir = task.getParent() + "/" + (String) props.get("taskId") + "/";
			}
			DownloadTask taskInfo = new DownloadTask();
			taskInfo.setVideoName(StringUtil.getString(props.get("videoName"), ""));
			taskInfo.setVideoType(StringUtil.parseIntOrDefault(props.get("videoType"), 0));
			taskInfo.setRefererPage(StringUtil.getString(props.get("refererPage"), ""));
			taskInfo.setChapterCount(StringUtil.parseIntOrDefault(props.get("numOfChapters"), 0));
			taskInfo.setTaskId(StringUtil.getLong(props.get("taskId"), (long)0));
			taskInfo.setFileType(StringUtil.getString(props.get("fileType"), ""));
			taskInfo.setAssetId(StringUtil.getLong(props.get("assetId"), (long)0));
			taskInfo.setAssetType(StringUtil.parseIntOrDefault(props.get("assetType"), 0));
			taskInfo.setItemId(StringUtil.getLong(props.get("itemId"), (long)0));
			taskInfo.setIdx(StringUtil.getLong(props.get("idx"), (long)0));
			taskInfo.setShowtime(StringUtil.getString(props.get("showtime"), ""));
			taskInfo.setMediaFileDir(mediaFileDir);
			MediaDownloadTask mediaDownloadTask = new MediaDownloadTask(taskInfo, application);
			return mediaDownloadTask;
		}catch(Exception e){
			return null;
		}
	}
		
	/**
	 * temporary file path used while a chapter is downloading
	 * @param filepath
	 * @return
	 */
	private static String tempFileName(String filepath){
		filepath =  filepath + ".tmp";
		return filepath;
	}
	
	/**
	 * Scans from chunkIdx and starts only the first chapter whose final file is missing, then
	 * returns; later chapters are reached through onComplete. If the last index is reached with
	 * every file present the task finishes, and if the loop ends without either (no URLs, or
	 * chunkIdx past the end) a retry is scheduled.
	 */
	private void downloadChapter(int chunkIdx) {
		for (int i = chunkIdx; chapterUrls.size() != 0
				&& i < chapterCount; i++) {
			String uri = chapterUrls.get(i);
			String tempFilePath = tempFileName(chapterFilePaths.get(i));
			String finalChapterFilePath = chapterFilePaths.get(i);
			File downloadedFile = new File(finalChapterFilePath);
			if (!downloadedFile.exists()) {
				pendingTempFiles.add(tempFilePath);
				currentChapterIndex = i;
				Logger.log(tag, "startDownload the " + i + "th at Round " + retryCount);
				downloader.startDownload(uri, refererPage, tempFilePath, this, this.videoType, application);
				return;
			} else if (i >= chapterCount - 1) {
				markFinished();
				return;
			}
		}
		retryDownload();
	}
	
	/**
	 * Allows 30 retries, each on a new RetryThread given this task; for example a call at
	 * retryCount 29 raises it to 30 and starts a thread, and the next call sets status 3 and
	 * reports onError.
	 */
	private void retryDownload(){
		if(retryCount < 30){
			this.retryCount++;
			RetryThread retryThread = new RetryThread(this);
			retryThread.start();
		}else{
			status = 3;
			if(listener != null){
				listener.onError();
			}
		}
	}
	
	private void markPrepared(){
		// Paths are rebuilt because resolveAndStart may have just taken chapterCount from the URL
		// list.
		refreshChapterFiles();
		status = 1;
		if(listener != null){
			listener.onPrepared();
		}		
	}
	
	private void markFinished(){
		status = 4;
		if(listener != null){
			listener.onFinish();
		}
	}
	
	private void notifyProgress(){
		Logger.log(tag, videoName + " progress updated, status:" + status);
		if(listener != null){
			listener.onProgress();
		}
	}

	long downloadedBytes = 0;
	long previousBytes = 0;
	int currentChapterIndex = -1;
	long lastTimestamp = 0;
	long currentTimestamp = 0;
	int progressOverride = 0;
	long downloadSpeed = -1L;
	long lastSpeed = 1;
	
	@Override
	public void onStart(Downloader.SavedFileInfo downloadItem) {
		// Clears per-chapter counters so the first speed sample of this chapter measures from its
		// own start.
		chapterStates.put(downloadItem.path, new Integer(1));
		currentItem = downloadItem;
		downloadedBytes = 0;
		previousBytes = 0;
		lastTimestamp = System.currentTimeMillis();
		lastSpeed = 1;
	}

	@Override
	public void onError(Exception e, String path) {
		chapterStates.put(path, new Integer(3));
		e.printStackTrace();
		// The failed path is dropped from the pending list before retrying, so cancel does not try
		// to stop it.
		pendingTempFiles.remove(path);
		retryDownload();
	}

	@Override
	public void onProgress(Long currPos, int progress) {
		// Kept for video types 2 and 5, whose chapter progress getChapterProgress takes from here
		// instead of from byte counts.
		this.progressOverride = progress;
		status = 2;
		downloadedBytes = currPos;
		currentTimestamp = System.currentTimeMillis();
		// Integer division: both operands are long, so the result is whole bytes per millisecond.
		// For example, 5000 bytes over 2000 ms gives 2, and anything under 1 byte/ms gives 0. If
		// two callbacks land in the same millisecond, the divisor is taken as 1 ms.
		downloadSpeed = (downloadedBytes - previousBytes)/Math.max(1L, currentTimestamp - lastTimestamp);
		previousBytes = downloadedBytes;
		lastTimestamp = currentTimestamp;
		// A negative speed means the reported position went backwards, which is treated as a
		// failed transfer and retried.
		if (downloadSpeed >=0.0) {
			Logger.log(tag, "currentDownload speed is !" + downloadSpeed);
			notifyProgress();
		} else {
			Logger.log(tag, "speed is negative, weird!");
			this.retryDownload();
		}
		lastSpeed = downloadSpeed;
	}

	@Override
	public void onComplete(Downloader.SavedFileInfo downloadItem) {
		File tempFile = new File(downloadItem.path);
		// The temp file is renamed to the final path of currentChapterIndex; if that fails the
		// temp file stays and a retry is scheduled. In every case the temp path is then removed
		// from the pending list.
		if(!tempFile.renameTo(new File(chapterFilePaths.get(currentChapterIndex)))){
			Logger.log("VideoCallback", "rename " + chapterFilePaths.get(currentChapterIndex) + " failed.");
			retryDownload();
		}else{
			chapterStates.put(downloadItem.path, new Integer(2));
			completedChapters++;
			if(currentChapterIndex < chapterCount - 1){
				// The next chapter is started before listeners hear of progress, so they see the
				// new current chapter.
				downloadChapter(currentChapterIndex + 1);
				notifyProgress();
			}else{
				markFinished();
			}
		}
		pendingTempFiles.remove(downloadItem.path);
	}
	
	/**
	 * reset the retry count, then we could resume the task
	 */
	public void resume(){
		this.start2(false);
	}
	 
	/**
	 * Ignored while downloading or finished; resets the retry budget, and reSolve true forces URLs
	 * to be fetched again even when the task is ready.
	 */
	public void start2(boolean reSolve){
		if(status == 2 || status == 4){
			return;
		}
		retryCount = 0;
		resolveAndStart(reSolve);
	}
	
	public void setStateListener(StateListener listener){
		this.listener = listener;
	}
	
	public long getDownloadSpeed(){
		return this.downloadSpeed;
	}
	
	void resolveAndStart(boolean reSolve){
		// URLs are fetched when reSolve is true or the task is not ready. The fetched count must
		// match a known chapter count, or sets it when unknown; for example chapterCount 3 with 2
		// URLs leads to a retry.
		if(reSolve || status != 1){
			status = 0;
			try{
				// indexOf must be above 0, so a single page that starts with "|" is not split; a
				// page that fails to fetch is skipped and the rest are still added.
				if(refererPage != null && refererPage.indexOf("|") > 0){
					chapterUrls = new ArrayList<String>();
					String refererPages [] = refererPage.split("\\|");
					for(int i=0;i<refererPages.length;i++){
						String pageUrl = refererPages[i];
						try {
							ArrayList<String> temp =  FlvInfoFetcher.fetchFlvUrls(pageUrl, this.application, this.videoType);
							chapterUrls.addAll(temp);
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				}else{
					chapterUrls =  FlvInfoFetcher.fetchFlvUrls(refererPage, this.application, this.videoType);
				}
						
			} catch(AppException e){
				e.printStackTrace();
				retryDownload();
				return;
			}
			
			if(chapterUrls == null){
				retryDownload();
				return;
			}
			
			if(chapterUrls.size() == chapterCount && chapterCount > 0){
				//pre-fetch finished
				markPrepared();
			}else if(chapterUrls.size() > 0 && chapterCount == 0){
				this.chapterCount = chapterUrls.size();
				markPrepared();
			}else{
				retryDownload();
				return;
			}
		}
		// Starts from the first chapter file not on disk; when every file exists the task finishes
		// without downloading.
		if(status == 1 && chapterCount > 0){
			for(int i=0;i <chapterCount;i++){
				File chapterFile = new File(chapterFilePaths.get(i));
				if(!chapterFile.exists()){
					status = 2;
					downloadChapter(i);
					return;
				}else if(i == chapterCount - 1){
					//all downloads finished
					markFinished();
				}
			}
		}else{
			Logger.log(tag, "we cannot start Task " + this.taskId);
		}
	}
	
	
	public long getTaskId(){
		return this.taskId;
	}
	
	/**
	 * Percent of the current chapter from downloadedBytes over its size, for example 2500000 of
	 * 10000000 gives 25. 1L*100 keeps the math in long, a result above 100 falls back to 0, and
	 * the item's position is updated as a side effect.
	 */
	public int getChapterProgress(){
		if(this.isFinished()){
			return 100;
		}
		if(currentItem == null || currentItem.size == 0){
			return 0;
		}
		File chapterFile = new File(currentItem.path);
		int progress = 0;
		if(!chapterFile.exists()){
			progress = 0;
		}else{
			progress = new Long(1L * 100 * downloadedBytes /currentItem.size).intValue();
			currentItem.position = downloadedBytes;
			Logger.log(tag, "current progress is " + downloadedBytes + "/" + currentItem.size);
		}
		if(progress > 100 ){
			Logger.log(tag, "progress is greater than 100 for " + chapterFile.getAbsolutePath());
			progress = 0;
		}
		// these video types report their own progress
		if ((this.videoType == 2)||(this.videoType == 5)){
			progress = this.progressOverride;
		}
		return progress;
	}
	
	public int getTotalProgress(){
		int progress = 0;
		if(chapterCount <= 0){
			progress = getChapterProgress();
		}else{
			// Completed chapters give the base and the current chapter adds its share; for example
			// 2 of 4 done with the current at 50 gives 50 + 12.5, cut to 62.
			int baseIncrement = (int)(1D * this.completedChapters/this.chapterCount * 100);
			double increment = getChapterProgress() * 1D/this.chapterCount;
			progress = (int)(baseIncrement + increment);
		}
		if(progress > 100){
			progress = 100;
		}else if(progress < 0){
			progress = 0;
		}
		return progress;
	}
	
	public boolean isFinished(){
		return status == 4;
	}
	
	public boolean isError(){
		return status == 3;
	}
	
	public int getRetryCount(){
		return this.retryCount;
	}
	
	public String getTaskKey(){
		// Referer page joined with the type, for example "p" and 2 give "p2".
		return refererPage + videoType;
	}
	
	public String getDefaultMediaDir(){
		if(mediaFileDir != null){
			return mediaFileDir;
		}else{
			return AppSettings.getMediaFileDirProperty() + this.taskId + "/";
		}
	}

	Downloader.SavedFileInfo currentItem = null;

	public Downloader.SavedFileInfo getCurrentItem() {
		return currentItem;
	}
	
	/**
	 * Keys match those read by loadTask, and mediaFileDir is written so a reloaded task keeps its
	 * folder; videoName, refererPage and showtime must be non-null because Properties rejects null
	 * values.
	 */
	public Properties toProperties(){
		Properties props = new Properties();
		props.setProperty("videoName", this.videoName);
		props.setProperty("videoType", "" + this.videoType);
		props.setProperty("refererPage", this.refererPage);
		props.setProperty("taskId", "" + this.taskId);
		props.setProperty("numOfChapters", "" + this.chapterCount);
		props.setProperty("mediaFileDir", "" + this.getDefaultMediaDir());
		props.setProperty("fileType", "" + taskInfo.getFileType());
		props.setProperty("assetId", "" + taskInfo.getAssetId());
		props.setProperty("assetType", "" + taskInfo.getAssetType());
		props.setProperty("itemId", "" + taskInfo.getItemId());
		props.setProperty("idx", "" + taskInfo.getIdx());
		props.setProperty("showtime", taskInfo.getShowtime());
		return props;
	}
	
	/**
	 * Creates the folder and builds paths "chapter1", "chapter2" and so on plus the file type. For
	 * each chapter it counts the existing files and seeds chapterStates with 2 or 0, then sets
	 * status 4 when all chapters exist.
	 */
	private void refreshChapterFiles(){
		File mediaDir = new File(this.getMediaFileDir());
		mediaDir.mkdirs();
		this.fileExtension  = "." + taskInfo.getFileType();
		Logger.log(tag, "total " + chapterCount + " chapters.");
		this.completedChapters = 0;
		chapterFilePaths.clear();
		boolean finished = true;
		for(int i=0;i<chapterCount;i++){
			int j = i + 1;
			String filePath = getMediaFileDir() + "chapter" + j + fileExtension;
			chapterFilePaths.add(filePath);
			Logger.log(tag, "-------filePath = " + filePath);
			File file = new File(filePath);
			if(file.exists()){
				this.chapterStates.put(MediaDownloadTask.tempFileName(filePath), new Integer(2));
			}else{
				this.chapterStates.put(MediaDownloadTask.tempFileName(filePath), new Integer(0));
			}
			if(file.exists()){
				this.completedChapters++;
			}else{
				finished = false;
			}
		}
		if(finished && chapterCount > 0){
			status = 4;
		}
	}
	
	private String getMediaFileDir(){
		if(mediaFileDir == null){
			return this.getDefaultMediaDir();
		}else{
			return mediaFileDir;
		}
	}
	
	public DownloadTask getTaskInfo(){
		return taskInfo;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getRefererPage() {
		return refererPage;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public ArrayList<String> getFilePaths() {
		return this.chapterFilePaths;
	}

	public int getCompletedCount() {
		return this.completedChapters;
	}

	public void reset() {
		// With status 0, the next start2 fetches URLs again because the task is no longer ready.
		this.status = 0;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Deletes only direct children, then the folder; returns false if any child could not be
	 * deleted, while the folder's own delete result and any exception leave the return value
	 * untouched.
	 */
	public boolean deleteFiles() {
		boolean success = true;
		try {
			File file = new File(this.getMediaFileDir());
			if (file.exists()) {
				for (File childFile : file.listFiles()) {
					if (!childFile.exists()) {
						continue;
					}
					boolean deleted = childFile.delete();
					if (!deleted) {
						success = false;
					}
				}
				file.delete();
			}
		} catch (Exception e) {

		}
		return success;
	}

	/**
	 * Setting retryCount to 30 makes any later retryDownload report an error instead of retrying;
	 * status 3 still lets start2 or resume restart the task.
	 */
	public void cancel() {
		// this would stop the downloading of temp files
		this.retryCount = 30;
		for (int i = 0; i < this.pendingTempFiles.size(); i++) {
			this.downloader.stopDownload(this.pendingTempFiles.get(i));
		}
		this.status = 3;
	}

	public String getFileExtension() {
		return fileExtension;
	}
}
