/*
 * Holds the process-wide account state. init keeps the application context, reads the
 * isNeedUserAccount flag from resources and, when the AccountManager class can be loaded, creates
 * a RemoteUserProvider. verifyUser and getUser then either delegate to that provider or fall back
 * to credentials saved in a private SharedPreferences file. init has to run first for the provider
 * path to be used; until then verifyUser answers true and getUser reads only the saved
 * preferences.
 */
package com.allavel.account.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.allavel.vodapp4tv.R;

public final class UserAccount {
	
	private static UserAccount instance = new UserAccount();
	private Context context;
	private UserProvider provider;
	/**
	 * 5 when the AccountManager class loads and 4 when it doesn't; it stays 5 until init runs.
	 */
	int apiLevel = 5;
	
	private boolean needUserAccount = true;
	
	private UserAccount(){
	}
	
	public static UserAccount getInstance(){
		if (instance == null){
			instance = new UserAccount();
		}
		return instance;
	}
	
	public final void init(Context context){
		// Only the first context is kept. Later calls still re-read the flag and re-check the API
		// level, but they never replace the context or an existing provider.
		if (this.context == null){
			this.context = context;
		}
		// parseBoolean gives true for "true" in any letter case and false for any other text.
		needUserAccount = Boolean.parseBoolean(this.context.getString(R.string.isNeedUserAccount));
		
		try {
			if (Class.forName("android.accounts.AccountManager") != null){ 
				apiLevel = 5; 
			} 
			else{ 
				apiLevel = 4; 
			} 
		} catch (ClassNotFoundException e) { 
			e.printStackTrace(); 
			apiLevel = 4; 
		}
		
        //android2.0以上使用AccountManager
        if (apiLevel > 4 && provider == null) {
        	provider = new RemoteUserProvider();
        }
	}

	public final boolean verifyUser(String userName, String password, Context context){
		// Delegates only when all three conditions hold. Otherwise it returns true when there is
		// no provider or the level is 4, and false when a provider exists but the flag is off.
		if (apiLevel > 4 && provider != null && needUserAccount) {
        	return this.provider.verifyUser(userName , password , context);
        }else{
        	if (provider == null || apiLevel <= 4){
        		// 认为应用不支持用户信息同步
        		return true;
        	}else{
        		return false;
        	}
        }
	}
	
	public final LoginAccount getUser(Context context){
		LoginAccount user = null;
		
		if (apiLevel > 4 && provider != null && needUserAccount) {
			user = provider.getUser(context);
        	// When the provider returns nothing usable, the account is rebuilt from the saved
        	// preferences and refreshed; a blank username or password gives null.
        	if(user == null || !user.isValid()){
	    		SharedPreferences userPref = context.getSharedPreferences("KuaiShouUserService", Context.MODE_PRIVATE);
	    		final String userName = userPref.getString("username", ""); 
	    		final String password = userPref.getString("password","");
	    		final String shareType = userPref.getString("usersharetype", "0");
	    		if (userName != null && userName.trim().length() > 0 &&
	    				password != null && password.trim().length() > 0){
	    			
	    			user = new LoginAccount();
	    			user.setUsername(userName);
	    			user.setShareType(shareType);
	    			user.setPassword(password);
	                 
	    			user.refresh();
	    		}else{
	    			user = null;
	    		}
	    	}
        }else{
    		// Same preference keys as above, with shareType defaulting to "0", but no refresh
    		// call; user stays null when either credential is blank.
    		SharedPreferences userPref = context.getSharedPreferences("KuaiShouUserService", Context.MODE_PRIVATE);
    		final String userName = userPref.getString("username", ""); 
    		final String password = userPref.getString("password","");
    		final String shareType = userPref.getString("usersharetype", "0");
    		if (userName != null && userName.trim().length() > 0 &&
    				password != null && password.trim().length() > 0){
    			user = new LoginAccount();
    			user.setUsername(userName);
    			user.setShareType(shareType);
    			user.setPassword(password);
    		}
        }
		
		return user;
	}
}
