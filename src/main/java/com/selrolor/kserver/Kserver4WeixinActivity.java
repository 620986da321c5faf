/*
 * Shows the address code from the "code" extra on its own screen. The window background comes from
 * the file path in the "drawableId" extra, or from a bundled drawable when that extra is null or
 * empty. Opening the screen also reports a click event through a class loaded by name.
 */
package com.selrolor.kserver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

import com.selrolor.kserver.player.BaseActivity;

public class Kserver4WeixinActivity extends BaseActivity {
	private TextView codeView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 更换activity背景
		try {
			String drawableId = getIntent().getStringExtra("drawableId");
			if(drawableId!=null && !drawableId.equals("")) {
				Drawable drawable = Drawable.createFromPath(drawableId);
				if(drawable!=null) {
					getWindow().setBackgroundDrawable(drawable);
				}
			} else {
				getWindow().setBackgroundDrawable(
						getResources().getDrawable(R2.Drawables.index_bg));
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} catch(OutOfMemoryError err) {
			err.printStackTrace();
		}
		
		// 点击微传
		try {
			// Reflection keeps that class optional: if it cannot be loaded, only an error is
			// logged and the screen still opens.
			Class<?> abWrapper = Class.forName("com.allavel.common.ActivityLifecycleUtil");
			Method onEvent = abWrapper.getMethod("onEvent", Context.class, String.class, String.class);
			onEvent.invoke(abWrapper, getApplicationContext(), "channel_btn_click", "weixin_chuanyue");
		} catch (ClassNotFoundException e) {
			Log.e(logTag, "ClassNotFound com.allavel.common.MobclickAgentWrapper");
		} catch (Exception e) {
			Log.e(logTag, "error ---");
			e.printStackTrace();
		}
		try {
			setContentView(R2.Layouts.kserver4weixin_activity);
		} catch(Exception e) {
			// finish() only schedules closing, so onCreate goes on, and without a content view
			// code_tv is not found, which leads to the toast below.
			finish();
			e.printStackTrace();
		} catch(OutOfMemoryError e) {
			finish();
			e.printStackTrace();
		}
		
		codeView = (TextView) this.findViewById(R2.Ids.code_tv);
		String ipCode = getIntent().getStringExtra("code");
		if (codeView != null) {
			// A null code leaves the TextView with its layout text.
			if (ipCode != null)
				codeView.setText(ipCode);
		} else {
			Toast.makeText(this, "服务已关闭！", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private String logTag = "Kserver4WeixinActivity";
}
