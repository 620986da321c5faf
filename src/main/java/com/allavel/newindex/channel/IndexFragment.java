/*
 * Base fragment for index pages with two helpers for subclasses. One sizes a shadow image around
 * the content frame to match the frame's measured size; the other shows a placeholder and then
 * loads a remote image into a view.
 */
package com.allavel.newindex.channel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;
import com.allavel.common.util.ImageUtil;
import com.allavel.vodapp4tv.R;

public class IndexFragment extends Fragment {

	/**
	 * Reset at the start of each sizeShadow call and set only once the shadow has been laid out.
	 */
	protected boolean shadowReady = false;

	/**
	 * Empty hook that subclasses can override.
	 */
	public void onAttachActivity(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View resView = super.onCreateView(inflater, container,
				savedInstanceState);
		return resView;
	}

	protected final void sizeShadow(View rootView, int bgRes, int shadowRes) {
		try {
			shadowReady = false;
			if (rootView != null) {
				View mContent = rootView.findViewById(R.id.content_fl);
				View mShadow = rootView.findViewById(R.id.content_shadow_img);
				if (mContent != null && mShadow != null) {
					// UNSPECIFIED specs measure the content at its natural size, independent of
					// its parent.
					mContent.measure(View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
							.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int bHeight = mContent.getMeasuredHeight();
					int bWidth = mContent.getMeasuredWidth();
					// A zero measurement leaves the shadow untouched and shadowReady false.
					if (bWidth == 0 || bHeight == 0)
						return;

					Drawable d = getResources().getDrawable(bgRes);
					Rect padding = new Rect();
					if (d instanceof NinePatchDrawable) {
						d.getPadding(padding);
					}

					// The inner size is the measured size minus the nine-patch background padding.
					// For example, width 300 with 10 px padding on the left and right gives 280.
					bWidth = bWidth - padding.left - padding.right;
					bHeight = bHeight - padding.bottom - padding.top;

					Drawable shadow = getResources().getDrawable(shadowRes);
					Rect shadowPadding = new Rect();
					if (shadow instanceof NinePatchDrawable) {
						shadow.getPadding(shadowPadding);
					}

					// The shadow grows by its own padding, so 280 plus 15 px on each side gives
					// 310.
					int sWidth = bWidth + shadowPadding.left
							+ shadowPadding.right;
					int sHeight = bHeight + shadowPadding.bottom
							+ shadowPadding.top;
					ViewGroup.LayoutParams layoutParams = mShadow
							.getLayoutParams();
					layoutParams.width = sWidth;
					layoutParams.height = sHeight;
					mShadow.setLayoutParams(layoutParams);
					mShadow.setBackgroundDrawable(shadow);
					shadowReady = true;
				}
			}
		} catch (Exception e) {
			// Exceptions from resource lookups or layout are printed and leave shadowReady false.
			e.printStackTrace();
		}
	}

	protected final void loadImage(final ImageView imageView, String imageUrl,
			int resId) {
		// A null URL or a null view does nothing.
		if (imageUrl == null || imageView == null)
			return;

		// A resource id other than -1 is decoded and shown at once as a placeholder.
		if (resId != -1) {
			try {
				imageView.setImageBitmap(ImageUtil.decodeRawResource(
						getActivity(), resId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The same resource becomes the loader's default drawable. An out-of-memory error here is
		// swallowed, and the default stays null.
		Drawable defaultDrawable = null;
		if (resId != -1) {
			try {
				defaultDrawable = getResources().getDrawable(resId);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			}
		}

		Drawable loadedDrawable = ImageLoader.getInstance().loadDrawable(
				getActivity(), imageUrl, defaultDrawable,
				new IndexImageCallback(this, imageView));
		// A drawable the loader returns immediately is applied now; the callback receives the view
		// for later results.
		if (loadedDrawable != null) {
			imageView.setImageDrawable(loadedDrawable);
		}

	}

}
