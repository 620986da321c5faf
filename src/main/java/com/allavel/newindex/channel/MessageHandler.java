/*
 * Updates the fragment's download dialog on the thread the handler was created on. It sets up and
 * advances the progress bar against fileSize. When the download finishes or fails it closes the
 * dialog, then either passes the saved path to installApk or shows a retry toast.
 */
package com.allavel.newindex.channel;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.vodapp4tv.R;

/**
 * Download progress of the live app's APK, from downloadFile: 0 started, 1 progress (obj = bytes
 * read so far), 2 done (obj = the saved path, which is then installed), -1 failed.
 */
final class MessageHandler extends Handler {
	final TabChannelFragment fragment;

	MessageHandler(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Without the inflated dialog view there is nothing to update, so every message is dropped
		// here, including done and failed.
		if (fragment.downloadDialogView == null) {
			return;
		}
		TextView messageText = (TextView) fragment.downloadDialogView.findViewById(R.id.dialogcontent);
		ProgressBar progressBar = (ProgressBar) fragment.downloadDialogView.findViewById(R.id.download_pb);
		switch (msg.what) {
		case 0:
			progressBar.setMax(fragment.fileSize);
			progressBar.setProgress(0);
			messageText.setText("正在下载...");
			break;
		case 1:
			int readSize = (Integer) msg.obj;
			progressBar.setProgress(readSize);
			// The 100L multiplier makes this long arithmetic, so readSize * 100 cannot overflow an
			// int. For example, 512 of 2048 bytes gives 51200 / 2048 = 25%.
			messageText.setText("正在下载... " + (readSize * 100L / fragment.fileSize) + "%");
			break;
		case 2:
			fragment.downloadDialog.dismiss();
			TabChannelFragment.installApk(fragment, (String) msg.obj);
			break;
		case -1:
			fragment.downloadDialog.dismiss();
			Toast.makeText(fragment.getActivity(), "下载失败,请重试", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
