/*
 * Sets up the hot channel's asset list screen on top of AssetListActivity. The list and the filter
 * options are each loaded on a new thread started by the overridden hooks. initViews sets the logo
 * and the four navigation labels and hides the fifth, while createFilterView hides the publish
 * date and origin sections of the filter dialog.
 */
package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.DateFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class HotActivity extends AssetListActivity {
	String logTag = "HotActivity";
	@Override
	protected final void loadAssetList(boolean isPull) {
		// Each call starts a separate loader thread; isPull is passed through unchanged.
		new HotAssetListLoader(this,isPull).start();
	}
	
	//设置频道列表导航按钮
	@Override
	public final void initViews() {
		super.initViews();
		
		ImageView logo = (ImageView)findViewById(R.id.assetlist_logo);
		if(logo != null) {
			logo.setImageResource(R.drawable.assetlist_logo_cctv);
		}
	
		Button btn01 = (Button) findViewById(R.id.btn_nav01);
		Button btn02 = (Button) findViewById(R.id.btn_nav02);
		Button btn03 = (Button) findViewById(R.id.btn_nav03);
		Button btn04 = (Button) findViewById(R.id.btn_nav04);
		if(btn01 != null) {
			String year = getString(R.string.assetlist_nav_year01);
			// The first label is split on "-" and its second part, if present, is raised to the
			// current year, e.g. "2010-2020" in 2024 becomes "2010-2024"; every occurrence of that
			// number text is replaced.
			String[] st = year.split("-");
			if(st != null && st.length > 1) {
				int y = Integer.valueOf(st[1]);
				if(y < DateFormatter.getYear(new Date())) {
					year = CommonUtil.replaceAllLiteral(year, y+"", DateFormatter.getYear(new Date())+"");
				}
			}
			btn01.setText(year);
		}
		if(btn02 != null) {
			btn02.setText(getString(R.string.assetlist_nav_year02));
		}
		if(btn03 != null) {
			btn03.setText(getString(R.string.assetlist_nav_year03));
		}
		if(btn04 != null) {
			btn04.setText(getString(R.string.assetlist_nav_year04));
		}
		
		RelativeLayout rlBtn05 = (RelativeLayout) findViewById(R.id.btn_nav05_rl);
		if(rlBtn05 != null) {
			// Only four navigation entries are used here, so the fifth container is hidden.
			rlBtn05.setVisibility(View.GONE);
		}
	}
	
	//设置年份搜索界面
	@Override
	public final View createFilterView() {
		 View view = View.inflate(this, R.layout.pianku_filterdialog, null);
		 View pubdateLL = view.findViewById(R.id.pubdate_ll);
		 if(pubdateLL != null) {
			 pubdateLL.setVisibility(View.GONE);
		 }
		 
		 View originLL = view.findViewById(R.id.origin_ll);
		 if(originLL != null) {
			 originLL.setVisibility(View.GONE);
		 }
		 
		return view;
	}
	
	@Override
	protected final void loadFilterOptions() {
		new HotAssetRefreshThread(HotActivity.this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The analytics event is wrapped so that a failure there only prints a stack trace and
		// does not stop the activity from being created.
		try{  
			MobclickAgent.onEvent(this, "channel_btn_click", "rebo");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	
}
