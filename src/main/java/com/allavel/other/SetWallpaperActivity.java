/*
 * Shows wallpapers in a grid and applies one by downloading it into the cache directory. onCreate
 * binds an empty WallpaperAdapter and starts WallpaperListLoader, and onResume installs the item
 * click listener. downloadWallpaper copies the image to a cache file named by the MD5 of its URL,
 * posts messages 6 and 5 to handler at start and finish, and saves the local path through
 * AppSettings.setAppWallpaperUrl. getView loads each poster through ImageLoader and marks the row
 * at currentIndex.
 */
package com.allavel.other;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.HttpHelper;
import com.allavel.common.ImageLoader;
import com.allavel.common.model.WallpaperItem;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SetWallpaperActivity extends BaseActivity {
	private String tag = "SetWallpaperActivity";
	private ImageLoader imageLoader = null;
	RelativeLayout loadingLayout = null;
	RelativeLayout emptyLayout = null;
	View refreshButton = null;
	KSGridView gridView = null;
	String wallpaperTitle;
	Context context = null;
	
	private String currentWallpaper;
	
	protected final int noneState = -1;
	protected final int defaultState = 0;
	protected final int busyState = 3;
	protected final int savingState = 4;
	protected final int doneState = 5;
	protected final int failedState = 6;
	protected final int cachedState = 7;
	protected final int appliedState = 8;
	
	
	WallpaperAdapter adapter = null;
	
	/**
	 * -2 matches no row, so nothing is marked until onCreate reads the saved value.
	 */
	int currentIndex = -2;	
	
	int lastIndex = 0;

	Handler handler = new WallpaperMessageHandler(this);

	// Downloads the image into the cache directory (reusing an existing file when useCache is set) and applies it
	final void downloadWallpaper(Context context, String url, boolean useCache)
	{
		// Dialog 0 is shown first, even when url is null; in that case nothing is downloaded.
		showDialog(0);
		if (url != null) {
			if (useCache) {
				// The cache file is named by the MD5 of the URL, so one URL maps to one file, and
				// a later call with useCache finds it.
				String fileName = url.length() != 0 ? CommonUtil.md5(url) : "";
				File file = new File(context.getCacheDir(), fileName);
				// On a cache hit the existing file is reused with no network access and no
				// messages 6 or 5; only the saved path is updated.
				if (!file.exists() && !file.isDirectory()) {
					Message startMsg = this.handler.obtainMessage();
					startMsg.what = 6;
					startMsg.sendToTarget();
					try {
						FileOutputStream fileOut = new FileOutputStream(file);
						InputStream in = HttpHelper.getStream(url);
						BufferedOutputStream out = new BufferedOutputStream(fileOut);
						byte[] buffer = new byte[1024];
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while (true) {
							int read = in.read(buffer, 0, 1024);
							if (read == -1) {
								break;
							}
							out.write(buffer, 0, read);
						}
						out.close();
						in.close();
						Message doneMsg = this.handler.obtainMessage();
						doneMsg.what = 5;
						doneMsg.sendToTarget();
						// The saved value is the local file path, not the remote URL.
						AppSettings.setAppWallpaperUrl(context, file.toString());
						return;
					} catch (IOException e) {
						// On an I/O error the partial file is deleted, so a later cached call
						// won't reuse it, and a failure toast is shown; message 5 is not sent.
						file.delete();
						Toast.makeText(context, "\u58c1\u7eb8\u66f4\u6362\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					AppSettings.setAppWallpaperUrl(context, file.toString());
				}
			} else {
				// Without useCache the image is always fetched again. FileOutputStream truncates
				// an existing file, and a directory at that path is deleted first.
				String fileName = url.length() != 0 ? CommonUtil.md5(url) : "";
				File file = new File(context.getCacheDir(), fileName);
				if (file.exists() && file.isDirectory()) {
					file.delete();
				}
				Message startMsg = this.handler.obtainMessage();
				startMsg.what = 6;
				startMsg.sendToTarget();
				try {
					FileOutputStream fileOut = new FileOutputStream(file);
					InputStream in = HttpHelper.getStream(url);
					BufferedOutputStream out = new BufferedOutputStream(fileOut);
					byte[] buffer = new byte[1024];
					while (true) {
						int read = in.read(buffer, 0, 1024);
						if (read == -1) {
							break;
						}
						out.write(buffer, 0, read);
					}
					out.close();
					in.close();
					Message doneMsg = this.handler.obtainMessage();
					doneMsg.what = 5;
					doneMsg.sendToTarget();
					AppSettings.setAppWallpaperUrl(context, file.toString());
					return;
				} catch (IOException e) {
					file.delete();
					Toast.makeText(context, "\u58c1\u7eb8\u66f4\u6362\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}
	
	/** Shows which wallpaper is applied now (currentIndex) and moves the selection to it. */
	final void refreshSelection()
	{
		// notifyDataSetChanged makes the grid call getView again, and that is where the
		// currentIndex marker is drawn.
		this.adapter.notifyDataSetChanged();
		if (this.gridView != null) {
			this.gridView.setSelection(this.currentIndex);
		}
	}
	
	final void loadWallpapers()
	{
		new WallpaperListLoader(this).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.wallpaper_activity);
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		this.context = this;
		this.loadingLayout = ((RelativeLayout)findViewById(R.id.loading_rl));
		this.emptyLayout = ((RelativeLayout)findViewById(R.id.result_null_rl));
		this.refreshButton = findViewById(R.id.refresh_btn);
		
		this.gridView = ((KSGridView)findViewById(R.id.wallpaper_gv));
		// currentIndex is restored from AppSettings.getResult, so the applied wallpaper is marked
		// when rows are bound.
		this.currentIndex = AppSettings.getResult(this.context);
		
		// ArrayAdapter keeps the list it is given, and items refers to that same list, so entries
		// added later are seen by getView.
		adapter = new WallpaperAdapter(this.context, R.layout.wallpaper_assetrow,new ArrayList<WallpaperItem>());
		if(this.gridView!=null){			
			this.gridView.setAdapter(adapter);
		}
		
		loadWallpapers();
	}
	
	final class WallpaperAdapter extends ArrayAdapter<WallpaperItem>{
		private List<WallpaperItem> items = null;

		public WallpaperAdapter(Context context, int textViewResourceId,List<WallpaperItem> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
	        if (view == null) {
	            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = vi.inflate(R.layout.wallpaper_assetrow, null);
	        }
	        
	        // currentWallpaper is read again for every row, and both branches then overwrite it
	        // with this row's id. For example, with an empty stored value and rows a then b, row a
	        // takes the first branch and stores a; row b differs, so it takes the second branch
	        // and stores b.
	        WallpaperItem o = items.get(position);
	        ImageView wallpaperPosterImageView = null;
	        currentWallpaper = AppSettings.getFirstRun(context);
	        if(null == currentWallpaper || o.getId().equals(currentWallpaper) || currentWallpaper.equals("")){
	        	wallpaperPosterImageView = (ImageView) view.findViewById(R.id.wallpapePoster);
		        if(null != wallpaperPosterImageView) {
		        	try{
			        	// The placeholder is set first, and errors while loading it are caught so
			        	// the row is still bound.
			        	wallpaperPosterImageView.setImageDrawable(getResources().getDrawable(R.drawable.index_loading_bangdan));
			        }catch(Resources.NotFoundException e){
			        	e.printStackTrace();
			        }catch(OutOfMemoryError e){
			        	e.printStackTrace();
			        }
			        
		        	AppSettings.setFirstRun(context, o.getId());
		        	// A non-null result from loadDrawable is shown at once; otherwise the
		        	// placeholder stays.
		        	Drawable cachedPoster = SetWallpaperActivity.this.imageLoader.loadDrawable(context, o.getImageUrl(), getResources().getDrawable(R.drawable.index_loading_bangdan), 
		        			new PosterLoadCallbackAlt(this, wallpaperPosterImageView));
			        if(null != cachedPoster) {
			        	wallpaperPosterImageView.setImageDrawable(cachedPoster);
			        }
		        }
	        }else if(null != currentWallpaper && !currentWallpaper.equals("") && !currentWallpaper.equals(o.getId())){
	        	// This branch calls ImageLoader.prepare first and uses PosterLoadCallback instead
	        	// of PosterLoadCallbackAlt.
	        	ImageLoader.prepare(context);
	        	wallpaperPosterImageView = (ImageView) view.findViewById(R.id.wallpapePoster);
		        if(null != wallpaperPosterImageView) {
		        	try{
			        	wallpaperPosterImageView.setImageDrawable(getResources().getDrawable(R.drawable.index_loading_bangdan));
			        }catch(Resources.NotFoundException e){
			        	e.printStackTrace();
			        }catch(OutOfMemoryError e){
			        	e.printStackTrace();
			        }
			        
		        	AppSettings.setFirstRun(context, o.getId());
		        	Drawable cachedPoster = SetWallpaperActivity.this.imageLoader.loadDrawable(context, o.getImageUrl(), getResources().getDrawable(R.drawable.index_loading_bangdan), 
		        			new PosterLoadCallback(this, wallpaperPosterImageView));
			        if(null != cachedPoster) {
			        	wallpaperPosterImageView.setImageDrawable(cachedPoster);
			        }
		        }
	        }
	        
	        RelativeLayout wallpaperResultRL = (RelativeLayout) view.findViewById(R.id.wallpaperResult_rl);
	        
	        // Only the row at currentIndex shows the result layout; every other row hides it,
	        // which also clears the mark on recycled views.
	        if(currentIndex == position){
	        	if(wallpaperResultRL != null){
	        		wallpaperResultRL.setVisibility(View.VISIBLE);
	        	}
	        }else{
	        	wallpaperResultRL.setVisibility(View.GONE);
	        }
	        return view;
		}
	}
	
	@Override
	protected void onResume()
	  {
	    super.onResume();
	    if(this.gridView!=null){
	    	
	    	this.gridView.setNextFocuseLeftUp(true);

	    	// The time, VIP end time and login status are read once per resume and passed to the
	    	// click listener, so they reflect the last onResume.
	    	Long currentTimeMillis = new Date().getTime();
	        Long vipEndTimeMillis = AppSettings.getVipEndTime(getApplication());
	        Integer loginStatus = AppSettings.getLoginStatus(getApplication());
	    	this.gridView.setOnItemClickListener(new WallpaperItemClickListener(this, vipEndTimeMillis, currentTimeMillis, loginStatus));
	    }

	    applyBackground();
	  }



}
