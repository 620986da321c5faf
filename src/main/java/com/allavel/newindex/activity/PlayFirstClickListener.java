/*
 * Click handler for the asset image that plays the first episode of the list the bind runnable
 * loaded. Before playing, it checks that a source code is stored for this asset in preferences. An
 * empty list or an empty code shows a short toast asking the user to choose another source.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

final class PlayFirstClickListener implements View.OnClickListener {
	final BindClickRunnable parent;
	
	PlayFirstClickListener(BindClickRunnable parent){
		this.parent = parent;
	}

	public final void onClick(View view) {
		if (parent.list.size() > 0) {
			AssetItem aItem = (AssetItem) parent.list.get(0);
			// A null first entry returns silently, with no toast.
			if (aItem == null)
				return;
	        // The source code stored for this asset: the preference file is named by the setting
	        // string and keyed by the asset id.
	        String resourceCode = AppSettings.getAppPreference(parent.parent.activity.getApplication(), 
	        		parent.parent.activity.getString(R.string.setting_priority_resourcecode)
	        		, parent.parent.activity.getAsset().getAssetId()+"");
	        // An empty stored code stops here with the toast, so startPlay is never reached
	        // without a code.
	        if (resourceCode.length() == 0){
		        Toast.makeText(parent.parent.activity.activity2,
	    					"无法获取视频,请尝试选择其他视频来源", Toast.LENGTH_SHORT).show();
		        return;
	        }
			//启动播放
			parent.parent.activity.startPlay(aItem,null,0);
		} else {
			Toast.makeText(parent.parent.activity.activity2,
					"无法获取视频,请尝试选择其他视频来源", Toast.LENGTH_SHORT).show();
		}
	}
	
}
