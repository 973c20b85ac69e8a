package com.meldero.law.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的缩放、尺寸读取与保存
 */
public class ImageDispose {

	/**
	 * 按 JPEG 质量 100 保存
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String path) {
		saveBitmapToFile(bitmap, path, 100);
	}

	/**
	 * 以 JPEG 格式保存到 path，已有文件被覆盖。quality 为 0-100；失败时只打印异常
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String path, int quality) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 缩放到 width x height，不保持宽高比；原图不变
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = (float) width / w;
		float scaleHeight = (float) height / h;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * 只读图片文件头得到宽高，不解码像素：[0] 宽，[1] 高；无法读取时均为 -1
	 */
	public static int[] getBitmapWidthAndHeight(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.outWidth = -1;
		options.outHeight = -1;
		BitmapFactory.decodeFile(path, options);
		return new int[] { options.outWidth, options.outHeight };
	}
}
