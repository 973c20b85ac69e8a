package com.meldero.law.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.widget.ListView;

import com.meldero.callrecorder.exception.CGNoEnoughSpaceException;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.law.ActivityBase;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.exception.SDCardSpaceNotEnoughException;
import com.meldero.law.orders.OrderResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 通用工具。与录音模块 com.meldero.callrecorder.tools.CGUtil 相同的方法直接交给它，
 * 只是异常换成本应用的异常类型。
 */
public class CGUtil {

	/**
	 * 两次点击间隔小于此值（毫秒）视为重复点击
	 */
	private static final long DOUBLE_CLICK_INTERVAL = 500;
	private static long lastClickTime = 0;

	/**
	 * True when this click comes less than 500 ms after the last accepted one. A blocked click
	 * does not move the mark, so a click after a normal pause always passes. A check at the very
	 * same instant is the same tap checked again (CGCustomDialog and CGCustomDialogList check
	 * before their listeners, which check too), so it is not counted as a repeat.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long timeD = time - lastClickTime;
		if (lastClickTime > 0 && 0 < timeD && timeD < DOUBLE_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 没有可用网络时抛出 NoNetrworkException，其 message 可直接显示给用户
	 */
	public static void checkNetworkAvailable(Context ctx) throws NoNetrworkException {
		try {
			com.meldero.callrecorder.tools.CGUtil.checkNetworkAvailable(ctx);
		} catch (CGNoNetworkException e) {
			throw new NoNetrworkException(e.getMessage());
		}
	}

	public static int getAppVersionCode(Context context) {
		return com.meldero.callrecorder.tools.CGUtil.getAppVersionCode(context);
	}

	/**
	 * 列表中显示的时间：当天只显示时刻 "HH:mm"，当年显示 "MM-dd HH:mm"，其余显示 "yyyy-MM-dd HH:mm"
	 */
	public static String formatTime(Context context, long timeMillis) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeMillis);
		String pattern;
		if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern).format(new Date(timeMillis));
	}

	/**
	 * flags are the DateUtils.FORMAT_* flags, e.g. 0x06 = FORMAT_SHOW_WEEKDAY | FORMAT_SHOW_YEAR.
	 */
	public static String formatTime(Context context, long timeMillis, int flags) {
		return DateUtils.formatDateTime(context, timeMillis, flags);
	}

	/**
	 * 取日期字符串的日期部分，如 "2015-03-05 10:20:30" 得 "2015-03-05"；无法解析时原样返回
	 */
	public static String formatSimpleDate(Context context, String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// parse reads only the leading date, so any time part after it is ignored.
			return sdf.format(sdf.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * 案件内容：每对标题/值一个 JSON 对象，如 [{"标题1":"值1"},{"标题2":"值2"}]
	 */
	public static String convertToJSONObject(List<String> titles, List<String> values) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < titles.size(); i++) {
			JSONObject json = new JSONObject();
			try {
				json.put(titles.get(i), values.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}
		return array.toString();
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ActivityBase.setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * 秒数转为 "mm:ss"，如 65 得 "01:05"；一小时以上为 "hh:mm:ss"
	 */
	public static String convertIntToTime(int seconds) {
		return com.meldero.callrecorder.tools.CGUtil.friendlyTimeV2(seconds).toString();
	}

	/**
	 * 隐藏姓名：保留前 count 个字，其余换成 "*"，如 ("张三丰", 1) 得 "张**"。不长于 count 的名字原样返回
	 */
	public static String replaceString(String name, int count) {
		if (name == null || name.length() <= count) {
			return name;
		}
		StringBuilder sb = new StringBuilder(name.substring(0, count));
		for (int i = count; i < name.length(); i++) {
			sb.append("*");
		}
		return sb.toString();
	}

	/**
	 * 屏幕宽高（像素）：[0] 宽，[1] 高
	 */
	public static int[] getWindowPixel(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * SD卡剩余空间不大于 requiredSize 字节时抛出异常
	 */
	public static void checkSDcardSpaceAvailable(long requiredSize)
			throws SDCardSpaceNotEnoughException {
		try {
			com.meldero.callrecorder.tools.CGUtil.checkSdcardFreeSpace(requiredSize);
		} catch (CGNoEnoughSpaceException e) {
			throw new SDCardSpaceNotEnoughException();
		}
	}

	public static String splitCollection(String splitWith, String beginWith, String endWith,
			Collection<? extends Object> c) {
		return com.meldero.callrecorder.tools.CGUtil.splitCollection(splitWith, beginWith, endWith, c);
	}

	/**
	 * 40310（重复操作）时的提示，remainingTime 为还需等待的秒数
	 */
	public static String orderNoticeTime(Context context, OrderResult orderResult) {
		return "操作过于频繁，请在"
				+ com.meldero.callrecorder.tools.CGUtil.friendlyTime(orderResult.getRemainingTime())
				+ "后再试";
	}

	/**
	 * 领域id列表转为请求参数，如 ["12","34"] 得 "[12,34]"
	 */
	public static String buildSubjectsParams(List<String> subjectIds) {
		return splitCollection(",", "[", "]", subjectIds);
	}

	public static String buildSubjectsParams(String[] subjectIds) {
		return buildSubjectsParams(Arrays.asList(subjectIds));
	}

	/**
	 * 领域名称用顿号连接，如 ["婚姻家庭","劳动纠纷"] 得 "婚姻家庭、劳动纠纷"
	 */
	public static String buildSubjectsValue(Context context, List<String> subjectValues) {
		return splitCollection(context.getString(R.string.str_caesura_mark), "", "", subjectValues);
	}

	/**
	 * 资讯的发布时间：一分钟内为"刚刚"，一小时内为"N分钟前"，一天内为"N小时前"，更早为 "yyyy-MM-dd"
	 */
	public static String getNewImformationCreateTime(Context context, long createdAt) {
		long diff = System.currentTimeMillis() - createdAt;
		if (diff < DateUtils.MINUTE_IN_MILLIS) {
			return "刚刚";
		} else if (diff < DateUtils.HOUR_IN_MILLIS) {
			return diff / DateUtils.MINUTE_IN_MILLIS + "分钟前";
		} else if (diff < DateUtils.DAY_IN_MILLIS) {
			return diff / DateUtils.HOUR_IN_MILLIS + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(createdAt));
	}
}
