/*
 * Starts and stops an external service class through reflection, so the app still runs when that
 * class is absent, and fills in a device name setting when none is stored. startApds always calls
 * stopApds first. A missing class surfaces as an Exception, while every other reflective failure
 * is only logged.
 */
package com.allavel.common;

import android.content.Context;
import android.os.Build;

import com.allavel.vodapp4tv.R;

import java.lang.reflect.Method;

/**
 * 通过反射调用APDSUtil的类
 */
public final class ApdsLauncher {
	private static String logTag = "APDSUtil4launcher";
	
	/**
	 * 停止APDS
	 * @param paramActivity
	 * @throws Exception
	 */
	public static void stopApds(Context paramActivity) throws Exception {
		try {
			Class c = Class
					.forName("com.kuaikan.apds.common.APDSUtil");
			Method m = c.getMethod("stop", Context.class);
			m.invoke(c, paramActivity);
		} catch (ClassNotFoundException e) {
			throw new Exception(
					"com.kuaikan.apds.common.APDSUtil is not found");
		} catch (Exception e) {
			Logger.error(logTag, "stop--error ---");
			e.printStackTrace();
		}
	}
	
	/**
	 * 启动APDS
	 * @param paramActivity
	 * @throws Exception
	 */
	public static void startApds(Context paramActivity) throws Exception {
		// If the class is missing, this call throws and the start below is never tried.
		stopApds(paramActivity);
		try {
			Class c = Class
					.forName("com.kuaikan.apds.common.APDSUtil");
			Method m = c.getMethod("start", Context.class);
			m.invoke(c, paramActivity);
		} catch (ClassNotFoundException e) {
			throw new Exception(
					"com.kuaikan.apds.common.APDSUtil is not found");
		} catch (Exception e) {
			Logger.error(logTag, "start--error ---");
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化机器名称
	 * @param paramContext
	 */
	public static void initMachineName(Context paramContext){
		// A stored name counts as absent when it is null, blank or the literal text null. In that
		// case the resource default is tried, then the device model, and the result is saved. A
		// valid existing name is left untouched.
		String machineName = AppSettings.getMachineName(paramContext, "");
		if (machineName==null 
				|| machineName.trim().equals("") 
				|| machineName.trim().equals("null".trim())){
			String availableMachineName = paramContext.getResources().getString(R.string.setting_default_machinename);
			if (availableMachineName==null 
					|| availableMachineName.trim().equals("") 
					|| availableMachineName.trim().equals("null".trim()))
				availableMachineName = android.os.Build.MODEL;
			AppSettings.setMachineName(paramContext, availableMachineName);
		}
	}

}
