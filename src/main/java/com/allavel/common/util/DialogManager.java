package com.allavel.common.util;

import android.app.Dialog;

import java.util.ArrayList;

/**
 * 统一管理对话框
 * 
 * 
 */
public final class DialogManager {
	private static ArrayList<Dialog> dialogs = null;
	private static DialogManager instance = null;

	private DialogManager() {
	}
	String tag = "UpdateDialogUtil";

	/**
	 * 获取单实例
	 */
	public static DialogManager getInstance() {
		// The dialog list is created only here, so addDialog and dismissAll need getInstance to
		// have run first.
		if (instance == null) {
			dialogs = new ArrayList<Dialog>();
			instance = new DialogManager();
		}
		return instance;
	}

	public static Object addDialog(Dialog dialog){
		if(dialog != null){
			try {
				dialogs.add(dialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Returns the singleton, which is null if getInstance was never called.
		return instance;
	}

	/**
	 * Dismisses every tracked dialog and then empties the list; returns false if any dismiss
	 * threw, stopping at that dialog and leaving the list as it is.
	 */
	public static boolean dismissAll() {
		boolean flag =true;
		
		try {
					
			for(int i=0;i<dialogs.size();i++){
					Dialog dialog = dialogs.get(i);					
					if(dialog != null){
						dialog.dismiss();
					}
			}
			dialogs.clear();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		
		return flag;
	}
}
