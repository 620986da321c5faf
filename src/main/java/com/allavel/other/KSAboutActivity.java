/*
 * Shows the app's about screen with a connectivity check and a complaint form. onCreate takes an
 * AppInfo or builds one, posts it to dialogHandler and wires the two buttons. ProbeThread probes
 * each entry of urls in order with probeUrl, resolves its host with resolveHost and posts one
 * message per URL to serverHandler. initDialogViews finds the views for the result rows.
 * submitComplaint gathers device details, encodes them with PayloadEncoder and posts them,
 * returning the server's reply.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.AppConfig;
import com.allavel.common.HttpHelper;
import com.allavel.common.model.AppInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.PayloadEncoder;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class KSAboutActivity extends BaseActivity
{
  private String tag = "KSAboutActivity";
  Context context=null;
  private final int codeFailure = 0;
  private final int codeSuccess = 1;
  private final int codeTimeout = 2;
  private final int codeOther = 3;
  private AppInfo appInfo = null;
  private AppConfig manager = null;
  String deviceKey = null;
  private final int stepStart = 1;
  private final int stepRun = 2;
  private final int stepDone = 3;
  private final int stepError = 4;
  private final int stepPing = 5;
  private final int stepResult = 6;
  private final int stepCheck = 7;
  private final int stepCancel = 8;
  private final int stepRetry = 9;
  String versionText = null;
  AlertDialog.Builder dialogBuilder = null;
  TextView serviceConfigText = null;
  TextView serviceConfigState = null;
  TextView serviceConfigBar = null;
  TextView urlText = null ;
  TextView urlState = null ;
  TextView urlBar = null ;
  TextView singleAssetPrefixText = null ;
  TextView singleAssetPrefixState = null ;
  TextView singleAssetPrefixBar = null ;
  TextView serviceText = null ;
  TextView serviceState = null ;
  TextView serviceBar = null ;
  TextView service1Text = null ;
  TextView service1State = null ;
  TextView service1Bar = null ;
  TextView service2Text = null ;
  TextView service2State = null ;
  TextView service2Bar = null ;
  TextView service3Text = null ;
  TextView service3State = null ;
  TextView service3Bar = null ;
  TextView service4Text = null ;
  TextView service4State = null ;
  TextView service4Bar = null ;
  TextView service5Text = null ;
  TextView service5State = null ;
  TextView service5Bar = null ;
  View dialogView = null;
  /**
   * These are the probe targets: three service addresses from ApiUrls, then six test pages.
   * ProbeThread sends the result for urls[i] with what = i + 1, so reordering this array changes
   * the message number each URL gets.
   */
  public String[] urls = {
	  ApiUrls.serviceConfigUrl,
	  ApiUrls.serverUrl,
	  ApiUrls.singleAssetServicePrefix,
	  "http://service.media.example/test.jsp?sourceUrl=www.portal.example&hd=1", 
	  "http://service1.media.example/test.jsp?sourceUrl=www.portal.example&hd=1", 
	  "http://service2.media.example/test.jsp?sourceUrl=www.portal.example&hd=1", 
	  "http://service3.media.example/test.jsp?sourceUrl=www.portal.example&hd=1", 
	  "http://service4.media.example/test.jsp?sourceUrl=www.portal.example&hd=1",
	  "http://service5.media.example/test.jsp?sourceUrl=www.portal.example&hd=1"
  };

  /**
   * serverHandler gets one message per probed URL, and dialogHandler gets the AppInfo that
   * onCreate posts with what = 0.
   */
  Handler serverHandler = new AboutServiceHandler(this);
  Handler dialogHandler = new AboutInfoHandler(this);

  /**
   * Inflates the result dialog and finds three TextViews for each of the nine targets (text, state
   * and bar), in the same order as urls. All of these fields start null until this runs.
   */
  void initDialogViews()
  {
    this.dialogView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.kshelp_activity_dialog, (ViewGroup)findViewById(R.id.kshelp_activity_dialog));
    this.serviceConfigText = (TextView)this.dialogView.findViewById(R.id.text_serviceconfig);
    this.serviceConfigState = (TextView)this.dialogView.findViewById(R.id.state_serviceconfig);
    this.serviceConfigBar = (TextView)this.dialogView.findViewById(R.id.bar_serviceconfig);
    this.urlText = (TextView)this.dialogView.findViewById(R.id.text_url);
    this.urlState = (TextView)this.dialogView.findViewById(R.id.state_url);
    this.urlBar = (TextView)this.dialogView.findViewById(R.id.bar_url);
    this.singleAssetPrefixText = (TextView)this.dialogView.findViewById(R.id.text_singleassetserviceprefix);
    this.singleAssetPrefixState = (TextView)this.dialogView.findViewById(R.id.state_singleassetserviceprefix);
    this.singleAssetPrefixBar = (TextView)this.dialogView.findViewById(R.id.bar_singleassetserviceprefix);
    this.serviceText = (TextView)this.dialogView.findViewById(R.id.text_service);
    this.serviceState = (TextView)this.dialogView.findViewById(R.id.state_service);
    this.serviceBar = (TextView)this.dialogView.findViewById(R.id.bar_service);
    this.service1Text = (TextView)this.dialogView.findViewById(R.id.text_service1);
    this.service1State = (TextView)this.dialogView.findViewById(R.id.state_service1);
    this.service1Bar = (TextView)this.dialogView.findViewById(R.id.bar_service1);
    this.service2Text = (TextView)this.dialogView.findViewById(R.id.text_service2);
    this.service2State = (TextView)this.dialogView.findViewById(R.id.state_service2);
    this.service2Bar = (TextView)this.dialogView.findViewById(R.id.bar_service2);
    this.service3Text = (TextView)this.dialogView.findViewById(R.id.text_service3);
    this.service3State = (TextView)this.dialogView.findViewById(R.id.state_service3);
    this.service3Bar = (TextView)this.dialogView.findViewById(R.id.bar_service3);
    this.service4Text = (TextView)this.dialogView.findViewById(R.id.text_service4);
    this.service4State = (TextView)this.dialogView.findViewById(R.id.state_service4);
    this.service4Bar = (TextView)this.dialogView.findViewById(R.id.bar_service4);
    this.service5Text = (TextView)this.dialogView.findViewById(R.id.text_service5);
    this.service5State = (TextView)this.dialogView.findViewById(R.id.state_service5);
    this.service5Bar = (TextView)this.dialogView.findViewById(R.id.bar_service5);
  }

  // 1: HTTP 200, 2: timeout, 0: other response code or connection error
  public static int probeUrl(String urlStr)
  {
    // Becomes 1 once connect() returns; a non-200 status gives 0, a timeout 2 and any other
    // exception 0.
    int connectState = 2;
    // For example, a server that accepts the connection but answers 404 reaches connectState = 1
    // and then drops to 0. A server that accepts but stalls past the read timeout in
    // getResponseCode throws SocketTimeoutException and ends at 2.
    try {
      URL url = new URL(urlStr);
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      // Each probe can wait 15 s to connect and another 15 s to read, so it runs off the UI
      // thread, inside ProbeThread.
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(15000);
      conn.connect();
      connectState = 1;
      int code = conn.getResponseCode();
      if (code != 200)
        connectState = 0; 
    }
    catch(SocketTimeoutException e)
    {
      connectState = 2;
      e.printStackTrace();
    }
    catch(Exception e1)
    {
      connectState = 0;
      e1.printStackTrace();
    }
 

    return connectState;
  }

  /**
   * Maps a probeUrl result to its localized label: 0 is failure, 1 success and 2 timeout; any
   * other value gives an empty string.
   */
  String getStateText(int state)
  {
    String text = "";
    switch (state)
    {
    case 0:
      text = getString(R.string.connectfailure);
      break;
    case 1:
      text = getString(R.string.connectsuccess);
      break;
    case 2:
      text = getString(R.string.connecttimeout);
      break;
    default:
      break;
    }
    return text;
  }

  /**
   * Returns the host's numeric address, such as a dotted IPv4 string, or UnknownHost when the URL
   * can't be parsed or the lookup fails. The lookup goes through DNS and can block.
   */
  private static String resolveHost(String urlStr)
  {
    String serverInfo = "UnknownHost";
    try {
      URL url = new URL(urlStr);
      String hostName = url.getHost();
      try {
        serverInfo = InetAddress.getByName(hostName).getHostAddress();
      } catch (UnknownHostException e) {
        
      }
    } catch (Exception e) {
     
    }
    return serverInfo;
  }

  /**
   * Sends a complaint with its type, its text and device details, and returns the reply, or null
   * when the reply is empty or the JSON can't be built. Each device value is read in its own step,
   * so a failure on one leaves that value at its default and the send still goes ahead.
   */
  public String submitComplaint(int complainType, String complainContent)
  {
    String deviceId = "";
    String mac = "";
    String model = "";
    String manufacturer = "";
    String patner = "";
    String osversion = "";
    String version = null;
    String displayinfo = "";
    String cId = "";
    String sId = null;
  
    try
    {
      // The "" prefixes turn a null serial or Android ID into the text null. A null deviceId makes
      // hashCode throw; the catch then resets deviceId to "", and the UUID stays "".
      TelephonyManager tm = (TelephonyManager)getSystemService("phone");
      deviceId = tm.getDeviceId();
      String tmSerial = "" + tm.getSimSerialNumber();
      String androidId = "" + Settings.Secure.getString(getContentResolver(), 
      "android_id");
      // The UUID comes from hash codes, not raw identifiers: the Android ID hash gives the high
      // half, and the device ID hash (shifted left 32) is combined with the SIM serial hash for
      // the low half.
      UUID deviceUuid = new UUID(androidId.hashCode(), (long)deviceId.
      hashCode() << 32 | tmSerial.hashCode());
      cId = deviceUuid.toString();
    }
    catch (Exception ex)
    {
      deviceId = "";
    }
    try {
      // The text is URL-encoded before it goes into the JSON, so the server receives it
      // percent-encoded; if encoding fails, the raw text is sent.
      complainContent = URLEncoder.encode(complainContent, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    WifiInfo wifi = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    mac = wifi.getMacAddress();
    model = android.os.Build.MODEL;
    manufacturer = android.os.Build.MANUFACTURER;
    patner = getString(R.string.partner);
    osversion = android.os.Build.VERSION.RELEASE;
    try {
      // Version is sent as versionName.versionCode, so name 2.1 with code 15 gives 2.1.15. If the
      // lookup fails it stays null, and org.json's put with a null value leaves the key out.
      version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "." + 
      getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // Builds one string step by step, each variable extending the last, for example
    // density=1.5;densityDpi=240;scaledDensity=1.5;xdpi=160.0;ydpi=160.0;heightPixels=720;widthPixels=1280.
    // Only the final string is sent.
    String density = "density=" + dm.density;
    String densityDpi = density + ";densityDpi=" + dm.densityDpi;
    String scaledDensity = densityDpi + ";scaledDensity=" + dm.scaledDensity;
    String xdpi = scaledDensity + ";xdpi=" + dm.xdpi;
    String ydpi = xdpi + ";ydpi=" + dm.ydpi;
    String heightPixels = ydpi + ";heightPixels=" + dm.heightPixels;
    String widthPixels = heightPixels + ";widthPixels=" + dm.widthPixels;
    displayinfo = widthPixels;
    try
    {
      JSONObject params = new JSONObject();
      params.put("complaincontent", complainContent);
      params.put("appcode", getApplicationInfo().packageName);
      params.put("complaintype", complainType);
      params.put("deviceid", deviceId);
      params.put("model", model);
      params.put("manufacturer", manufacturer);
      params.put("mac", mac);
      params.put("uuid", cId);
      params.put("patner", patner);
      params.put("version", version);
      params.put("osversion", osversion);
      params.put("displayinfo", displayinfo);
      String body = PayloadEncoder.encode(params.toString(4));
      String result = HttpHelper.postText(ApiUrls.complainUrl, body);
      // A null or empty reply leaves sId null.
      if ((result != null) && (result.length() > 0)) {
        sId = result;
      }
    }
    catch (JSONException e)
    {
    
    }
    return sId;
  }

  /**
   * Uses the AppInfo passed under the extra ksAppInfo if there is one, or else builds it from this
   * app's resources and package info. Either way it is posted to dialogHandler as message 0. Each
   * button gets its listener only if the layout contains it.
   */
  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);

    setContentView(R.layout.ksabout_activity);

    context=this;

    this.manager = AppConfig.getInstance();

    this.appInfo = (AppInfo)getIntent().getSerializableExtra("ksAppInfo");
    if (this.appInfo == null)
    {
      this.appInfo = new AppInfo();

      this.appInfo.setName(getString(R.string.app_name));
      this.appInfo.setPartner(getString(R.string.partner));

      this.appInfo.setIcon(getApplicationInfo().icon);
      this.appInfo.setDescription(getString(R.string.app_description));
      this.appInfo.setUrl(ApiUrls.appUrl);
      // If the package lookup fails, the package name and version name fall back to empty strings,
      // and the version code keeps AppInfo's default.
      try
      {
        this.appInfo.setPackageName(getPackageManager().getPackageInfo(getPackageName(), 0).packageName);
        this.appInfo.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        this.appInfo.setVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
      } catch (PackageManager.NameNotFoundException e) {
        this.appInfo.setPackageName("");
        this.appInfo.setVersionName("");
      }
    }
   
    
    if (this.appInfo != null)
    {
      Message msg = Message.obtain(this.dialogHandler);
      msg.what = 0;
      msg.obj = this.appInfo;
      msg.sendToTarget();
    }

    deviceKey = CommonUtil.getShortDeviceCode(getApplication());

    Button detectionBtn = (Button)findViewById(R.id.ksapp_detectione_btn);
    if (detectionBtn != null)
      detectionBtn.setOnClickListener(new DetectionClickListener(this));

    Button complainBtn = (Button)findViewById(R.id.ksapp_complain_btn);
    if (complainBtn != null)
      complainBtn.setOnClickListener(new ComplainClickListener(this));
  }

 
  @Override
  protected void onResume()
  {
    super.onResume();

    applyBackground();
  }

  /**
   * Probes the URLs one after another off the UI thread. For each it posts a message: what is the
   * 1-based position, obj is the resolved host address and arg1 is the probeUrl state. Each
   * unreachable URL can take about 30 s of timeouts plus DNS time, so nine of them can take
   * minutes.
   */
  final class ProbeThread extends Thread
  {
    /**
     * Starts at 0 and goes up before each send, so numbering restarts at 1 only with a new
     * ProbeThread; a Thread can't be started twice anyway.
     */
    private int messageSeq;
    private String status;

    public ProbeThread()
    {
    }

    @Override
    public final void run()
    {
      for (int index = 0; index < KSAboutActivity.this.urls.length; index++)
      {
        int states = KSAboutActivity.probeUrl(KSAboutActivity.this.urls[index]);

        switch (states)
        {
        case 0:
          this.status = KSAboutActivity.this.getString(R.string.connectfailure);
          break;
        case 1:
          this.status = KSAboutActivity.this.getString(R.string.connectsuccess);
          break;
        case 2:
          this.status = KSAboutActivity.this.getString(R.string.connecttimeout);
        }

        Message msg = Message.obtain(KSAboutActivity.this.serverHandler);
        msg.what = (++this.messageSeq);
        // The address is looked up separately from the probe, so a URL can report a failed
        // connection and still carry a resolved address.
        msg.obj = KSAboutActivity.resolveHost(KSAboutActivity.this.urls[index]);
        msg.arg1 = states;
        msg.sendToTarget();
      }
    }
  }
}
