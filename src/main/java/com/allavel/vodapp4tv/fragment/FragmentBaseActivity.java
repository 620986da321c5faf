/*
 * Base activity that offers applyBackground. It sets the window background from the wallpaper path
 * in AppSettings, or from the bundled index_bg drawable when that path is null or empty.
 */
package com.allavel.vodapp4tv.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.allavel.common.AppSettings;
import com.allavel.vodapp4tv.R;

public class FragmentBaseActivity extends FragmentActivity {

	private String backgroundPath;
	private String backgroundName;

	public final void applyBackground() {
		try {
			backgroundPath = AppSettings.getAppWallpaperUrl(this);
			if (backgroundPath != null && !backgroundPath.equals("")) {
				// A file that cannot be decoded gives null, which leaves the background and
				// backgroundName as they were. Errors and running out of memory while decoding a
				// large image are caught and only printed.
				Drawable drawable = Drawable.createFromPath(backgroundPath);
				if (drawable != null) {
					getWindow().setBackgroundDrawable(drawable);
					backgroundName = backgroundPath;
				}
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.index_bg);
				getWindow().setBackgroundDrawable(drawable);
				backgroundName = "default";
				backgroundPath = backgroundName;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

}
