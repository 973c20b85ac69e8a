package com.meldero.law.utils;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtil {

	/**
	 * dp 转为像素，四舍五入。例如 density 为 2 时，5dp 为 10px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = getDensity(context);
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕密度，160dpi 时为 1.0
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
