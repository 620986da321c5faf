/*
 * Sends one action=update request for an asset on a background thread and only logs the reply. The
 * URL is built from FavoriteService.baseUrl plus the app code read from resources. Any exception
 * is caught and printed, so the thread ends quietly and the caller learns nothing of the outcome.
 */
package com.allavel.common.service;

import android.content.Context;

import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetInfo;
import com.allavel.vodapp4tv.R;

final class FavoriteUpdateTask implements Runnable{
	final Context context;
	final String username;
	final AssetInfo asset;
	final FavoriteService service;
	
	FavoriteUpdateTask(FavoriteService favoriteService, Context _context, String _username, AssetInfo _asset){
		this.service = favoriteService;
		this.context = _context;
		this.username = _username;
		this.asset = _asset;
	}
	
	@Override
	public final void run(){
		try{
			String packageName = context.getString(R.string.appcode);
			String url = FavoriteService.baseUrl + "&action=update&packagename=" + packageName + "&username=" + username + "&assetid=" + asset.getId() + "&assettype=" + asset.getType();
			String responseStr = HttpHelper.getText(url);
			Logger.debug(FavoriteService.logTag, responseStr);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
