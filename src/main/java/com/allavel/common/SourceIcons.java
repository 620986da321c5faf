/*
 * Public map from a play source's resource code to the drawable id of its icon, filled once when
 * the class loads.
 */
package com.allavel.common;

import com.allavel.vodapp4tv.R;

import java.util.HashMap;

/**
 * Icon of each play source by its resource code; "default" is the icon of an unknown source.
 */
public final class SourceIcons {

	/**
	 * An unlisted code gets null from get; the map does not fall back by itself, so a caller
	 * wanting the default icon must look up "default" itself.
	 */
	public static HashMap<String, Integer> ICONS = new HashMap<String, Integer>();

	static {
		ICONS.put("default", R.drawable.source_icon_default);
		// Codes are matched exactly as strings, numeric ones included, such as "56"; the lookup is
		// case-sensitive, so "YouKu" finds nothing.
		ICONS.put("56", R.drawable.source_icon_56);
		ICONS.put("acfun", R.drawable.source_icon_acfun);
		ICONS.put("bilibili", R.drawable.source_icon_bilibili);
		ICONS.put("cntv", R.drawable.source_icon_cntv);
		ICONS.put("dianyingwang", R.drawable.source_icon_dianyingwang);
		ICONS.put("fengxing", R.drawable.source_icon_fengxing);
		ICONS.put("iqiyi", R.drawable.source_icon_iqiyi);
		ICONS.put("joy", R.drawable.source_icon_joy);
		ICONS.put("ku6", R.drawable.source_icon_ku6);
		ICONS.put("letv", R.drawable.source_icon_letv);
		ICONS.put("mango", R.drawable.source_icon_mango);
		ICONS.put("pps", R.drawable.source_icon_pps);
		ICONS.put("pptv", R.drawable.source_icon_pptv);
		ICONS.put("qq", R.drawable.source_icon_qq);
		ICONS.put("sina", R.drawable.source_icon_sina);
		ICONS.put("sohu", R.drawable.source_icon_sohu);
		ICONS.put("tudou", R.drawable.source_icon_tudou);
		ICONS.put("wangyi", R.drawable.source_icon_wangyi);
		ICONS.put("xigua", R.drawable.source_icon_xigua);
		ICONS.put("yinyuetai", R.drawable.source_icon_yinyuetai);
		ICONS.put("youku", R.drawable.source_icon_youku);
	}
}
