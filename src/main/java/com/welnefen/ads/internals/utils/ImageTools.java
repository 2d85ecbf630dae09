/*
 * PNG-encodes bitmaps, and compressImage re-encodes on every pass to test the size, returning the
 * caller's own bitmap if it already fits.
 */
package com.welnefen.ads.internals.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageTools {
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// PNG ignores the quality value, so only the pixel size changes the byte count.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if ( needRecycle ) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
	// Halves the bitmap until its bytes fit in maxKb KB.
	public static Bitmap compressImage(Bitmap bmp, int maxKb) {
		while ( bmpToByteArray(bmp, false).length>maxKb*1024 ) {
			// Math.max keeps each side at least one pixel wide.
			bmp=Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth()/2), Math.max(1, bmp.getHeight()/2), true);
		}
		return bmp;
	}
}
