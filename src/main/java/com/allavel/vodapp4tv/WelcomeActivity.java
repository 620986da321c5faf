/*
 * Splash screen. It shows a welcome image, then after displayTime milliseconds starts the main
 * screen through WelcomeDelayedStartRunnable. Its image choice depends on day and night image
 * settings stored in AppSettings and on cached files in the app's files directory.
 * loadWelcomeBitmap refreshes those settings from the "bgconfig" preference, which saveAdConfig
 * writes. fetchAdConfig requests boot-ad settings over HTTP, and parseAdConfig turns them into
 * messages for adHandler. WelcomeInitThread is started after every onCreate, even when setup
 * failed.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.allavel.common.AppSettings;
import com.allavel.common.HttpHelper;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.newindex.activity.IndexMainActivity;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	
	private ImageView welcomeImageView = null;
	/**
	 * The 2000 ms default applies unless the display_ad_time string resource parses as a long.
	 */
	private long displayTime = 2000l;

	Bitmap welcomeBitmap = null;
	
	/**
	 * This flag is set when the back key is pressed and is never cleared in this class.
	 */
	boolean backPressed = false;
	
	/**
	 * Holds the last non-empty config text returned by fetchAdConfig. It stays "" if no fetch
	 * succeeds.
	 */
	String adConfig = "";
	
	int defaultImageRes = R.drawable.welcome_0211;
	
    /**
     * Parses "bgconfig" as a JSON array. Entries with id 1 and id 2 that carry an "image" set the
     * day and night image settings. If both settings exist, the method decodes the cached file for
     * the current hour; otherwise it decodes the default raw resource. JSON errors are ignored and
     * leave any earlier settings in place.
     */
    private Bitmap loadWelcomeBitmap(Context ctx, int defaultImageReourceId) {
    	String bgConfig = getSharedPreferences("com.allavel.vodapp4tv.WelcomeActivity.sharedpre", Context.MODE_PRIVATE).getString("bgconfig", "");
    	if (bgConfig != null && bgConfig.trim().length() != 0) {
    		try {
				JSONArray bgConfigArray = new JSONArray(bgConfig);
				for (int i = 0 ; i < bgConfigArray.length(); i++) {
					JSONObject data = bgConfigArray.getJSONObject(i);
					if (data.has("id")) {
						int id = data.getInt("id");
						if (id == 1) {
							if (data.has("image")) {
								AppSettings.setDay(WelcomeActivity.this, data.getString("image"));
							} 
						}//if
						if (id == 2) {
							if (data.has("image")) {
								AppSettings.setNight(WelcomeActivity.this, data.getString("image"));
							} 
						}//if
					}//if
					
				}//for
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				
			}
    	}
    	
    	if (AppSettings.getDay(WelcomeActivity.this) != null && AppSettings.getNight(WelcomeActivity.this) != null) {
    		String day = AppSettings.getDay(WelcomeActivity.this);
    		Date now = new Date();
    		int curHour = now.getHours();
    		// night image between 18:00 and 06:59, day image otherwise
    		String cachedUrlMd5 = CommonUtil.md5(curHour > 17 || curHour < 7?AppSettings.getNight(WelcomeActivity.this):day);
	    	File file = new File(ctx.getFilesDir(), cachedUrlMd5);
	    	Bitmap bitmap = null;
	    	try {
	    		if (file.exists() && !file.isDirectory()) {
					bitmap =  BitmapFactory.decodeFile(file.toString());
				} else {
					bitmap = ImageUtil.decodeRawResource(ctx, defaultImageReourceId);
				}
	    		// A missing resource or an OutOfMemoryError while decoding falls through to a
	    		// second attempt with the default resource below.
	    		return bitmap;
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			}
	    	bitmap = ImageUtil.decodeRawResource(ctx, defaultImageReourceId);
	    	
	    	return bitmap;
    	} else {
    		return ImageUtil.decodeRawResource(ctx, defaultImageReourceId);
    	}
    }
	
    /**
     * Expects a JSON object with a "boot_ad" array. Each entry with id 1 or 2 and an "afp_id"
     * sends adHandler a message with what=1, arg1 set to the id and the afp_id as obj. Other ids,
     * a missing array and blank input send nothing.
     */
    private void parseAdConfig(String adConfigStr) {
    	try {
    		if (adConfigStr == null || adConfigStr.trim().length() == 0) return;
			JSONObject configObj = new JSONObject(adConfigStr);
			JSONArray bootAdArr = null;
			if (configObj.has("boot_ad")) {
				bootAdArr = configObj.getJSONArray("boot_ad");
			}
			if (bootAdArr != null) {
				for (int i = 0 ; i < bootAdArr.length(); i++) {
					JSONObject data = bootAdArr.getJSONObject(i);
					if (data.has("id")) {
						int id = data.getInt("id");
						if (id == 1) {
							if (data.has("afp_id")) {
								Message msg = Message.obtain(adHandler);
								msg.what = 1;
								msg.arg1 = 1;
								msg.obj = data.getString("afp_id");
								msg.sendToTarget();
							}
						}
						if (id == 2) {
							if (data.has("afp_id")) {
								Message msg = Message.obtain(adHandler);
								msg.what = 1;
								msg.arg1 = 2;
								msg.obj = data.getString("afp_id");
								msg.sendToTarget();
							}
						}
					}//if
					
				}//for			
			}//if
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
    }
    
    /**
     * The field initializer runs during construction, so adHandler exists before onCreate or any
     * parse can use it.
     */
    Handler adHandler = new WelcomeMessageHandler(this);
    
    final void startMainActivity() {
        Intent intent = new Intent();
        
        // A package name containing "com.allavel.launcher4tv" opens MainActivity; any other
        // package opens IndexMainActivity.
        if (getPackageName().contains("com.allavel.launcher4tv")) {
        	intent.setClass(WelcomeActivity.this, MainActivity.class);
        } else {
        	intent.setClass(WelcomeActivity.this, IndexMainActivity.class);
        }
        startActivity(intent);
        finish();
        // The slide transition is set after finish() so it applies to this screen's exit.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    
	/**
	 * Builds the ad URL by literal placeholder replacement: a fixed package name, the partner
	 * string resource and the installed versionCode. For example, versionCode 35 becomes
	 * "appVersion=35". Only a non-blank response is parsed and kept in adConfig. Any failure is
	 * printed and leaves adConfig unchanged.
	 */
	public final void fetchAdConfig(Context context) {

		try {
			String url = "http://w.vodportal.example/webservice/tv/afp_ad.jsp?packageName={packageName}&partner={partner}&appVersion={appVersion}";
			url = CommonUtil.replaceAllLiteral(url, "{packageName}", "com.allavel.vodapp4tv");
			url = CommonUtil.replaceAllLiteral(url, "{partner}", context.getResources().getString(R.string.partner));
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			url = CommonUtil.replaceAllLiteral(url, "{appVersion}", "" + pinfo.versionCode);
			String adConfigStr = HttpHelper.getText(url);
			if (adConfigStr != null && adConfigStr.trim().length() != 0) {
				parseAdConfig(adConfigStr);
				adConfig = adConfigStr;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public final void saveAdConfig(String adConfig) {
		// This writes the same "bgconfig" key that loadWelcomeBitmap parses as a JSON array on the
		// next onCreate.
		getSharedPreferences("com.allavel.vodapp4tv.WelcomeActivity.sharedpre", Context.MODE_PRIVATE).edit().putString("bgconfig", adConfig).commit();
	}
	
	public final void startAdDownload() {
		
		// WelcomeResourceCopyRunnable runs on a new thread that is not kept or joined.
		Thread adDownloadThread = new Thread(new WelcomeResourceCopyRunnable(WelcomeActivity.this));
		adDownloadThread.start();
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         try {
             setContentView(R.layout.welcome_activity);

             welcomeImageView = (ImageView) findViewById(R.id.welcome_img);
             
             displayTime = StringUtil.parseLongOrDefault(getResources().getString(R.string.display_ad_time), displayTime);
             
             if (welcomeImageView != null) {
            	 // The image is decoded on the calling thread before the delay is scheduled, so
            	 // slow decoding lengthens the splash.
            	 welcomeBitmap = loadWelcomeBitmap(WelcomeActivity.this, defaultImageRes);
            	 if (welcomeBitmap != null) {
            		 welcomeImageView.setImageBitmap(welcomeBitmap);
            	 }
             }
             
             // The Handler is created in onCreate, so the delayed start runs on this thread's
             // looper after displayTime milliseconds.
             new Handler().postDelayed(new WelcomeDelayedStartRunnable(WelcomeActivity.this), displayTime);
         } catch (Exception e) {
        	 startMainActivity();
        	 e.printStackTrace();
         } catch (OutOfMemoryError e) {
        	 startMainActivity();
        	 e.printStackTrace();
         } 
         
         new WelcomeInitThread(WelcomeActivity.this).start();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// The bitmap is recycled only if it is still live, and any exception is printed rather
			// than thrown.
			if (welcomeBitmap != null && !welcomeBitmap.isRecycled()) {
				welcomeBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is still passed on to super.onKeyDown after the flag is set.
			backPressed  = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	  
	
    
}
