/*
 * Retry action installed by ShaoerHandler when a load fails with an empty grid. It hides the
 * clicked view, moves focus to the filter title if present, then calls loadAssets(true) on
 * ShaoerActivity.
 */
package com.allavel.vodapp4tv;

import android.view.View;

/**
 * 
* 刷新重试监听器
* 
 */
final class RefreshRetryClickListener implements View.OnClickListener {
	/**
     * 所属的消息处理器
     */
	final ShaoerHandler handler;
	
	/**
	 * 构造函数
	 * @param handler
	 */
	RefreshRetryClickListener(ShaoerHandler handler) {
		this.handler = handler; 
	}
	
	/**
	 * 点击方法
	 */
	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		if (handler.shaoerActivity.filterTitleView != null) {
			handler.shaoerActivity.filterTitleView.requestFocus();
		}
		handler.shaoerActivity.loadAssets(true);
	}
}
