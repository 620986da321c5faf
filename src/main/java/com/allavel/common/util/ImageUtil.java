/*
 * Bitmap helpers that decode raw resources, build a faded reflection strip from a bitmap, and make
 * 40-pixel thumbnails from video or image files. Several of them catch failures and return null
 * instead of throwing. createReflectedDrawable unwraps a drawable and passes its bitmap to
 * createReflectedBitmap. decodeSampledBitmap decodes the file twice: once for its size and once
 * with a sample factor.
 */
package com.allavel.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.InputStream;

public final class ImageUtil {
	private static String TAG = "ImageUtil";
	
	/**
	 * Decodes in RGB_565, two bytes per pixel. A missing resource, or any exception or error while
	 * opening it, returns null. decodeStream runs outside the try, so its failures reach the
	 * caller.
	 */
	public static Bitmap decodeRawResource(Context context,int raw){
		Bitmap bitmap = null;
		InputStream iS;
		BitmapFactory.Options opts;
		try {
	        iS = context.getResources().openRawResource(raw);
	        opts = new BitmapFactory.Options();
	        opts.inPreferredConfig = Bitmap.Config.RGB_565;
	        opts.inInputShareable = true;
	        opts.inPurgeable = true;
		} catch (Resources.NotFoundException ne) {
			ne.printStackTrace();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		} catch (Error err) {
			err.printStackTrace();
			return bitmap;
		}
		bitmap = BitmapFactory.decodeStream(iS, null, opts);
        return bitmap;
	}
		
    /**
     * Returns only the reflection strip, not the image together with it. The strip is 40 rows of
     * the vertically flipped bottom half, faded toward transparent. Null input or an
     * OutOfMemoryError gives null. The source must be at least 2 pixels high, because bitHeight/2
     * is used as a crop height.
     */
    private static Bitmap createReflectedBitmap(Bitmap bitmap) {
        
        if (bitmap == null) {
        	return null;
        }
        
        Bitmap result = null;
        
        try {
        
	        // The gap we want between the reflection and the original image
	        int reflectionGap = 0;
	        int bitWidth = bitmap.getWidth();
	        int bitHeight = bitmap.getHeight();
	        
	        Matrix matrix = new Matrix(); 
	        
	        // Flip the image vertically
	        matrix.preScale(1, -1);
	        
	        // Create a Bitmap with the flip matrix applied to it.
	        // We only want the bottom half of the image.
	        Bitmap mReflectionImage = Bitmap.createBitmap(bitmap, 0, bitHeight/2, bitWidth, bitHeight/2, matrix, false);
	        
	        int reflectionHeight = 40;
	        
	        // The canvas is the original height plus 40 rows, but only the reflection is drawn on
	        // it, at y = bitHeight. For a 100x100 source the canvas is 100x140 and the flipped
	        // half is 100x50, so only its top 40 rows fall inside the canvas.
	        Bitmap mBitmapWithReflection = Bitmap.createBitmap(bitWidth, (bitHeight + reflectionHeight), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(mBitmapWithReflection);
	        
	        // fill the gap and draw in the reflected image
	        canvas.drawRect(0, bitHeight, bitWidth, bitHeight + reflectionGap, new Paint());  
	        canvas.drawBitmap(mReflectionImage, 0, bitHeight + reflectionGap, null);
	        
	        // Create a shader that is a linear gradient that covers the reflection
	        Paint paint = new Paint(); 
	        LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0, 
	                mBitmapWithReflection.getHeight() + reflectionGap, 
	                0x30ffffff, 0x00ffffff, Shader.TileMode.MIRROR); 
	        
	        // Set the paint to use this shader (linear gradient)
	        paint.setShader(shader); 
	        
	        // Set the Transfer mode to be porter duff and destination in
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
	        
	        // Draw a rectangle using the paint with our linear gradient
	        canvas.drawRect(0, bitHeight, bitWidth, 
	                mBitmapWithReflection.getHeight() + reflectionGap, paint); 
	        
	        int reflectionOffset = 0;
	        // Crops the 40 rows below the original height; with an offset of 0, the strip spans
	        // the full width.
	        result = Bitmap.createBitmap(mBitmapWithReflection,reflectionOffset, bitmap.getHeight(),bitmap.getWidth()-(2*reflectionOffset), reflectionHeight);
	        
        } catch (OutOfMemoryError e) {
        	result = null;
        }
        
        return result;
    }
    
    public static Bitmap createReflectedDrawable(Drawable drawable) {
    	// The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
    	BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
    	Bitmap bmp = bmpDrawable.getBitmap();
    	return createReflectedBitmap(bmp);
    }
    
    @TargetApi(8)
	public static Bitmap createVideoThumbnail(String filePath) {
    	Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
    			MediaStore.Video.Thumbnails.MICRO_KIND);
    	
    	// Center-crops and scales the micro thumbnail to 40x40 and recycles the intermediate
    	// bitmap.
    	bitmap = ThumbnailUtils.extractThumbnail(bitmap, 40, 40,
        		ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    	
    	return bitmap;
    }
    
    public static Bitmap decodeSampledBitmap(String bitmapPath) {
    	// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
    	Bitmap bitmap = null;
    	
    	try {
    		final BitmapFactory.Options options = new BitmapFactory.Options();  
    		options.inJustDecodeBounds = true;  
    		BitmapFactory.decodeFile(bitmapPath, options);  
    		// 取宽、高缩小倍数中较小的一个作为inSampleSize，至少为1  
    		int widthRatio = options.outWidth / 40;
    		int heightRatio = options.outHeight / 40;
    		int inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
    		options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;  
    		// 使用获取到的inSampleSize值再次解析图片  
    		options.inJustDecodeBounds = false;  
    		return BitmapFactory.decodeFile(bitmapPath, options);  
    	} catch (Exception e) {
    		
    	}
    	
    	return bitmap;
    }
}
