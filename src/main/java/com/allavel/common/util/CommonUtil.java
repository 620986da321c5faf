/*
 * Static helpers for QR code bitmaps, device identifiers, MD5 hex digests, URL encoding, stream
 * reading, literal string replacement and URL host parsing. The methods keep no shared state.
 * getSignatureHash builds on md5, and getShortDeviceCode and getEncodedDeviceId both start from
 * the token returned by AppActiveUtil. Several helpers swallow their exceptions and return "",
 * null or partial text instead of throwing, while the QR methods pass WriterException to the
 * caller.
 */
package com.allavel.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.allavel.common.AppActiveUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CommonUtil {

	/**
	 * 生成二维码
	 * 
	 * @param url
	 *            内容
	 * @param QR_WIDTH
	 *            图像的宽度
	 * @param QR_HEIGHT
	 *            图像的高度
	 * @return Bitmap
	 * @throws WriterException
	 */
	public static Bitmap createQrBitmap(String url, int QR_WIDTH, int QR_HEIGHT)
			throws WriterException {
		// ZXing encodes the text into a module matrix; the pixel array below is sized from the
		// matrix's own width and height.
		BitMatrix bitMatrix = new MultiFormatWriter().encode(url,
				BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
		int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
		for (int y = 0; y < bitMatrix.getHeight(); y++) {
			for (int x = 0; x < bitMatrix.getWidth(); x++) {
				if (bitMatrix.get(x, y)) {
					// Pixels are laid out row by row, so with a width of 200 the module at x=3,
					// y=2 goes to index 403. Unset modules keep the array's initial 0, which is
					// fully transparent in ARGB_8888.
					pixels[y * bitMatrix.getWidth() + x] = -16777216;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(),
				Bitmap.Config.ARGB_8888);

		bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(),
				bitMatrix.getHeight());
		return bitmap;
	}
	
	/**
	 * 生成默认的二维码图片(大小200*200)
	 * @param url
	 * @return
	 * @throws WriterException
	 */
	public static Bitmap createQrBitmapDefault(String url) throws WriterException {
		// Same conversion as createQrBitmap with the size fixed at 200 by 200.
		BitMatrix bitMatrix = new MultiFormatWriter().encode(url,
				BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
		for (int y = 0; y < bitMatrix.getHeight(); y++) {
			for (int x = 0; x < bitMatrix.getWidth(); x++) {
				if (bitMatrix.get(x, y)) {
					pixels[y * bitMatrix.getWidth() + x] = -16777216;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(),
				Bitmap.Config.ARGB_8888);// 大小为200*200图

		bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(),
				bitMatrix.getHeight());
		return bitmap;
	}
	
	/**
	 * 获取设备短码，将设备ID前五位以32进制显示
	 * 
	 * @param context
	 * @return
	 */
	public static String getShortDeviceCode(Context context) {

		String devices_code = "";
		try {
			String deviceId = StringUtil.toStringOrDefault(AppActiveUtil
					.getToken(context), "");
			// The token must be longer than 6 characters after trimming, and its first five
			// characters must parse as a decimal long. Otherwise the parse throws and "" is
			// returned. Example: "1234567890" takes 12345, which is "c1p" in base 32, then appends
			// "67890", giving "c1p67890".
			if (deviceId != null && deviceId.trim().length() > 6)
				devices_code = Long.toString(Long.valueOf(String.valueOf(deviceId).substring(0,5)), 32) + String.valueOf(deviceId).substring(5,String.valueOf(deviceId).length());
		} catch (Exception e) {
		}

		return devices_code;
	}

	/**
	 * 依次取MAC地址、ANDROID_ID、序列号作为设备标识，出错时返回空串
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(
	                Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			// Tried in order: Wi-Fi MAC address, then ANDROID_ID, then the ro.serialno system
			// property. Each fallback runs only while the previous result is null.
			deviceId = wifiInfo.getMacAddress();
			if(deviceId==null){
				deviceId = android.provider.Settings.Secure.getString(context
					.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			}
			if(deviceId==null){
				// SystemProperties is reached by reflection with "unknown" as the default value;
				// invoke ignores the receiver because get is static.
				Class<?> _cls = Class.forName("android.os.SystemProperties");
				  String _val = "unknown";
			      Method _meth=_cls.getMethod("get", String.class,String.class);  
			      Object _obj=_meth.invoke(_cls,"ro.serialno",_val);
			      deviceId=(String)_obj;
			}
		} catch (Exception e) {
			// Any failure along the way, including a missing Wi-Fi service or a reflection error,
			// yields "".
			deviceId = "";
		}

		return deviceId;
	}

	/**
	 * Get the device token as a string, or an empty string if there is none.
	 * 
	 * @param context
	 * @return
	 */
	public static String getEncodedDeviceId(Context context) {
		return StringUtil.toStringOrDefault(
				AppActiveUtil.getToken(context), "");
	}
	/**
	 * md5加密算法
	 * 
	 * @param s
	 * @return
	 */
	public static String md5(String s) {
		// Each digest byte is shifted into 0..255 and written as two lowercase hex digits, so the
		// result is 32 characters. Example: byte -1 becomes 255, written "ff", and byte 10 is
		// written "0a". The input is converted with the platform default charset.
		StringBuffer sb = new StringBuffer("");
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(s.getBytes());
			byte[] digest = md.digest();
			for (int i = 0; i < digest.length; i++) {
				int b = digest[i];
				if (b < 0)
					b += 256;
				if (b < 16)
					sb.append("0");
				sb.append(Integer.toHexString(b));
			}
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * url编码方法， 将中文转为url码
	 * 
	 * @param urlString
	 * @param encoding
	 * @return
	 */
	public static String urlEncode(String urlString, String encoding) {
		// Returns null for a null input or an unsupported encoding name.
		String result = null;
		try {
			if (urlString != null)
				result = URLEncoder.encode(urlString, encoding);
		} catch (UnsupportedEncodingException uee) {
		}
		return result;
	}

	/**
	 * urlDecode解码方法， 将url编码转为中文
	 * 
	 * @param urlString
	 * @param encoding
	 * @return
	 */
	public static String urlDecode(String urlString, String encoding) {
		// Returns null for a null input or an unsupported encoding name.
		String result = null;
		try {
			if (urlString != null)
				result = URLDecoder.decode(urlString, encoding);
		} catch (UnsupportedEncodingException uee) {
		}
		return result;
	}

	/**
	 * 数据流装化为String
	 * 
	 * @param is
	 * @return
	 */
	public static String readStream(InputStream is) {
		InputStreamReader isr;
		BufferedReader br;
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			isr = new InputStreamReader(is);
			// Every line read gets "\n" appended, so "\r\n" endings become "\n" and a last line
			// without a terminator gains one. An IOException returns the text read so far.
			br = new BufferedReader(isr, 10 * 1024);
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The caller's stream is always closed here, even after a read error, so it cannot
				// be reused afterward.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * 带字符串替换的方法
	 * 
	 * @param text
	 * @param searchString
	 * @param replacement
	 * @return
	 */
	public static String replaceAllLiteral(String text, String searchString,
			String replacement) {
		StringBuffer sb = new StringBuffer();
		int i = -1;
		// Works on plain text, not regex: each match is copied out with the replacement and the
		// rest is searched again. Example: "a.b.c" with "." and "/" gives "a/b/c". searchString
		// must be non-empty, because an empty one matches at index 0 on every pass.
		while ((i = text.indexOf(searchString)) >= 0) {
			sb.append(text.substring(0, i));
			sb.append(replacement);
			text = text.substring(i + searchString.length());
		}
		sb.append(text);
		return sb.toString();
	}

	/**
	 * 获取本地应用签名与url组合后的md5值
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static String getSignatureHash(Context context, String url) {
		String signature = "";
		try {
			// Hashes the first signature of this app's own package, requested with flag 64. If the
			// lookup fails, signature stays "" and the hash covers only the URL.
			signature = CommonUtil.md5(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 64).signatures[0]
					.toCharsString());
		} catch (Exception e) {
		}
		return (url != null) ? CommonUtil.md5(signature
				+ url.replaceAll("http", "")) : null;
	}

	/**
	 * get site name, the host label in front of a known domain suffix
	 * 
	 * @param url
	 * @return
	 */
	public static String getSiteName(String url) {
		String siteName = null;
		try {
			URI uri = new URI(url);
			String domain = uri.getHost();
			if (domain == null)
				return siteName;
			String subdomains[] = domain.split("\\.");
			String currDom;
			// Suffixes are split on the literal "|" and checked in this order, so ".com.cn" is
			// matched before ".com" or ".cn".
			String dom_regex[] = ".com.cn|.com|.cn|.net|.org|.biz|.info|.cc|.tv"
					.split("\\|");
			for (int i = 0; i < dom_regex.length; i++) {
				currDom = dom_regex[i];
				if (uri.getHost().endsWith(currDom)) {
					String hostName = uri.getHost().substring(0,
							uri.getHost().lastIndexOf(currDom));
					siteName = hostName.substring(
							hostName.lastIndexOf(".") + 1, hostName.length());
					break;
				}
			}
		} catch (URISyntaxException e) {

		}
		return siteName;
	}

	/**
	 * get host path, the url's host followed by its path
	 * 
	 * @param url
	 * @return
	 */
	public static String getHostPath(String url) {
		String hostPath = null;
		try {
			URI uri = new URI(url);
			hostPath = uri.getHost() + uri.getPath();
		} catch (URISyntaxException e) {

		}
		return hostPath;
	}
}
