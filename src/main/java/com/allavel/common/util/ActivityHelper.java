package com.allavel.common.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.allavel.common.model.AssetEntry;

import java.util.ArrayList;

/**
 * Source of the players' pause-screen promotion (an ad picture and recommended entries, whose
 * showtime the QR code then carries). A plain stand-in for that ad service: it holds no
 * promotion, so the pause screen shows the app's own QR code.
 */
public class ActivityHelper {

	/**
	 * Empty on creation. getItems returns this same list, not a copy.
	 */
	private final ArrayList<AssetEntry> items = new ArrayList<AssetEntry>();

	/**
	 * The activity argument is not kept.
	 */
	public ActivityHelper(Activity activity) {
	}

	public void init() {
	}

	public Drawable getDrawable() {
		// Always null, so callers must handle a missing picture.
		return null;
	}

	public ArrayList<AssetEntry> getItems() {
		return items;
	}
}
