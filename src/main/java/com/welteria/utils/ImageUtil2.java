/*
 * Shrinks images so the long side is at most MAX_SIDE pixels and encodes them in memory as JPEG at
 * quality 80. The path overload first decodes only the bounds to choose a power-of-two sample
 * size, then decodes the sampled bitmap. It passes that bitmap to the Bitmap overload, which
 * scales down whatever is still too large and compresses it.
 */
package com.welteria.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtil2 {

	private static final int MAX_SIDE = 1280;

	/** 按长边不超过 MAX_SIDE 采样解码，压缩为 JPEG */
	public static ByteArrayOutputStream getSmallPicture2(String path) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		// Doubles until the sampled long side fits: for 4000x3000, 4000, then 2000, then 1000, so
		// inSampleSize ends at 4. An unreadable file leaves the bounds at -1, the loop stops at 1,
		// and the null bitmap that follows becomes the IOException.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE)
			opts.inSampleSize *= 2;
		opts.inJustDecodeBounds = false;
		ByteArrayOutputStream baos = getSmallPicture2(BitmapFactory.decodeFile(path, opts));
		if (baos == null)
			throw new IOException("图片解码失败: " + path);
		return baos;
	}

	/** bitmap 为 null 时返回 null */
	public static ByteArrayOutputStream getSmallPicture2(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Keeps the aspect ratio with integer arithmetic, e.g. 2000x1500 becomes 1280x960.
		if (side > MAX_SIDE)
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
					bitmap.getHeight() * MAX_SIDE / side, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return baos;
	}
}
