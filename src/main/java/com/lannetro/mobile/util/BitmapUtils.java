/*
 * Loads a picture at reduced memory cost with two decodes: a bounds-only pass reads the size, then
 * a full decode runs at the chosen sample size.
 */
package com.lannetro.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * Decodes the picture file, sampled down by a power of two while it stays at least the
	 * requested size. Returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int inSampleSize = 1;
		// Example: a 2400x1600 file with 600x400 requested goes to 2, then to 4 (600x400 still
		// fits), and stops before 8, so the bitmap is 600x400.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
