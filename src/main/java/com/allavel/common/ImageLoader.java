package com.allavel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.allavel.common.image.ImageCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images by URL: decoded bitmaps stay in a memory cache; a missing one is downloaded on a
 * background thread and handed to the callback on the UI thread (null when loading failed).
 */
public final class ImageLoader {
	private static ImageLoader instance = null;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread did the
	 * loading.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The cache budget is an eighth of the heap, in bytes. For example, a 64 MB heap allows 8 MB
	 * of bitmaps.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// This must use the same unit as the budget, bytes, or eviction happens at the wrong
			// point.
			return bitmap.getByteCount();
		}
	};

	public interface ImageLoadCallback {
		void onImageLoaded(Drawable drawable, String url);
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Only creates the instance; the context is not needed.
	 */
	public static void prepare(Context context) {
		getInstance();
	}

	/** Starts downloading url into the cache, so a later load finds it there. */
	public static void preload(Context context, String url) {
		// With no callback, the result only lands in the cache.
		getInstance().loadBitmap(url, null);
	}

	/**
	 * Returns the cached image, or null after starting its download; the caller shows its
	 * placeholder until the callback comes.
	 */
	public Drawable loadDrawable(final Context context, String url, Drawable placeholder, final ImageLoadCallback callback) {
		Bitmap bitmap = loadBitmap(url, new ImageCallback() {
			@Override
			public void onImageLoaded(Bitmap loaded, String url) {
				// The callback gets null when loading failed, so the caller should keep its
				// placeholder then.
				callback.onImageLoaded(loaded == null ? null : new BitmapDrawable(context.getResources(), loaded), url);
			}
		});
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public Bitmap loadBitmap(final String url, final ImageCallback callback) {
		if (url == null) {
			return null;
		}
		// A bitmap evicted from the cache is downloaded again on the next request.
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		// Two requests for the same URL made before it is cached start two downloads.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// Failed loads are not cached, so a later request tries again.
				if (loaded != null) {
					cache.put(url, loaded);
				}
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(loaded, url);
						}
					});
				}
			}
		});
		// Null here means the download was started, not that it failed.
		return null;
	}

	private static Bitmap download(String url) {
		InputStream input = HttpHelper.getStream(url);
		if (input == null) {
			return null;
		}
		try {
			// decodeStream returns null for data that is not an image, and that null is passed on
			// like a failed download.
			return BitmapFactory.decodeStream(input);
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
	}
}
