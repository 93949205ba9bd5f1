/*
 * Static bitmap helpers: save as JPEG, decode a file at reduced size, and scale to a given size.
 * Bad input and failed I/O come back as false or null.
 */
package com.obnovan.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的保存、按尺寸解码与缩放
 */
public class BitmapUtils {

	/**
	 * 以JPEG保存到path，quality为0-100；isMkdirs为true时目录不存在先创建
	 *
	 * @return 是否保存成功
	 */
	public static boolean saveBitmapToLocalFile(String path, Bitmap bitmap, int quality, boolean isMkdirs) {
		// A recycled bitmap cannot be compressed, so it is turned away here along with a null
		// bitmap and an empty path.
		if (bitmap == null || bitmap.isRecycled() || StringUtil.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (isMkdirs && file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			// A missing directory or unwritable path makes this constructor throw
			// FileNotFoundException, an IOException, and the method then returns false.
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on every path, including after a failed compress.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按不小于reqWidth x reqHeight的最大2的幂缩小采样解码，省内存
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubling stops before either side would fall below the request. A 4000x3000 image
			// asked for 1000x700 tries 2 (2000x1500), then 4 (1000x750), and stops at 8 (500
			// wide), so the sample size is 4. A request of 0 or less keeps 1.
			while (options.outWidth / (inSampleSize * 2) >= reqWidth
					&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		// decodeFile returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
