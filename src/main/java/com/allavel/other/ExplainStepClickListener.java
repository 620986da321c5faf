/*
 * Advances the cloud explanation from step one to step two. The first panel is set GONE (8) and
 * the second VISIBLE (0), then the step image is decoded from a raw resource into the image view.
 */
package com.allavel.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allavel.common.util.ImageUtil;
import com.allavel.vodapp4tv.R;

final class ExplainStepClickListener implements View.OnClickListener {
	 
	final SettingDetailActivity activity;
	final View rootView;
	
	ExplainStepClickListener(SettingDetailActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	public final void onClick(View paramView)
	{
		RelativeLayout localRelativeLayout1 = (RelativeLayout)this.rootView.findViewById(R.id.explain_step1);
		if (localRelativeLayout1 != null)
			localRelativeLayout1.setVisibility(8);
		RelativeLayout localRelativeLayout2 = (RelativeLayout)this.rootView.findViewById(R.id.explain_step2);
		if (localRelativeLayout2 != null)
			localRelativeLayout2.setVisibility(0);
		// Exceptions and OutOfMemoryError from decoding are caught and printed, so a failed decode
		// leaves step two shown without its image.
		try
		{
			ImageView localImageView = (ImageView)this.rootView.findViewById(R.id.cloud_explain_image);
			if (localImageView != null)
				localImageView.setImageBitmap(ImageUtil.decodeRawResource(this.activity.appContext, R.drawable.cloudsetting_step));
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		catch (OutOfMemoryError localOutOfMemoryError)
		{
			localOutOfMemoryError.printStackTrace();
		}
	}
}
