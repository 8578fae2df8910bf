/*
 * Loads an image from the app's assets, scales it to the requested size and returns its pixels as
 * ARGB ints in row-major order, or null if any step throws.
 */
package com.oblalor.gamemobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

public class MobileSplash {
	
	private Activity m_activity = null;
	
	public MobileSplash(final Activity activity) {
		m_activity = activity;
	}
	
	public int[] DecodeSplash(final int width, final int height, final String path) {
		try {
			InputStream imgFile = m_activity.getAssets().open(path);
		    Bitmap myBitmap = BitmapFactory.decodeStream(imgFile);
		    myBitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);
		    imgFile.close();
		    
		    // Stride equals width, so pixel (x, y) sits at y*width + x; for example, (2, 1) in a
		    // 4-wide image is index 6.
		    final int[] pixels = new int[width * height];
		    myBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		    
		    return pixels;
		} catch (Exception e) {
			Log.i("IMAGE", "TEST - error = " + e.toString());
		    
		    return null;
		}		    
	}
}
