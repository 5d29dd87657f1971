// Stand-in for Umeng U-Share: takes the image to share; nothing is ever sent.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	/**
	 * The bitmap is dropped, unlike U-Share's UMImage, which keeps it to share.
	 */
	public UMImage(Context context, Bitmap bitmap) {
	}
}
