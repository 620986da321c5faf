/*
 * Drives the launcher screen for an embedded Jetty server run by IJettyService. onCreate binds the
 * views and registers StatusReceiver for the service's start and stop broadcasts. It then compares
 * the installed version code with the one saved in preferences, and either shows the downloader or
 * starts the service by clicking the status button. onResume starts SetupThread while the on-disk
 * Jetty tree needs setup, then shows either the server URL and QR code or a stopped state. The
 * package-private flag, ipCode and views are shared state that ServiceToggleListener,
 * StatusReceiver, DownloadHandler and WeixinClickListener read and write.
 */
package com.selrolor.kserver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.eclipse.jetty.util.IO;
import org.mortbay.ijetty.BaseActivity;
import org.mortbay.ijetty.IJettyDownloader_N;
import org.mortbay.ijetty.IJettyService;
import org.mortbay.ijetty.Installer;
import org.mortbay.ijetty.SdCardUnavailableActivity;
import org.mortbay.ijetty.log.AndroidLog;
import org.mortbay.ijetty.util.KServerUtil;
import org.mortbay.ijetty.util.StringUtil4KServer;

public class KserverLauncherActivity extends BaseActivity {
	/**
	 * Self-reference assigned in onCreate; the helper classes use it as the Context for toasts,
	 * dialogs and intents.
	 */
	KserverLauncherActivity activity;
	
	TextView serviceStatusView = null;  	// 用于显示服务运行状态 
	TextView urlView = null;				// 用于显示访问地址链接
	private TextView qrLableView = null;	// 用于显示这是一个二维码
	ImageView qrImageView = null;    		// 用于显示访问地址二维码
	
	/**
	 * Kept in step by the toggle listener, StatusReceiver and DownloadHandler; it decides whether
	 * the next click on serviceStatusView starts or stops the service.
	 */
	boolean serviceRunning = false;			// 服务默认未运行
 
	/**
	 * Static and assigned in onCreate; readVersionCode, writeVersionCode and SetupThread
	 * dereference it, so they must not run before onCreate.
	 */
	public static File jettyDir;
 
	/**
	 * Holds the hex form of the IPv4 address built in showServerAddress and is cleared when the
	 * service is stopped.
	 */
	String ipCode = null;					// 传给微信页面显示的地址编码
	/**
	 * Installed package version code, read in onCreate and saved to preferences by DownloadHandler
	 * after a successful download.
	 */
	int appVersionCode;
	
	private StringBuilder logBuffer = new StringBuilder();
	private Thread setupThread;
	
	private final Handler downloadHandler = new DownloadHandler(this);
	private Handler setupHandler = new UiHandler(this);
	
	private BroadcastReceiver statusReceiver;
	/**
	 * Static so DownloadHandler reaches it through the class; null until the first onCreate.
	 */
	static SharedPreferences prefs = null;
	
	static {
		// Runs once when the class loads, before Jetty code reads these properties: XML validation
		// is off and Jetty logging goes through AndroidLog.
		System.setProperty("org.eclipse.jetty.xml.XmlParser.Validating", "false");
        System.setProperty("org.eclipse.jetty.util.log.class", "org.mortbay.ijetty.AndroidLog");
        org.eclipse.jetty.util.log.Log.setLog(new AndroidLog());
	}
	
