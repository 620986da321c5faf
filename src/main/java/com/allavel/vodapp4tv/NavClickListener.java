/*
 * Forwards clicks on navigation items to activity.selectNav. On devices whose brand is Xiaomi, it
 * first makes the asset grid non-focusable.
 */
package com.allavel.vodapp4tv;

import android.os.Build;
import android.view.View;

import com.allavel.common.util.StringUtil;

final class NavClickListener implements View.OnClickListener {
	
	final AssetListActivity activity;
	
	NavClickListener(AssetListActivity assetListActivity) {
		activity = assetListActivity;
	}

	@Override
	public final void onClick(View view) {
		// A null Build.BRAND becomes "", and the brand match ignores case, so "xiaomi" also
		// matches.
		if ("Xiaomi".equalsIgnoreCase(StringUtil.defaultIfNull(Build.BRAND,"") )) {
			activity.gridView.setFocusable(false);
		}
		
		activity.selectNav(view);
		
	}

}
