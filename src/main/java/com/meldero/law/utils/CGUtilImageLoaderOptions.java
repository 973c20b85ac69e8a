package com.meldero.law.utils;

import android.graphics.Bitmap;

import com.meldero.law.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader 的显示选项。加载中、地址为空和加载失败时都显示同一张默认图。
 */
public class CGUtilImageLoaderOptions {

	/**
	 * 头像
	 */
	public static DisplayImageOptions getOptionAvatar() {
		return build(R.drawable.picture_default);
	}

	/**
	 * 服务图标
	 */
	public static DisplayImageOptions getOptionServiceIcon() {
		return build(R.drawable.icon_service_default);
	}

	/**
	 * 上传的证件图片（营业执照、法人身份证等）
	 */
	public static DisplayImageOptions getOptionFileUplpad() {
		return build(R.drawable.lawyer_photos_by_default);
	}

	/**
	 * 聊天中的图片消息，失败时显示图片消息默认图
	 */
	public static DisplayImageOptions getOptionFileFailed() {
		return build(R.drawable.img_default_image_message);
	}

	/**
	 * 发现页条目图标
	 */
	public static DisplayImageOptions getOptionFindeTabItemIcon() {
		return build(R.drawable.picture_default);
	}

	/**
	 * 资讯列表图片
	 */
	public static DisplayImageOptions getOptionNewsInformationIcon() {
		return build(R.drawable.picture_default);
	}

	/**
	 * Cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	private static DisplayImageOptions build(int defaultRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
}
