/*
 * Opens the detection dialog on KSAboutActivity. It resets the dialog views, writes the package
 * name into the second probe URL, labels the server rows, shows the dialog and then starts the
 * activity's ProbeThread.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.R;

final class DetectionClickListener implements View.OnClickListener {
	final KSAboutActivity activity;

	DetectionClickListener(KSAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initDialogViews();
		activity.dialogBuilder = new AlertDialog.Builder(activity.context);
		activity.dialogBuilder.setTitle(R.string.detection_btn);
		// versionText receives the package name, not a version. If the lookup throws, versionText
		// keeps whatever it held before.
		try {
			activity.versionText = activity.context.getPackageManager()
					.getPackageInfo(activity.context.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The replacement is written back into urls[1], so only the first click finds the
		// {packageName} placeholder. Later clicks leave the URL as it is.
		activity.urls[1] = CommonUtil.replaceAllLiteral(activity.urls[1],
				"{packageName}", activity.versionText);
		activity.serviceConfigText.setText("页面服务器");
		activity.urlText.setText("官网服务器");
		activity.singleAssetPrefixText.setText("搜索服务器");
		activity.serviceText.setText("service");
		activity.service1Text.setText("service1");
		activity.service2Text.setText("service2");
		activity.service3Text.setText("service3");
		activity.service4Text.setText("service4");
		activity.service5Text.setText("service5");
		activity.dialogBuilder.setView(activity.dialogView);
		activity.dialogBuilder.setNegativeButton(
				activity.getString(R.string.str_cancel), null);
		activity.dialogBuilder.show();
		// The thread is started only after show(), so the views it may touch already belong to a
		// visible dialog.
		Thread aboutServiceHandlerThread = activity.new ProbeThread();
		aboutServiceHandlerThread.start();
	
	}
}
