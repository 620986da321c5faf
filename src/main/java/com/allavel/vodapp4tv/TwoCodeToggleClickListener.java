/*
 * Switches a dialog between two QR code pages on each click, and activity.needsRefresh records
 * which page is showing. With needsRefresh false, the click shows the logo, an app-download QR
 * code and the step 2 text. With needsRefresh true, it shows the asset name, a QR code built from
 * the intent's twoCodeStr extra and the step 1 text. Created bitmaps are kept in the activity's
 * extraBitmap, cachedBitmap and qrBitmap fields and reused on later toggles. stepView is used
 * without a null check, so it must be supplied.
 */
package com.allavel.vodapp4tv;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.util.CommonUtil;

final class TwoCodeToggleClickListener implements View.OnClickListener {
	final TwoCodeDialogActivity activity;
	final TextView stepView;
	final ImageView logoView;
	final TextView titleView;
	final ImageView qrCodeView;
	final TextView hintView;
	/**
	 * The parameters come in the order logo, title, step, QR, hint, which differs from the field
	 * order, so callers must pass the views in this order.
	 */
	TwoCodeToggleClickListener(TwoCodeDialogActivity activity, ImageView logoView, TextView titleView, TextView stepView,
			ImageView qrCodeView, TextView hintView) {
		this.activity = activity;
		this.logoView = logoView;
		this.titleView = titleView;
		this.stepView = stepView;
		this.qrCodeView = qrCodeView;
		this.hintView = hintView;
	}

	@Override
	public final void onClick(View v) {
		if(!activity.needsRefresh){
			if(logoView != null){
				try {
	            // The logo is decoded only on first use; if decoding throws, the logo view is left
	            // unchanged.
	            if(activity.extraBitmap==null)
	            activity.extraBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ksvodtv);
	            logoView.setImageBitmap(activity.extraBitmap);
				logoView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(titleView != null){
				titleView.setText(activity.getString(R.string.label_kanpian));
			}
			stepView.setText(activity.getResources().getString(R.string.label_twocode_step2));
			try {
				if(activity.cachedBitmap==null)
					activity.cachedBitmap = CommonUtil.createQrBitmap(TwoCodeData.appDownloadUrl, 300, 300);
			} catch (com.google.zxing.WriterException e) {
				// Every failure, including OutOfMemoryError, leaves cachedBitmap null so that the
				// check below deals with it.
				activity.cachedBitmap = null;
				e.printStackTrace();
			} catch (OutOfMemoryError ex) {
				activity.cachedBitmap = null;
				ex.printStackTrace();
			} catch (Exception ex) {
				activity.cachedBitmap = null;
				ex.printStackTrace();
			}
				// Without a QR image the dialog finishes and a toast asks the user to retry. The
				// rest of this branch still runs, including setting needsRefresh.
				if(activity.cachedBitmap==null){

					activity.finish();
	
					Toast.makeText(activity, "二维码生成失败，请重试！", Toast.LENGTH_LONG).show();
				}
			if(qrCodeView != null){
				qrCodeView.setImageBitmap(activity.cachedBitmap);
			}
			if(hintView != null){
				hintView.setText(activity.getString(R.string.label_twocode_download_hint));
			}
			// True here means the next click shows the asset page.
			activity.needsRefresh=true;
		}else{
			if(logoView != null)
			logoView.setVisibility(View.GONE);
			if(titleView != null){
				titleView.setText("《 "+activity.getIntent().getStringExtra("assetName")+" 》");
			}
			if(qrCodeView != null){
				// Only WriterException is caught. On failure qrBitmap stays null, the view gets no
				// image, and the next toggle to this page tries again.
				if(activity.qrBitmap==null)
				try {
					activity.qrBitmap = CommonUtil.createQrBitmap(activity.getIntent().getStringExtra("twoCodeStr"), (int)activity.getResources().getDimension(R.dimen.dp_300), (int)activity.getResources().getDimension(R.dimen.dp_300));
				} catch (com.google.zxing.WriterException e) {
					e.printStackTrace();
				} 
				qrCodeView.setImageBitmap(activity.qrBitmap);
			}
			if(hintView != null){
				// The isdetail extra, which defaults to false, selects either the detail hint or
				// the pause hint.
				if(activity.getIntent().getBooleanExtra("isdetail",false))
				hintView.setText(activity.getString(R.string.label_twocode_hint));
				else hintView.setText(activity.getString(R.string.label_twocode_pause_hint));
			}
			stepView.setText(activity.getResources().getString(R.string.label_twocode_step1));
			activity.needsRefresh=false;
		}
	}
}
