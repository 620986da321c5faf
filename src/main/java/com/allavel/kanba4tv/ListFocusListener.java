/*
 * Reacts to focus changes of a view in KanbaNewActivity. Gaining focus shows tipView unless the
 * player is expanded and, when pendingFocus is set, cancels any pending message 113. Losing focus
 * with pendingFocus set replaces any earlier 113 with a new one sent five seconds later.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.common.Logger;

final class ListFocusListener implements View.OnFocusChangeListener{
	final KanbaNewActivity activity;
	ListFocusListener(KanbaNewActivity _activity){
		activity = _activity;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		Logger.debug("KanbaNewActivity", "setOnFocusChangeListener-" + hasFocus);
		if(hasFocus){
			if(activity.tipView !=null){
				if(!activity.isPlayerExpanded){
					activity.tipView.setVisibility(View.VISIBLE);
				}
			}
			if(activity.pendingFocus){// 获得焦点时取消定时器
				if (activity.controlHandler.hasMessages(113)) {
					activity.controlHandler.removeMessages(113);
				}
			}
		}else{
			if(activity.pendingFocus){// 失去焦点时重新开始定时器
				if (activity.controlHandler.hasMessages(113)) {
					activity.controlHandler.removeMessages(113);
				}
				activity.controlHandler.sendEmptyMessageDelayed(113, 5000);
			}
		}
	}
}
