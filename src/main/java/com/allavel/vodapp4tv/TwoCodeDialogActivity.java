/*
 * Shows a centred dialog-style screen with a 300x300 QR code built from the "twoCodeStr" intent
 * extra. The title comes from "assetName", and the hint text is chosen by the "isdetail" flag. If
 * the QR code cannot be created, the screen finishes with a toast. The cancel button receives
 * focus and a TwoCodeToggleClickListener that is given the screen's views. onDestroy recycles any
 * bitmaps still held.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.CommonUtil;

public class TwoCodeDialogActivity extends BaseActivity {

	private String tag = "TwoCodeDialogActivity";
	
	/**
	 * This flag is package-visible and is not read or written elsewhere in this class.
	 */
	boolean needsRefresh = false;
	
	/**
	 * This bitmap is package-visible. onDestroy recycles it if it is non-null and not yet
	 * recycled.
	 */
	Bitmap cachedBitmap = null;
	
	Bitmap qrBitmap = null;
	
	/**
	 * This bitmap is package-visible and is released in onDestroy in the same way as the other
	 * two.
	 */
	Bitmap extraBitmap = null;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log(tag, "onCreate-----");
		super.onCreate(savedInstanceState);
	    try {
			setContentView(R.layout.twocode_dialog);
			TextView titleLable = (TextView)findViewById(R.id.twocode_title);
			if (titleLable != null) {
				// A missing "assetName" extra is concatenated as the text "null" between the
				// brackets.
				titleLable.setText("《 "+ this.getIntent().getStringExtra("assetName") +" 》");
			}
			ImageView bgview = (ImageView)findViewById(R.id.kanpian_img);
			if (bgview != null) {

				// The kanpian_img view is hidden here but is still passed to the toggle listener
				// below.
				bgview.setVisibility(View.GONE);
			}//if
			ImageView twocodeImg = (ImageView) findViewById(R.id.twocode_img);
			if (twocodeImg != null) {
				try {
					// WriterException, OutOfMemoryError and any other exception all leave qrBitmap
					// null, and the null check below handles that case.
					qrBitmap = CommonUtil.createQrBitmap(this.getIntent().getStringExtra("twoCodeStr"), 300, 300);
				} catch (com.google.zxing.WriterException e) {
					qrBitmap = null;
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					qrBitmap = null;
					e.printStackTrace();
				} catch (Exception e) {
					qrBitmap = null;
					e.printStackTrace();
				}
				if (qrBitmap == null) {
					// finish() only schedules the close, so onCreate continues to bind the
					// remaining views after the toast is shown.
					finish();
					Toast.makeText(this, "二维码生成失败，请重试！", Toast.LENGTH_LONG).show();
				}
				if (qrBitmap != null) {
					twocodeImg.setImageBitmap(qrBitmap);				
				}//if
			}//if
			TextView twoCodeHintLabel = ((TextView) findViewById(R.id.twocode_hint));
			if (twoCodeHintLabel != null) {
				// When "isdetail" is absent it defaults to false, so the pause hint is shown.
				if (getIntent().getBooleanExtra("isdetail", false)) {
					twoCodeHintLabel.setText(getString(R.string.label_twocode_hint));
				} else {
					twoCodeHintLabel.setText(getString(R.string.label_twocode_pause_hint));
				}
				
			}//if

			TextView cancelBtn = (TextView)findViewById(R.id.twocode_btn);
			if (cancelBtn != null) {
				cancelBtn.requestFocus();
				// The listener receives the hidden background image along with the title, button,
				// QR image and hint views. Any of these may be null if it was not found in the
				// layout.
				cancelBtn.setOnClickListener(new TwoCodeToggleClickListener(this, bgview, 
		    			titleLable, cancelBtn, 
		    			twocodeImg, twoCodeHintLabel));				
			}//if

		} catch (Exception e) {
			// Any setup failure closes the screen, but the window gravity below is still applied.
			finish();
			e.printStackTrace();
		}
		
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	Window dialogWindow = this.getWindow();  
    	WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
    	
    	// The window is centred, and its attributes are written back unchanged.
    	dialogWindow.setGravity(Gravity.CENTER);  
    	dialogWindow.setAttributes(lp);  
		
	}
	

	
	

	@Override
	protected void onDestroy() {
		Logger.log(tag, "onDestroy-----");
		super.onDestroy();
		// Each bitmap is recycled at most once, and only if it is still live. System.gc() is then
		// requested.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
		}
		if (extraBitmap != null && !extraBitmap.isRecycled()) {
			extraBitmap.recycle();
		}
		System.gc();		
		
	}




	@Override
	protected void onStop() {
		Logger.log(tag, "onStop-----");
		super.onStop();
	}








	
}
