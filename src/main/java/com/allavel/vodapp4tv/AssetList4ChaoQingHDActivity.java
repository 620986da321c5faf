package com.allavel.vodapp4tv;

/**
 * The "高清" channel: the category list limited to super-HD assets (hd 2).
 */
public class AssetList4ChaoQingHDActivity extends AssetListActivity {

	@Override
	public String buildFilterQuery() {
		// Appended after the base filters, so every query also requires hd:2.
		return super.buildFilterQuery() + "&fq=hd:2";
	}
}
