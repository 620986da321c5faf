package org.mortbay.ijetty.util;

import android.graphics.Bitmap;

import com.allavel.common.util.CommonUtil;
import com.google.zxing.WriterException;

/**
 * Stand-in for the KServer string/image helper that came with the i-jetty host app: only the QR
 * code image, drawn by the app's own ZXing-based helper.
 */
public class StringUtil4KServer {

	/** A width by height QR code image of the content. */
	public static Bitmap Create2DCode(String content, int width, int height) throws WriterException {
		return CommonUtil.createQrBitmap(content, width, height);
	}
}
