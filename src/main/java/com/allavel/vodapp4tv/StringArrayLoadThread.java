/*
 * Fills ShaoerActivity's filter option arrays from string-array resources on a background thread,
 * then sends code 5 to activity.handler. originOptions is reloaded on every run from the entry for
 * asset type 33, while the year, sort, category and quality arrays load only while still null,
 * from byFilter keys 0, 3, 1 and 4.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.StringArrays;

final class StringArrayLoadThread extends Thread {
	private final ShaoerActivity activity;
	
	StringArrayLoadThread(ShaoerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = Message.obtain(activity.handler);
		
		// If byAssetType has no entry for 33, unboxing the null throws NullPointerException and no
		// message is sent.
		int originOptionsResId = StringArrays.byAssetType.get(33);
		
		activity.originOptions = activity.getResources().getStringArray(originOptionsResId);
		if(activity.yearOptions==null){
			activity.yearOptions = activity.getResources().getStringArray(StringArrays.byFilter.get(0));
		}
		if(activity.sortOptions==null){
			activity.sortOptions = activity.getResources().getStringArray(StringArrays.byFilter.get(3));
		}
		if(activity.categoryOptions==null){
			activity.categoryOptions = activity.getResources().getStringArray(StringArrays.byFilter.get(1));
		}
		if(activity.qualityOptions==null){
			activity.qualityOptions = activity.getResources().getStringArray(StringArrays.byFilter.get(4));
		}
		
		// Sent last, so the receiver runs only after every array has been assigned.
		message.what = 5;
		message.sendToTarget();
	}
}
