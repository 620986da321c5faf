/*
 * Result callback that completes an episode dialog before showing it. If the fetched assetItem
 * differs from the item the dialog was built for, it adds a second button that plays the fetched
 * episode. It then shows the dialog, resizes its text and gives focus to the third button.
 */
package com.allavel.newindex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.AssetItem;

import java.util.Map;

final class ShowEpisodeDialogCallback extends AsyncCallback {
	final AssetInfoActivity activity;
    
    final AssetItem item;
    
    final AlertDialog dialog;
    
    ShowEpisodeDialogCallback(AssetInfoActivity activity, AssetItem assetItem, 
    		AlertDialog alertDialog){
    	this.activity = activity;
    	this.item = assetItem;
    	this.dialog = alertDialog;
    }

    @Override
    public final void onResult(Context context,
            Map<String, Object> parameters) {
    	AssetItem assetItem = (AssetItem)parameters.get("assetItem");
    	String buttonTxt = "最新一期";
		// Finish status 1 changes the label from the newest-episode wording to the last-episode
		// wording.
		if (activity.getAsset().getFinishStatus() == 1)
			buttonTxt = "最后一期";
    	
    	if (assetItem != null) {
    		// Items are compared by item id, so a fetched episode with the same id adds no button.
    		if (assetItem.getItemId() != item.getItemId()){
    			dialog.setButton2(buttonTxt, 
    					new EpisodeClickListener(this, assetItem));
    		}
    	} 
    	
    	dialog.show();
        activity.setDialogTextSize(dialog);
        
        Button b = dialog.getButton(DialogInterface.BUTTON3);
        if (b != null) {
        	b.requestFocus();
        }
    }
}
