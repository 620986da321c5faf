/*
 * Decodes the file through decodeSampledBitmap off the UI thread and passes the result to
 * ThumbnailLoadedTask on the activity's UI thread. When decoding returns null nothing is posted.
 * The adapter's context must be the FileManagerActivity, or the cast fails.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.util.ImageUtil;

import java.io.File;

final class ThumbnailLoadThread extends Thread {
	final FileManagerActivity.FileAdapter adapter;
	final File file;
	final ImageView imageView;
	
	ThumbnailLoadThread(FileManagerActivity.FileAdapter fileAdapter, File paramFile, ImageView paramImageView){
		adapter = fileAdapter;
		file = paramFile;
		imageView = paramImageView;
	}
	
	@Override
	public final void run()
    {
      super.run();
      Bitmap localBitmap = ImageUtil.decodeSampledBitmap(this.file.getAbsolutePath());
      if (localBitmap != null)
        ((FileManagerActivity) this.adapter.getContext()).runOnUiThread(new ThumbnailLoadedTask(this, localBitmap));
    }
}