	/**
	 * writeInt on an ObjectOutputStream puts a serialization stream header before the int, so the
	 * file must be read back with ObjectInputStream as readVersionCode does.
	 */
	protected static void writeVersionCode(int version) {
		if (!jettyDir.exists())
			return;
		
		File versionFile = new File(jettyDir, "version.code");
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(versionFile));
			oos.writeInt(version);
			oos.flush();
		} catch (Exception e) {
			Log.e("KserverLauncherActivity", "Problem writing jetty version", e);
		} finally {
			try {
				if (oos != null)
					oos.close();
			} catch (Exception ignore) {
				Log.d("KserverLauncherActivity", "Error closing version.code output stream", ignore);
			}
		}
	}
	
	/**
	 * Returns -1 when jettyDir or version.code is missing or cannot be read, which needsJettySetup
	 * treats as setup required.
	 */
	private static int readVersionCode() {
		if (!jettyDir.exists())
			return -1;

		int version = -1;
		File versionFile = new File(jettyDir, "version.code");
		if (!versionFile.exists()) 
			return version;

		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(versionFile));
			version = ois.readInt();
		} catch (Exception e) {
			Log.e("KserverLauncherActivity", "Problem reading version.code", e);
		} finally {
			try {
				if (ois != null)
					ois.close();
			} catch (Exception e) {
				Log.d("KserverLauncherActivity", "Error closing version.code input stream", e);
			}
		}
		return version;
	}

	/**
	 * True only when there is an active network and it is connected; no active network gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Application app) {
		ConnectivityManager conMgr = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i != null) {
			return i.isConnected();
		}
		
		return false;
	}

	/**
	 * 获取IP地址,显示访问地址和二维码
	 */
	final void showServerAddress() {    
		try {
			// Without a connection only a toast is shown and the URL and QR code are left as they
			// were.
			if(!isNetworkAvailable(this.getApplication())) {
				Toast.makeText(activity,
						this.getResources().getString(R2.Strings.network_problem),
						Toast.LENGTH_LONG).show();
				return;
			} 
			// 每个网卡取第一个IPv4地址, 以最后一个网卡的为准
			String ip = null;
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
					String hostAddress = inetAddress.getHostAddress();
					if ("127.0.0.1".equals(hostAddress))
	                    continue;
					
					// Only dotted quads pass; an IPv6 address has no dots, so split yields one
					// part and it is skipped.
					if (hostAddress.split("\\.").length == 4) {
	                    ip = hostAddress;
	                    break;
	                }
				}
			}
			// 如果ip地址存在, 显示访问地址和二维码
			if (ip != null) {
				StringBuilder urlStr = new StringBuilder();
				final String[] ipStr = ip.split("\\.");
				String id = "";
				for (String item : ipStr) {
					id = id + String.format("%02x", Integer.valueOf(item));
				}
				urlStr.append(ip + ":" + 9527);
				String link = null;
				if (urlStr.toString().startsWith("http://")) {
					urlView.setText(Html.fromHtml(urlStr.toString()));
					link = urlStr.toString();
				} else {
					urlView.setText("http://" + Html.fromHtml(urlStr.toString()));
					link = "http://" + urlStr.toString();
				}
				ipCode = id;
				Bitmap qrImage = StringUtil4KServer.Create2DCode(link.toString(), 240, 240);
				qrImageView.setImageBitmap(qrImage);
				qrImageView.setVisibility(View.VISIBLE); 
				
				serviceStatusView.setText("服务已开启");
			}
		} catch (Exception ignore) {
			// Any exception while scanning interfaces or building the code is only printed,
			// leaving the display partly or wholly unchanged.
			ignore.printStackTrace();
		}
	}
	
	/**
	 * Used by ServiceToggleListener when stopping; the return value is always null.
	 */
	static String clearIpCode(KserverLauncherActivity activity) {
		activity.ipCode = null;
		return null;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle icicle) {
		// 更换activity背景
		try {
			// The background is set before super.onCreate and setContentView; a null or empty
			// "drawableId" extra selects the bundled index_bg drawable.
			String drawableId = getIntent().getStringExtra("drawableId");
			if(drawableId!=null && !drawableId.equals("")) {
				Drawable drawable = Drawable.createFromPath(drawableId);
				if(drawable!=null) {
					getWindow().setBackgroundDrawable(drawable);
				}
			} else {
				getWindow().setBackgroundDrawable(
						getResources().getDrawable(R2.Drawables.index_bg));
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} catch(OutOfMemoryError err) {
			err.printStackTrace();
		}
		
		Log.v("KserverLauncherActivity", "onCreate----");
		
		KServerUtil.setToast(this, true);
		
		super.onCreate(icicle);
		activity = this;
		setContentView(R2.Layouts.new_launcher_activity);
		
		serviceStatusView = (TextView) findViewById(R2.Ids.kserver_service_btn);
		weixinButton = (TextView) findViewById(R2.Ids.kserver_weixin_btn);  
		
		// 显示访问地址url
		urlView = (TextView) findViewById(R2.Ids.kserver_url_tv);
		qrImageView = (ImageView) findViewById(R2.Ids.kserver_firststep_twocode_img);    // 显示二维码
		
		// Must be assigned before the version check below, which reads it, and before
		// DownloadHandler writes to it.
		prefs = getSharedPreferences("KWA_SERVER_PREFERENCE", MODE_PRIVATE);
		jettyDir = KServerUtil.getJettyFileDir(this);
				
		IntentFilter filter = new IntentFilter();
		filter.addAction("org.mortbay.ijetty.start");
		filter.addAction("org.mortbay.ijetty.stop");
		filter.addCategory("default");
		statusReceiver = new StatusReceiver(this);
		// Registered here and unregistered in onDestroy, so broadcasts update the screen only
		// while this activity exists.
		registerReceiver(statusReceiver, filter);
		
		//点击开启
		serviceStatusView.setOnClickListener(new ServiceToggleListener(this));
		if (weixinButton != null) {
			weixinButton.setOnClickListener(new WeixinClickListener(this));
		}
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersionCode = packageInfo.versionCode;
			// A stored 0 means no download has completed yet, and a different value means the
			// installed version changed since; both show the downloader, whose handler later
			// stores appVersionCode.
			int localCode = prefs.getInt("local_version_code", 0);
			if (localCode == 0) {
				Log.v("KserverLauncherActivity", "localCode=" + localCode);
				IJettyDownloader_N.show(activity, downloadHandler);
			} else if (appVersionCode != localCode) {
				Log.v("KserverLauncherActivity", "---versionCode != localCode");
				IJettyDownloader_N.show(activity, downloadHandler);
			} else {
				if (!IJettyService.isRunning()) {
					Log.v("KserverLauncherActivity", "IJettyService.isRunning() false");
					serviceRunning = false;
					// With the flag false, the simulated click runs the start branch of
					// ServiceToggleListener; while setup is still needed it only shows the loading
					// toast.
					serviceStatusView.performClick();
				} else {
					Log.v("KserverLauncherActivity", "IJettyService.isRunning() true");
					serviceRunning = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Setup is needed when the stored version is non-positive, differs from the installed
	 * versionCode, or cannot be compared; with matching versions it is needed only while a .update
	 * file sits in jettyDir. Stored 5 with installed 6 gives true; stored 6 with installed 6 and
	 * no .update gives false.
	 */
	public final boolean needsJettySetup() {
		boolean needsSetup = false;
		int previousVersionCode = readVersionCode();
		if (previousVersionCode > 0) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);
				//previous version exists, check versioncode against the current one
				//if they are the same, we don't need to perform setup, otherwise we do
				if (info != null && info.versionCode == previousVersionCode) {
					
					File f = jettyDir;
					f = new File(f, ".update");

					//if we have an update file, we always redo the setup
					if (f.exists()) { 
						Log.i("KserverLauncherActivity", "Always Update tag found " + f);
						needsSetup = true;
					}
				} else {
					needsSetup = true;
				}
			} catch (Exception e) {
				needsSetup = true;
			}
		} else if (needsSetup == false) {
			needsSetup = true;
		}
		return needsSetup;
	}

	@Override
	protected void onResume() {
		Log.v("KserverLauncherActivity", "onResume----");
		
		// finish() takes effect later, so the rest of onResume still runs.
		if (!SdCardUnavailableActivity.isExternalStorageAvailable()) {
			SdCardUnavailableActivity.show(this);
			finish();
		} else if (needsJettySetup()) {
			Log.v("KserverLauncherActivity", "onResume----setupJetty--");
			// Setup runs off the UI thread; until it writes version.code, needsJettySetup stays
			// true and a start click only shows the loading toast.
			setupThread = new SetupThread(setupHandler);  
			setupThread.start();
		}

		if(IJettyService.isRunning()) {
			showServerAddress();
		} else {
			urlView.setText("");
			qrImageView.setImageBitmap(null);  
			qrImageView.setVisibility(View.GONE);
			serviceStatusView.setText("服务已关闭");
			ipCode = null;
		}
		if (weixinButton != null)
			weixinButton.requestFocus();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		if (statusReceiver != null)
			unregisterReceiver(statusReceiver);
		
		super.onDestroy();
	}
	
	/**
	 * Builds the Jetty directory tree under jettyDir, copies bundled configuration files into etc,
	 * then records the installed version and removes .update, posting progress from 10 to 100 to
	 * the given handler. Writing version.code near the end is what turns needsJettySetup false.
	 */
	final class SetupThread extends Thread {
		private Handler progressHandler;
		
		public SetupThread(Handler h) {
			progressHandler = h;
		}

		/**
		 * The value travels in the message's data Bundle under the key "prog".
		 */
		private void reportProgress(int prog) {
			Message msg = progressHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("prog", prog);
			msg.setData(b);
			progressHandler.sendMessage(msg);
		}

		@Override
		public final void run() {
			// Read once before any file is written; when true, existing configuration files are
			// overwritten.
			boolean needSetup = needsJettySetup();
			//Ensure the jetty dir is created
			File f = jettyDir;
			if (!f.exists()) {
				boolean mkdirs_ok = f.mkdirs();
				Log.i("KserverLauncherActivity","Made "+f+": "+mkdirs_ok);
			}
			reportProgress(10);

			//ensure the work dir is deleted
			File work = new File(f,"work");
			if (work.exists()){
				Installer.delete(work);
				Log.i("KserverLauncherActivity","removed work dir");
			}

			//ensure the tmp dir is present
			f = new File(jettyDir, "tmp");
			if (!f.exists()) {
				boolean mkdirs_ok = f.mkdirs();
				Log.i("KserverLauncherActivity","Made "+f+": "+mkdirs_ok);
			} else {
				Log.i("KserverLauncherActivity",f+" exists");
			}
			
			//ensure the webapps dir is present
			f = new File(jettyDir, "webapps");
			if (!f.exists()) {
				boolean mkdirs_ok = f.mkdirs();
				Log.i("KserverLauncherActivity","Made "+f+": "+mkdirs_ok);
			} else {
				Log.i("KserverLauncherActivity",f+" exists");
			}
			
			//ensure the etc dir is present
			File etc = new File(jettyDir, "etc");
			if (!etc.exists()) {
				boolean mkdirs_ok = etc.mkdirs();
				Log.i("KserverLauncherActivity","Made "+etc+": "+mkdirs_ok);
			}else {
				Log.i("KserverLauncherActivity",etc+" exists");
			}
			reportProgress(30);

			//ensure webdefault.xml template is installed
			f = new File(etc, "webdefault.xml");    	    
			// Copied only when missing or when setup is forced; a copy failure is logged and setup
			// carries on.
			if (!f.exists() || needSetup) {
				try {
					InputStream is = getResources().openRawResource(R2.Raw.webdefault);
					FileOutputStream tmp = new FileOutputStream(f);
					IO.copy(is, tmp);
					Log.i("KserverLauncherActivity","Loaded webdefault.xml");
				}catch(Exception e) {Log.e("KserverLauncherActivity","Error loading webdefault.xml",e);}
			}
			reportProgress(40);

			//ensure realm.properties is installed
			f = new File(etc, "realm.properties");
			if (!f.exists() || needSetup) {
				try {
					InputStream is = getResources().openRawResource(R2.Raw.realm_properties);
					FileOutputStream tmp = new FileOutputStream(f);
					IO.copy(is, tmp);
					Log.i("KserverLauncherActivity","Loaded realm.properties");
				}catch(Exception e) {Log.e("KserverLauncherActivity","Error loading realm.properties",e);}
			}
			reportProgress(50);

			//ensure keystore is installed
			f = new File(etc, "keystore");
			if (!f.exists() || needSetup) {
				try {
					InputStream is = getResources().openRawResource(R2.Raw.keystore);
					FileOutputStream tmp = new FileOutputStream(f);
					IO.copy(is, tmp);
					Log.i("KserverLauncherActivity","Loaded keystore");
				}catch(Exception e) {Log.e("KserverLauncherActivity","Error loading keystore",e);}             
			}
			reportProgress(60);

			//ensure jetty contexts dir is present
			f = new File(jettyDir, "contexts");
			if (!f.exists()) {
				boolean mkdirs_ok = f.mkdirs();
				Log.i("KserverLauncherActivity","Made "+f+": "+mkdirs_ok);
			}
			else {
				Log.i("KserverLauncherActivity",f+" exists");
			}
			reportProgress(70);

			//write out the current version of the i-jetty app
			try {
				// If this fails no version file is written, so needsJettySetup stays true and
				// setup runs again on the next resume.
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);
				if (info != null){
					writeVersionCode(info.versionCode);                   
				}
			}
			catch (Exception e ) {Log.w("KserverLauncherActivity","Unable to get PackageInfo for i-jetty");}
			//Installation done. If there was a .update file, then we should nuke it:
			File dotUpdate = new File(jettyDir,".update");
			if (dotUpdate.exists()) {
				// Deleting .update ends the forced setup checked in needsJettySetup.
				dotUpdate.delete();
			}
			reportProgress(100);
		}
	}
	
    //微信二维码部分代码
    private TextView weixinButton = null;
}
