/*
 * Background thread that builds the app market request URL, fetches a list of AppInfo and reports
 * the outcome to the activity's uiHandler by message code. It sends 12 before a refresh, -1 when
 * the list is null and 15 when it is empty. A non-empty list goes out as 10 for a refresh or 11
 * for a further page.
 */
package com.allavel.vodapp4tv;

import android.content.pm.PackageManager;
import android.os.Message;

import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.AppInfo;
import com.allavel.common.util.CommonUtil;

import java.util.List;

/**
 * 加载应用商店后台线程
 * 
 */
final class AppMarketLoadThread extends Thread {
	final AppMarketActivity activity;
	final boolean refresh;

	AppMarketLoadThread(AppMarketActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public final void run() {
		try {
			// 如果刷新，为重置正在加载内容
			if (this.refresh) {
				this.activity.uiHandler.sendEmptyMessage(12);
			}
			
			// 请求服务接口
			String url = UrlConfig.APP_MARKET_URL;
			// Placeholders are filled in by literal replacement, and the app version comes from
			// the installed package's versionCode.
			url = CommonUtil.replaceAllLiteral(url, "{packageName}", activity.getPackageName());
			url = CommonUtil.replaceAllLiteral(url, "{partner}", this.activity.getString(R.string.partner));
			url = CommonUtil.replaceAllLiteral(url, "{appVersion}", "" + this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode);
			
			// Paging offset: when not refreshing, start=0 is replaced by the adapter's row count,
			// so 24 loaded rows give start=24, while a refresh or a null adapter keeps start=0.
			if (!this.refresh && this.activity.adapter != null)
				url = CommonUtil.replaceAllLiteral(url, "start=0", "start=" + this.activity.adapter.getCount());
	
			List<AppInfo> apkList = ContentApi.getMessageList(this.activity, url);
			if (apkList == null) {// 网络异常
				this.activity.uiHandler.sendEmptyMessage(-1);
			} else {
				if (apkList.size() == 0) {
					this.activity.uiHandler.sendEmptyMessage(15);
				} else {
					// 将返回结果放置到message对象
					Message message = this.activity.uiHandler.obtainMessage();
					message.obj = apkList;
					message.what = 11;
					if (this.refresh)
						message.what = 10;
					message.sendToTarget();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On either exception path no result message is sent, though code 12 may already have
			// gone out for a refresh.
			e.printStackTrace();
		} catch(Exception ex) {}
	}
}
