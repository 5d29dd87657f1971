/*
 * Resolves where camera photos are kept. getPhotoDir gives the app's external pictures directory,
 * and getCameraPhotoPath joins that directory with the last segment of a FileProvider uri to
 * rebuild the photo's file path.
 */
package com.welteria.main.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileStorage {

	/** 拍照文件目录，对应 res/xml/file_paths.xml 的 external-files-path */
	static File getPhotoDir(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}

	/** 相机写入 FileProvider uri 的文件的绝对路径 */
	public static String getCameraPhotoPath(Context context, Uri imageUri) {
		// Only the last path segment is used, so this works for a uri made by
		// ImageUtil7_0.openCamera, whose file sits directly in the photo directory.
		return new File(getPhotoDir(context), imageUri.getLastPathSegment()).getAbsolutePath();
	}
}
