/*
 * Opens the info dialog for a tapped app-market entry, then reports the tap as an analytics event.
 * If the report fails, the error is printed and the dialog stays open.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AppInfo;
import com.umeng.analytics.MobclickAgent;

final class AppMarketItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    AppMarketItemClickListener(AppMarketActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {

        AppInfo appMarketItem = (AppInfo) adapterview.getAdapter().getItem(position);
        activity.showAppInfoDialog(appMarketItem);

        try {
            // The event label joins the app's name and version name with an underscore, so "Foo"
            // at version 1.2 gives "Foo_1.2".
            MobclickAgent.onEvent(activity.activity, "appmarket_app_click", appMarketItem.getName() + "_"
                    + appMarketItem.getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AppMarketActivity activity;
}
