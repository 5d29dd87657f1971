/*
 * Starts camera capture and gallery picking for an Activity, checking runtime permissions first.
 * The *Permissions methods either launch PermissionsActivity with request code 103 or go straight
 * on to openCamera (result 101) or selectFromAlbum (result 100), so the caller's onActivityResult
 * must tell these codes apart. openCamera returns the FileProvider uri that the camera writes to.
 * The caller has to keep that uri, because FileStorage.getCameraPhotoPath maps it back to a file.
 * getPickImagePath turns the picked item's uri into a file path.
 */
package com.welteria.main.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ImageUtil7_0 {

	/**
	 * Authority passed to FileProvider.getUriForFile, so the photo directory must be covered by
	 * the provider registered under this name.
	 */
	public static final String AUTHORITY = "com.welteria.main.fileprovider";
	private static final String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static final String[] ALBUM_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE };

	/** 缺少权限时打开权限页(103)并返回 null，否则拍照 */
	public static Uri openCameraPermissions(Activity activity) {
		// Returns null when a permission is missing. Once PermissionsActivity reports a grant, the
		// caller has to call again to actually take the photo.
		if (PermissionsChecker.lacksPermissions(activity, CAMERA_PERMISSIONS)) {
			PermissionsActivity.startActivityForResult(activity, 103, CAMERA_PERMISSIONS);
			return null;
		}
		return openCamera(activity);
	}

	public static void selectFromAlbumPermissions(Activity activity) {
		if (PermissionsChecker.lacksPermissions(activity, ALBUM_PERMISSIONS)) {
			PermissionsActivity.startActivityForResult(activity, 103, ALBUM_PERMISSIONS);
			return;
		}
		selectFromAlbum(activity);
	}

	/** 拍照(101)，返回照片的 FileProvider uri */
	public static Uri openCamera(Activity activity) {
		// The timestamped name puts each shot in a new file, but two calls within the same
		// millisecond would share one name.
		File file = new File(FileStorage.getPhotoDir(activity), System.currentTimeMillis() + ".jpg");
		Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Lets the camera app write to the content uri, which points into this app's own storage.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, 101);
		return uri;
	}

	/** 相册选图(100) */
	public static void selectFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 100);
	}

	/** 相册返回的图片路径 */
	public static String getPickImagePath(Activity activity, Intent data, Uri imageUri) {
		// data must be non-null. A file: uri is returned as its path, and any other uri goes
		// through the content resolver.
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null;
		// Reads the DATA column of the first row. path stays null when the query gives no cursor
		// or the cursor has no rows.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}
}
