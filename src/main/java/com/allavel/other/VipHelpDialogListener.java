/*
 * Closes the dialog this listener was created with and opens the vip_help dialog in its place. The
 * new dialog shows an image decoded from a raw resource, and its OK button is wired to
 * VipHelpDismissListener.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.allavel.common.util.ImageUtil;
import com.allavel.vodapp4tv.R;

final class VipHelpDialogListener implements View.OnClickListener {
	final WallpaperMessageHandler parent;
	final Dialog dialog;

	VipHelpDialogListener(WallpaperMessageHandler parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		final Dialog vipHelpDialog = new Dialog(parent.activity,
				R.style.Translucent_NoTitle);
		vipHelpDialog.setContentView(R.layout.vip_help);
		Button ok = (Button) vipHelpDialog.findViewById(R.id.btn_post);
		ImageView code = (ImageView) vipHelpDialog.findViewById(R.id.vip_code);
		// A missing image view or button is skipped rather than causing a failure, and the help
		// dialog is shown either way.
		if (code != null) {
			code.setImageBitmap(ImageUtil.decodeRawResource(parent.activity,
					R.drawable.app_downn_kanpian));
		}
		if (ok != null) {
			ok.setOnClickListener(new VipHelpDismissListener(this, vipHelpDialog));
		}
		vipHelpDialog.show();
	}
}
