/*
 * Builds a video-frame thumbnail for a file off the UI thread and, when one is produced, posts
 * FallbackThumbnailLoadedTask with the bitmap to the activity's UI thread. A null bitmap posts
 * nothing. The adapter's context must be the FileManagerActivity, or the cast fails.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.util.ImageUtil;

import java.io.File;

final class ThumbnailFallbackThread extends Thread {
	final FileManagerActivity.FileAdapter adapter;
	final File file;
	final ImageView imageView;
	
	
	ThumbnailFallbackThread(FileManagerActivity.FileAdapter fileAdapter, File paramFile, ImageView paramImageView){
		adapter = fileAdapter;
		file = paramFile;
		imageView = paramImageView;
	}
	
	@Override
	public final void run()
    {
      super.run();
      Bitmap localBitmap = ImageUtil.createVideoThumbnail(this.file.getAbsolutePath());
      if (localBitmap != null)
        ((FileManagerActivity) this.adapter.getContext()).runOnUiThread(new FallbackThumbnailLoadedTask(this, localBitmap));
    }
}
