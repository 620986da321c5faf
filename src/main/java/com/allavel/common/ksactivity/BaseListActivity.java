/*
 * Base for the app's list screens that mirrors the plain activity base. It reports create, pause
 * and resume to ActivityLifecycleUtil. It hides the navigation bar on each lifecycle entry point,
 * here regardless of touch mode and with failures dropped silently. It also supplies the same
 * wallpaper-or-default applyBackground and the custom launch transition with a posted notice when
 * no activity matches.
 */
package com.allavel.common.ksactivity;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.AppSettings;
import com.allavel.vodapp4tv.R;

public class BaseListActivity extends ListActivity {
	/**
	 * Last applied wallpaper path or "default"; compared on later applyBackground calls.
	 */
	private String backgroundPath;
	/**
	 * Null until a first apply succeeds, which selects the first-time branch of applyBackground.
	 */
	private String currentBackground;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Reported before the superclass creates the list activity.
		ActivityLifecycleUtil.onCreate();
		
		super.onCreate(savedInstanceState);
		try {
			// Unlike the plain activity base, there is no touch-mode check, so the flag is
			// requested on every entry on API 11 and up. Any exception is ignored without logging.
			if (Build.VERSION.SDK_INT >= 11) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} catch(Exception e) {
			
		}
        
        DisplayMetrics mDisplayMetrics = this.getResources().getDisplayMetrics();
		 
		float screenDensity = mDisplayMetrics.density;
		
		int screenHeight = mDisplayMetrics.heightPixels;
	}

	protected void onPause() {
		super.onPause();
		ActivityLifecycleUtil.onPause(this);
		
	}

	protected void onRestart() {
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				// Hide step runs before super.onRestart, as in onStart and onResume.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} catch(Exception e) {
			
		}
		super.onRestart();
	}

	protected void onResume() {
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} catch(Exception e) {
			
		}
		super.onResume();
		// Reported after super.onResume, once the framework has resumed the activity.
		ActivityLifecycleUtil.onResume(this);

		 DisplayMetrics mDisplayMetrics = this.getResources().getDisplayMetrics();
		 
		 float screenDensity = mDisplayMetrics.density;
		
		 int screenHeight = mDisplayMetrics.heightPixels;

	}


	protected void onStart() {
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} catch(Exception e) {
			
		}
		super.onStart();
	}
	
	/**
	 * Example: the first call with a null path applies index_bg and sets both fields to "default".
	 * A later call with "/mnt/bg.png" differs from "default", so the file is decoded and applied.
	 * Calling again with "/mnt/bg.png" returns early.
	 */
	public final void applyBackground() {
		try {
		    if (currentBackground == null) {
				backgroundPath = AppSettings.getAppWallpaperUrl(this);
				if (backgroundPath != null && !backgroundPath.equals("")) {
				    final Drawable drawable =  Drawable.createFromPath(backgroundPath);
				    // A failed decode leaves currentBackground null, so the next call retries this
				    // first-time branch.
				    if(drawable != null) {
				        getWindow().setBackgroundDrawable(drawable);
				        currentBackground = backgroundPath;
				    }
				} else {
				    final Drawable drawable = getResources().getDrawable(R.drawable.index_bg);
				    getWindow().setBackgroundDrawable(drawable);
				    currentBackground = "default";
				    backgroundPath = currentBackground;
				}
		    } else {
		        String path = AppSettings.getAppWallpaperUrl(this);
		        // Blank or whitespace-only path: the bundled drawable is re-applied each time
		        // without comparison.
		        if(path == null || path.trim().length() == 0) {
			        final Drawable drawable = getResources().getDrawable(R.drawable.index_bg);
			        getWindow().setBackgroundDrawable(drawable);
			        backgroundPath = "default";
			    } else {
			        if(backgroundPath==null || backgroundPath.equals(path))
			            return;
			        backgroundPath = path;
			        final Drawable drawable =  Drawable.createFromPath(path);
				    getWindow().setBackgroundDrawable(drawable);
			    }
		    }
		} catch(Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		try {
			try {
			    super.startActivity(intent);
			    overridePendingTransition(R.anim.activity_show,R.anim.activity_hidden);
			} catch (ActivityNotFoundException anfe) {
				// The notice runnable gets this activity; the launch exception is only printed.
				this.runOnUiThread(new BaseListActivityNotFoundRunnable(this));
				anfe.printStackTrace();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


}
