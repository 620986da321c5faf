/*
 * Drives the wallpaper screen from message codes sent by the loader, the download threads and the
 * click listener. The codes are: -1 for a load failure, 0 for list data, 3 and 6 to show the
 * loading view, 5 to hide it, 4 to refresh the selection, and 7 and 8 to open VIP dialogs. The
 * dialog buttons lead on to listeners that close the current dialog and open a help dialog.
 */
package com.allavel.other;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.model.WallpaperItem;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.List;

final class WallpaperMessageHandler extends Handler {
	final SetWallpaperActivity activity;

	WallpaperMessageHandler(SetWallpaperActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {

		// On failure, the retry button appears and takes focus only when nothing is loaded yet. If
		// items are already shown, the button stays hidden and the old list remains.
		case -1:
			if (activity.refreshButton != null) {
				if(activity.adapter.getCount() == 0){
					activity.refreshButton.setVisibility(View.VISIBLE);
					activity.refreshButton.requestFocus();
					activity.refreshButton
					.setOnClickListener(new RetryThread(this));
				}else{
					activity.refreshButton.setVisibility(View.GONE);
				}
			}
			if (activity.emptyLayout != null)
				activity.emptyLayout.setVisibility(View.GONE);
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
			break;
		case 0:
			// The adapter is cleared before it is refilled, so each message 0 replaces the list
			// rather than appending to it.
			activity.adapter.clear();
			if (activity.refreshButton != null)
				activity.refreshButton.setVisibility(View.GONE);
			if (activity.emptyLayout != null)
				activity.emptyLayout.setVisibility(View.GONE);
			if (activity.loadingLayout != null)
				activity.loadingLayout.setVisibility(View.GONE);

			List<WallpaperItem> data = (ArrayList<WallpaperItem>) msg.obj;
			// A null list leaves the grid empty without showing the empty layout, while an empty
			// list does show the empty layout.
			if (data != null && data.size() > 0) {

				for (int i = 0; i < data.size(); i++) {
					WallpaperItem topicItem = (WallpaperItem) data.get(i);
					activity.adapter.add(topicItem);
				}
			
				// The grid selects currentIndex, which the click listener saved, before
				// notifyDataSetChanged runs.
				activity.gridView.setSelection(activity.currentIndex);
				activity.adapter.notifyDataSetChanged();
			} else if (data != null && data.size() == 0) {
				if (activity.emptyLayout != null)
					activity.emptyLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if (activity.refreshButton != null)
				activity.refreshButton.setVisibility(View.GONE);
			if (activity.emptyLayout != null)
				activity.emptyLayout.setVisibility(View.GONE);
			if (activity.loadingLayout != null)
				activity.loadingLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			// lastIndex is set to 1 before refreshSelection runs; the click listener sets it to -1
			// whenever it raises a VIP dialog.
			activity.lastIndex = 1;
			activity.refreshSelection();
			break;
		case 5:
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
			break;
		case 6:
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Raised for type 0. The OK button, labelled "go log in", gets a Downloader and takes
		// focus, and the visible cancel button opens the VIP help dialog.
		case 7:{
			final Dialog fakeVipDialog = new Dialog(activity,
					R.style.Translucent_NoTitle);
			fakeVipDialog.setContentView(R.layout.vip_dialog);
			TextView title = (TextView) fakeVipDialog.findViewById(R.id.vip_tv);
			title.setText(R.string.vip_dialog);
			Button ok = (Button) fakeVipDialog.findViewById(R.id.btn_post);
			Button cancel = (Button) fakeVipDialog.findViewById(R.id.btn_neg);
			ok.setText("去登录");
			cancel.setVisibility(View.VISIBLE);
			if (ok != null) {
				ok.requestFocus();
				ok.setOnClickListener(new Downloader(this, fakeVipDialog));
			}
			if (cancel != null) {
				cancel.setOnClickListener(new VipHelpDialogListener(this,
						fakeVipDialog));
			}
			fakeVipDialog.show();
			break;
		}
		// Raised for type 1. The cancel button is hidden, so the only action is OK, which opens
		// the VIP guide dialog.
		case 8:{
			final Dialog noVipDialog = new Dialog(activity,
					R.style.Translucent_NoTitle);
			noVipDialog.setContentView(R.layout.vip_dialog);
			Button ok = (Button) noVipDialog.findViewById(R.id.btn_post);
			Button cancel = (Button) noVipDialog.findViewById(R.id.btn_neg);
			TextView title = (TextView) noVipDialog.findViewById(R.id.vip_tv);
			title.setText(R.string.no_vip);
			ok.setText("如何开通VIP ?");
			cancel.setVisibility(View.GONE);
			if (ok != null) {
				ok.setOnClickListener(new VipGuideDialogListener(this, noVipDialog));
			}
			noVipDialog.show();
			break;
		}
		}
	}
}
