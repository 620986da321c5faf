/*
 * Main-thread handler for the home fragment. On message 11, if home data has topics, it shows the
 * ad layout, re-adds the five asset layouts with fixed left margins and resizes the shadow. It
 * then calls initData unless a layout slot was null.
 */
package com.allavel.newindex.channel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.allavel.common.model.AdItem;
import com.allavel.vodapp4tv.R;

import java.util.List;

final class IndexHandler extends Handler {
	final TabHomeFragment fragment;
	
	IndexHandler(TabHomeFragment fragment){
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 11:
			if (fragment.indexData != null) {

				// The first value is read as a pixel size and the rest as pixel offsets; slot i
				// gets margins[i] as its left margin.
				int width = fragment.getResources().getDimensionPixelSize(R.dimen.dp_1385);
                int margin1 = fragment.getResources().getDimensionPixelOffset(R.dimen.dp_1690);
                int margin2 = fragment.getResources().getDimensionPixelOffset(R.dimen.dp_1995);
                int margin3 = fragment.getResources().getDimensionPixelOffset(R.dimen.dp_2300);
                int margin4 = fragment.getResources().getDimensionPixelOffset(R.dimen.dp_2605);
				int[] margins = {width, margin1, margin2, margin3, margin4};
				List<AdItem> adItems = fragment.indexData.getTopics();
				if (adItems != null && adItems.size() > 0) {
					fragment.ad01Layout.setVisibility(View.VISIBLE);
					for (int i=0;i<5;i++) {
						RelativeLayout layout = fragment.assetLayouts[i];
						// A missing layout returns from the handler, which skips the shadow sizing
						// and initData.
						if (layout == null) {
							return;
						}
						// Removing the layout before adding it back lets it rejoin contentLayout
						// with new params without a parent conflict.
						fragment.contentLayout.removeView(layout);
						int margin = margins[i];
						RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						adLayoutParams.setMargins(margin, 0, 0, 0);
						layout.setLayoutParams(adLayoutParams);
						fragment.contentLayout.addView(layout);
					}
					fragment.sizeShadow(fragment.contentLayout,
							R.drawable.index_focuse_hover,
							R.drawable.index_item_shadow2);
				}
			}
			fragment.initData();
			break;
		default:
			break;
		}
	}
}
