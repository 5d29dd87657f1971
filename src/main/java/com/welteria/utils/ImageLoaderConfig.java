/*
 * Sets up the process-wide Universal Image Loader singleton and offers helpers around it. Every
 * other method here goes through ImageLoader.getInstance() and its caches, so they assume
 * initImageLoader has run; it installs initDisplayOptions(true) as the default options. Three
 * builders return display options that differ only in placeholders, and the rest remove cache
 * entries or measure and format the disk cache size.
 */
package com.welteria.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.welteria.main.R;

import java.io.File;

public class ImageLoaderConfig {
	/**
	 * 配置ImageLoader
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context);
		builder.memoryCacheExtraOptions(480, 800);// 内存缓存文件的最大长宽
		builder.threadPoolSize(3);// 线程池内加载的数量
		builder.threadPriority(3);// 设置当前线程的优先级
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);// 设置图片下载和显示的工作队列排序
		builder.denyCacheImageMultipleSizesInMemory();
		builder.memoryCacheSize(5 * 1048576).memoryCacheSizePercentage(13);

		// 50 Mb sd卡(本地)缓存的最大值
		builder.diskCacheSize(50 * 1048576);
		// Connect timeout 10 000 ms and read timeout 60 000 ms, that is 10 s and 60 s.
		builder.imageDownloader(new BaseImageDownloader(context, 10 * 1000,
				60 * 1000));

		// false turns off the decoder's logging.
		builder.imageDecoder(new BaseImageDecoder(false));

		// Display calls made without their own options get placeholders for loading, empty URIs
		// and failures.
		builder.defaultDisplayImageOptions(initDisplayOptions(true));

		ImageLoader.getInstance().init(builder.build());
	}

	public static DisplayImageOptions initDisplayOptions(boolean isShowDefault) {
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder
				.imageScaleType(ImageScaleType.EXACTLY);
		if (isShowDefault) {
			displayImageOptionsBuilder.showImageOnLoading(R.drawable.image_photo_default);
			displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.image_photo_default);
			displayImageOptionsBuilder.showImageOnFail(R.drawable.image_photo_default);
		}
		displayImageOptionsBuilder.cacheOnDisk(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		// RGB_565 uses 2 bytes per pixel instead of 4 with ARGB_8888, at the cost of transparency.
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);

		return displayImageOptionsBuilder.build();
	}

	/**
	 * Same as initDisplayOptions except that no placeholder is shown while an image is loading,
	 * even when isShowDefault is true.
	 */
	public static DisplayImageOptions initDisplayOptions2(boolean isShowDefault) {
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder
				.imageScaleType(ImageScaleType.EXACTLY);
		if (isShowDefault) {
			displayImageOptionsBuilder
					.showImageForEmptyUri(R.drawable.image_photo_default);
			displayImageOptionsBuilder
					.showImageOnFail(R.drawable.image_photo_default);
		}
		displayImageOptionsBuilder.cacheOnDisk(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);

		return displayImageOptionsBuilder.build();
	}

	/**
	 * Uses the caller's drawable resource for empty URIs and failures, with no loading placeholder
	 * and no flag to turn it off.
	 */
	public static DisplayImageOptions initDisplayOptions3(int image) {
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		displayImageOptionsBuilder.showImageForEmptyUri(image);
		displayImageOptionsBuilder.showImageOnFail(image);
		displayImageOptionsBuilder.cacheOnDisk(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);

		return displayImageOptionsBuilder.build();
	}

	/**
	 * 根据Url清除指定缓存
	 * 
	 * @param url
	 *            要清除的Url
	 */
	public static void deleteFileByUrl(String url) {
		url = StringUtils.getString(url);
		// Entries are removed only when StringUtils.CheckUrl accepts the value from
		// StringUtils.getString; both the disk and the memory copy are dropped.
		if (StringUtils.CheckUrl(url)) {
			ImageLoader loader = ImageLoader.getInstance();
			DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
			MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
		}
	}

	/**
	 * 删除所有缓存
	 * */
	@SuppressWarnings("deprecation")
	public static void clearAll() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearDiscCache();
	}

	/**
	 * 获取当前缓存大小
	 * 
	 * @return
	 */
	public static long getCacheFileSize() {
		long imagetotal = 0;
		File imageCacheFile = ImageLoader.getInstance().getDiskCache()
				.getDirectory();

		// Only files directly inside the cache directory are summed; a null or missing directory
		// gives 0.
		if (imageCacheFile != null && imageCacheFile.exists()) {
			long allImage = 0;
			for (int i = 0; i < imageCacheFile.listFiles().length; i++) {
				allImage += imageCacheFile.listFiles()[i].length();
			}
			imagetotal += allImage;
		}
		return imagetotal;
	}

	/**
	 * 获取缓存文件大小
	 */
	public static String getCacheFileSizeShow() {
		// Thresholds are powers of 1024: 1073741824 is 2^30 and 1048576 is 2^20. For example
		// 3145728 bytes passes the MB test and prints 3.00MB, while 512 bytes prints 512.00B.
		float filesize = getCacheFileSize();
		String filesizeStr = null;
		if (filesize >= 1073741824) {
			filesize = filesize / 1073741824;
			filesizeStr = String.format("%.2f", filesize) + "GB";
		} else if (filesize >= 1048576) {
			filesize = filesize / 1048576;
			filesizeStr = String.format("%.2f", filesize) + "MB";
		} else if (filesize >= 1024) {
			filesize = filesize / 1024;
			filesizeStr = String.format("%.2f", filesize) + "KB";
		} else {
			filesizeStr = String.format("%.2f", filesize) + "B";
		}
		return filesizeStr;
	}
}
