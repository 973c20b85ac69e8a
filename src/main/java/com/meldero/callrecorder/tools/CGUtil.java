/*
 * Static helpers for a call-recording app: they format dates, durations, byte sizes and id lists,
 * and they play, delete, size and move recording files on external storage. They also start calls
 * or build intents, and read the newest call-log row and the app's version. The methods keep no
 * shared state. Storage-facing methods check first (checkFileExists, or mkStoreDir through
 * checkSDCardAvailable) and report failure by throwing the app's exception types rather than
 * returning false. splitCollection builds the string for collectionToJsonArray, and
 * getAppVersionName feeds both debug checks.
 */
package com.meldero.callrecorder.tools;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.meldero.callrecorder.exception.CGCreatingDirException;
import com.meldero.callrecorder.exception.CGNoEnoughSpaceException;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.exception.CGPlayException;
import com.meldero.callrecorder.exception.CGPlayerNotFoundException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and no fields, so every call is independent of earlier ones.
 */
public

class CGUtil {
	/***
	 * 显示人性化的日期
	 * @param dateMillseconds 时间戳（毫秒）
	 */
	public static CharSequence friendlyDateFormat(long dateMillseconds) {
		// Compares year, month and day-of-month separately with the deprecated Date getters, in
		// the device's default time zone. If now is the 15th, a record on the 14th gives "昨天 "
		// plus the time and one on the 13th gives "前天 " plus the time.
		Date recordDate = new Date(dateMillseconds);
		Date nowDate = new Date(System.currentTimeMillis());
		if (recordDate.getYear() == nowDate.getYear()) {
			if (recordDate.getMonth() == nowDate.getMonth()) {
				if (recordDate.getDate() == nowDate.getDate()) {
					return DateFormat.format("kk:mm", dateMillseconds);
				} else if (recordDate.getDate() + 1 == nowDate.getDate()) {
					return "昨天 " + DateFormat.format("kk:mm", dateMillseconds);
				} else if (recordDate.getDate() + 2 == nowDate.getDate()) {
					return "前天 " + DateFormat.format("kk:mm", dateMillseconds);
				} else {
					return DateFormat.format("MM-dd kk:mm", dateMillseconds);
				}
			} else {
				return DateFormat.format("MM-dd kk:mm", dateMillseconds);
			}
		} else {
			// A different year is the only case that adds the two-digit year.
			return DateFormat.format("yy-MM-dd kk:mm", dateMillseconds);
		}
	}

	/***
	 * show human-read readable time format
	 * 
	 * @param duration
	 *            total seconds
	 * @return String
	 */
	public static CharSequence friendlyTime(int duration) {
		// Zero and negative durations share this fixed text.
		if (duration <= 0) {
			return "0秒";
		}
		// 3725 seconds splits into hour 1, minute 2 and second 5.
		int hour = duration / (60 * 60);
		int minute = duration / 60 % 60;
		int second = duration % 60;
		StringBuffer result = new StringBuffer();
		if (hour > 0) {
			result.append(hour).append("小时");
			// Once hours are shown, seconds are dropped: 3725 gives "1小时2分" and 3605 gives "1小时".
			second = 0;
		}
		if (minute > 0) {
			result.append(minute).append("分");
		} else if (hour == 0) {
			second = duration % 60;
		}

		// 125 gives "2分5秒" and 45 gives "45秒"; a zero second part is omitted.
		if (second != 0) {
			result.append(second).append("秒");
		}
		return result.toString();
	}

	/**
	 * Clock-style variant: 65 gives "01:05" and 3725 gives "01:02:05"; the hour field appears only
	 * when it is non-zero.
	 */
	public static CharSequence friendlyTimeV2(int duration) {
		if (duration <= 0) {
			return "00:00";
		}
		int hour = duration / (60 * 60);
		int minute = duration / 60 % 60;
		int second = duration % 60;
		StringBuffer result = new StringBuffer();
		if (hour > 0) {
			// Object lets either the Integer or the zero-padded String be appended.
			Object h = hour > 9 ? hour : "0" + hour;
			result.append(h).append(":");
		}
		if (minute > 0) {
			Object m = minute > 9 ? minute : "0" + minute;
			result.append(m).append(":");
		} else {
			result.append("00").append(":");
		}
		if (second >= 0) {
			Object s = second > 9 ? second : "0" + second;
			result.append(s);
		}
		return result.toString();
	}

	/***
	 * 格式化字母：返回首字母的大写形式，非字母返回#
	 */
	@SuppressLint("DefaultLocale")
	public static String formatAlpha(String name) {
		// Null or whitespace-only names map to "#".
		if (name == null) {
			return "#";
		}
		if (name.trim().length() == 0) {
			return "#";
		}
		char c = name.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		// Only a single ASCII letter passes: "  bob" gives "B", while "3a" or a Chinese name gives
		// "#".
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	/***
	 * 将file放入MediaPlayer中，并执行MediaPlayer.start()开始播放
	 * 
	 * @param listenerForUser
	 *            播放结束后回调，传入的MediaPlayer为null
	 * @throws Exception
	 */
	public static MediaPlayer play(Context ctx, String file,
			final OnCompletionListener listenerForUser) throws Exception {
		// A missing file throws a plain Exception, and a player that cannot be created throws
		// CGPlayException.
		checkFileExists(file);
		MediaPlayer mp = MediaPlayer.create(ctx, Uri.fromFile(new File(file)));
		if (mp == null) {
			throw new CGPlayException();
		}
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		// On completion the player is stopped and released. The user's listener then receives null
		// because the parameter was just cleared, so the returned reference must not be used after
		// playback ends.
		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.stop();
				mp.release();
				mp = null;
				if (listenerForUser != null) {
					listenerForUser.onCompletion(mp);
				}
			}
		});
		return mp;
	}

	/**
	 * Null-tolerant; a released player cannot be restarted, so callers should drop their
	 * reference.
	 */
	public static void stopPlaying(MediaPlayer mp) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
	}

	/***
	 * check whether the sd card is available for using
	 * 
	 * @return boolean
	 * @throws SDCardNotFoundException
	 */
	public static boolean checkSDCardAvailable() throws SDCardNotFoundException {
		String state = Environment.getExternalStorageState();
		// Failure is reported only by throwing, so a normal return is always true.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			throw new SDCardNotFoundException();
		}
		return true;
	}

	/***
	 * 检查磁盘空间是否足够
	 * 
	 * @param requiredSize
	 *            字节
	 * @return true 足够
	 * @throws CGNoEnoughSpaceException
	 */
	public static boolean checkSdcardFreeSpace(long requiredSize)
			throws CGNoEnoughSpaceException {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so the product does not overflow int. Space equal to requiredSize
		// still counts as too little because of the <= test.
		long availableSpace = availableBlocks * blockSize;
		if (availableSpace <= requiredSize) {
			throw new CGNoEnoughSpaceException();
		}
		return true;
	}

	/***
	 * delete file
	 * 
	 * @param fileName
	 *            path of the file to delete
	 */
	public static void deleteFile(String fileName) throws Exception {
		File f = new File(fileName);
		// A file that is already gone is not an error; only a failed delete of an existing file
		// throws.
		if (f.exists()) {
			if (!f.delete()) {
				throw new Exception("无法删除指定文件:" + fileName);
			}
		}
	}

	/***
	 * compute files size in KByte, or in MByte from 1024 KByte on,
	 * just for rough computing
	 */
	public static double computeFilesSize(List<String> files) {
		// Sums available() per file in an int. Files that cannot be opened are printed and
		// skipped.
		int size = 0;
		for (String s : files) {
			File f = new File(s);
			try {
				FileInputStream fis = new FileInputStream(f);
				size += fis.available();
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		double sizeOfFiles;
		// Integer division truncates at each step: 3,000,000 bytes is 2929 KB, which is at least
		// 1024, so the result is 2 (MB); 500,000 bytes gives 488 (KB). The unit is not returned
		// with the value.
		if ((size / 1024) >= 1024) {
			sizeOfFiles = size / 1024 / 1024;
		} else {
			sizeOfFiles = size / 1024;
		}
		return sizeOfFiles;
	}

	/***
	 * 验证是否为合法的手机号码，不包含170,171系列
	 */
	public static boolean isMobileNO(String mobiles) {
		/*
		 * 第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9（154除外）
		 */
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		// Needs exactly 11 digits starting 13x, 15x or 18x: "13812345678" matches, and
		// "15412345678" does not because 4 is excluded after 15.
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static void callSomebody(final Context ctx, final String number) {
		PackageManager pm = ctx.getPackageManager();
		// Checks whether this app's own package holds CALL_PHONE, then picks direct calling or the
		// dialer.
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.CALL_PHONE",
						ctx.getPackageName()));
		callSomeBody(ctx, number, permission);
	}

	// 拨打号码:有CALL_PHONE权限时直接拨打，否则打开拨号界面
	private static void callSomeBody(Context ctx, String number,
			boolean hasPermission) {
		Uri uri = Uri.parse("tel://" + number);
		Intent itt = new Intent(hasPermission ? Intent.ACTION_CALL
				: Intent.ACTION_DIAL);
		// NEW_TASK lets the activity start from a Context that is not an Activity.
		itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		itt.setData(uri);
		try {
			// 直接拨打被拒绝时退回到拨号界面
			ctx.startActivity(itt);
		} catch (SecurityException e) {
			// The retry passes false, so there is at most one fallback to ACTION_DIAL. A failure
			// there shows the exception text in a toast instead of recursing again.
			if (hasPermission) {
				callSomeBody(ctx, number, false);
			} else {
				Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	public static void deleteFiles(List<String> files) {
		for (String s : files) {
			File f = new File(s);
			// The result of each delete is ignored, so failures go unreported.
			f.delete();
		}
	}

	public static void asynDeleteFiles(final List<String> files) {
		// Returns at once while the deletes run on a new thread. The list is read there, so
		// changing it afterwards races with the loop.
		new Thread() {
			@Override
			public void run() {
				deleteFiles(files);
			}
		}.start();
	}

	/***
	 * 创建一个目录用来存放录音文件 后面不需要带/
	 * 
	 * @throws CGCreatingDirException
	 */
	public static String mkStoreDir(String storeDir)
			throws SDCardNotFoundException, CGCreatingDirException {
		checkSDCardAvailable();
		String root = Environment.getExternalStorageDirectory().getPath();
		if (root == null) {
			throw new SDCardNotFoundException();
		}
		// storeDir is appended directly to the storage root, so it must begin with "/":
		// "/Recorder" becomes "<root>/Recorder". An existing directory is reused, and mkdirs also
		// creates missing parents.
		File dir = new File(root + storeDir);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				throw new CGCreatingDirException(dir.getAbsolutePath());
			}
		}
		return dir.getAbsolutePath();
	}

	public static void checkNetworkAvailable(Context ctx)
			throws CGNoNetworkException {
		ConnectivityManager mConnectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When no ConnectivityManager is returned, no exception is thrown and the network is
		// treated as available.
		if (mConnectivity != null) {
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				throw new CGNoNetworkException();
			}
		}
	}

	/***
	 * 检查录音文件是否存在或已经被删除
	 * 
	 * @throws Exception
	 */
	public static void checkFileExists(String fileName) throws Exception {
		File f = new File(fileName);
		if (!f.exists()) {
			throw new Exception("录音文件不存在或已被删除");
		}
	}

	// 生成拨打某个号码的Intent
	public static Intent intentForCall(String number) {
		Uri uri = Uri.parse("tel://" + number);
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Intent itt = new Intent(Intent.ACTION_DIAL);
		itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		itt.setData(uri);
		return itt;
	}

	// 生成打开某个网页的intent
	public static Intent intentForWebsite(String officialWeb) {
		Uri uri = Uri.parse(officialWeb);
		// No NEW_TASK flag is set, so a caller starting this from a non-Activity Context must add
		// one.
		Intent itt = new Intent(Intent.ACTION_VIEW);
		itt.setData(uri);
		return itt;
	}

	public static Intent intentForQQ(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		// getLaunchIntentForPackage returns null when that package is not installed, so callers
		// must check for null.
		Intent itt = pm.getLaunchIntentForPackage("com.tencent.mobileqq");
		return itt;
	}

	// 用外部播放器播放文件，找不到播放器时抛出异常
	public static void callPlayingFile(String fileName, Context ctx)
			throws CGPlayerNotFoundException {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "audio/*");
		PackageManager pm = ctx.getPackageManager();
		// Resolving first means an unhandled audio type becomes CGPlayerNotFoundException instead
		// of an ActivityNotFoundException from startActivity.
		ResolveInfo info = pm.resolveActivity(intent, 0);
		if (info==null) {
			throw new CGPlayerNotFoundException();
		}
		ctx.startActivity(intent);
	}
	
	

	public static int getAppVersionCode(Context context) {
		// Falls back to 0 when the package lookup fails.
		int version = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getAppVersionName(Context context) {
		// Falls back to "UnKnown" when the package lookup fails.
		String version = "UnKnown";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/***
	 * get number of last call
	 * 
	 * @param context
	 *            used for query phone records
	 * @return the number of last call
	 */
	public static String getLastCall(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor c = null;
		try {
			// " LIMIT 1" is appended to the sort clause, so only the newest row under the default
			// call-log order is returned.
			c = resolver.query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER }, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER + " LIMIT 1");
			// Returns null when the query yields no cursor or the log is empty; the finally block
			// still closes any cursor.
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			return c.getString(0);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	/***
	 * get id, number and type of last call
	 * 
	 * @param context
	 *            used for query phone records
	 * @param out
	 *            receives id, number and type, as far as its length allows
	 */
	public static void getLastCall(Context context,String[] out) {
		ContentResolver resolver = context.getContentResolver();
		Cursor c = null;
		try {
			c = resolver.query(CallLog.Calls.CONTENT_URI,
					new String[] {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE}, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER + " LIMIT 1");
			// With no call found, the array is left untouched and slots keep their earlier values.
			if (c == null || !c.moveToFirst()) {
				return;
			}
			// Only as many slots as out holds are filled, in the order id, number, type.
			if (out.length > 0) {
				out[0] = c.getString(0);
			}
			if (out.length > 1) {
				out[1] = c.getString(1);
			}
			
			if (out.length > 2) {
				out[2] = c.getString(2);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static boolean isDebugVersion(Context ctx) {
		String v = getAppVersionName(ctx);
		// The match is case-sensitive, so a name containing "debug" in lower case does not count.
		return v.indexOf("Debug") != -1;
	}

	public static String formatRecordIds(Collection<String> idList) {
		// ["3","7"] gives "(3,7)", and an empty collection gives "()".
		if (idList.size() == 0) {
			return "()";
		}
		StringBuffer ids = new StringBuffer("(");
		for (String id : idList) {
			ids.append(id).append(",");
		}
		// Removes the comma left after the last id.
		ids.deleteCharAt(ids.length() - 1);
		ids.append(")");
		return ids.toString();
	}
	
	
	public static String splitCollection(String splitWith ,String beginWith,String endWith,Collection<? extends Object> c) {
		StringBuffer sb = new StringBuffer();
		sb.append(beginWith);
		if (!c.isEmpty()) {
			for (Object o : c) {
				sb.append(o.toString()).append(splitWith);
			}
			// Removes the trailing separator by its own length: separator ",", begin "[", end "]"
			// and elements 1, 2 give "[1,2]". An empty collection gives just begin plus end.
			sb.delete(sb.length()-splitWith.length(), sb.length());
		}
		sb.append(endWith);
		return sb.toString();
	}

	// 判断一个字符串是否都为数字
	public static boolean isNumeric(String str) {
		// "*" also accepts the empty string, so isNumeric("") is true.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public static boolean isLetter(String cs) {
		// "+" needs at least one letter, so an empty string is rejected.
		String regex = "[a-zA-Z]+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(cs);
		return m.matches();
	}

	// 查看某款应用
	public static void viewAppDetails(Context ctx, String packageName,
			String title) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chooser shows the title and lets the user pick which app opens the market URI.
		ctx.startActivity(Intent.createChooser(i, title));
	}

	// 获取html中的链接
	public static String getLink(String htmlStr) {
		String REGEX_LINK = "\\s*(?i)href\\s*=\\s*(\"([^\"]*\")|'[^']*'|([^'\">\\s]+))";
		String result = "";
		Pattern p = Pattern.compile(REGEX_LINK, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(htmlStr);
		if (m.find()) {
			// For <a href='x.html'> the match is " href='x.html'". Stripping the href= prefix and
			// the quotes, then trimming, leaves "x.html". No match gives "".
			result = m.group();
			result = result.replaceAll("href\\s*=\\s*(['|\"]*)", "");
			result = result.replaceAll("['|\"]", "");
		}
		return result.trim();
	}

	public static String getNumber(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		// A null or unlisted SIM operator code falls back to the same number as the first branch.
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")) {
				// 中国移动
				return "10086";
			} else if (operator.equals("46001")) {
				// 中国联通
				return "10010";
			} else if (operator.equals("46003")) {
				// 中国电信
				return "10000";
			}
		}
		return "10086";
	}

	public static boolean isDebugForSCXVersion(Context ctx) {
		String appV = getAppVersionName(ctx);
		// Exact match against two fixed version names only.
		return appV.equals("debug_for_zyp") || appV.equals("debug_for_scx");
	}

	/**
	 * 重命名文件
	 * 
	 * @param fileSrc
	 *            原文件路径
	 * @param fileDesc
	 *            目标文件路径
	 */
	public static boolean renameFile(String fileSrc, String fileDesc) {
		// Empty paths throw at once, a missing source returns false, and otherwise the renameTo
		// result is returned.
		if (TextUtils.isEmpty(fileSrc)) {
			throw new RuntimeException("invalid souce file path" + fileSrc);
		}
		if (TextUtils.isEmpty(fileDesc)) {
			throw new RuntimeException("invalid destiny file path" + fileDesc);
		}
		File f = new File(fileSrc);
		if (f.exists()) {
			return f.renameTo(new File(fileDesc));
		}
		return false;
	}

	/***
	 * 计算一批文件的长度
	 */
	public static long sizeFiles(Collection<String> files) {
		long size = 0;
		for (String f : files) {
			// File.length() is 0 for a missing file, so missing entries add nothing.
			size += sizeFile(f);
		}
		return size;
	}

	public static long sizeFile(String f) {
		File file = new File(f);
		return file.length();
	}

	/***
	 * 将字节数转换为K、M或G表示
	 * 
	 * @param size
	 *            字节
	 * @return 20.00G, 20.00M or 20.00K
	 */
	public static String parsebyte2KbOrMbOrGb(long size) {
		String mbSize = "";
		// Thresholds are strict and compare truncated integers. 5,000,000 bytes is 4882 KB, so it
		// prints "4.77M", while 1,048,576 bytes is exactly 1024 KB and prints "1024.00K".
		if (size / 1024 / 1024 > 1024)
			mbSize = String.format("%1$.2fG", (float) size / 1024f / 1024f
					/ 1024f);
		else if (size / 1024 > 1024)
			mbSize = String
					.format("%1$.2fM", size / 1024f / 1024f);
		else
			mbSize = String.format("%1$.2fK", (float) size / 1024f);
		return mbSize;
	}

	public static long dateStringToTime(String timeStamp) {
		long time = 0;
		try {
			// Any text that does not parse yields 0, the epoch.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
			Date date = sdf.parse(timeStamp);
			time = date.getTime();
		} catch (ParseException e) {
			time = new Date(0).getTime();
		}
		return time;
	}

	public static String collectionToJsonArray(String jsonKey,Collection<String> recordIds) {
		// Key "ids" with "a" and "b" gives {"ids":["a","b"]}, and an empty collection gives
		// {"ids":[]}.
		String tmp = recordIds.isEmpty() ? "[]" : splitCollection("\",\"","[\"", "\"]",recordIds);
		StringBuffer sb = new StringBuffer("{");
		sb.append("\"").append(jsonKey).append("\":");
		sb.append(tmp);
		sb.append("}");
		return sb.toString();
	}
	
	public static String generateRecordFile(String dir,String prefix)throws SDCardNotFoundException,
		CGCreatingDirException {
		String dirPath = mkStoreDir(dir);
		// The name is the prefix, "_" and a 14-digit timestamp with no extension. Two calls within
		// the same second produce the same path.
		String file = prefix+"_"+
				DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
		StringBuffer sb = new StringBuffer(dirPath);
		sb.append("/").append(file);
		return sb.toString();
	}

	/**
	 * 判断是否需要强制显示Flag
	 */
	public static boolean shouldForceShowFlag(Context mContext) {
		// Compares Build.BRAND case-insensitively with a fixed brand string.
		return Build.BRAND.equalsIgnoreCase("xiaomi");
	}

	/***
	 * 转移文件
	 */
	public static boolean mvFile(String srcFile, String destFile) {
		File src = new File(srcFile);
		// Unlike renameFile, there is no empty or existence check; a failed move just returns
		// false.
		return src.renameTo(new File(destFile));
	}

	public static void uninstallAPK(Context context, String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		// A package: URI with ACTION_DELETE opens the system uninstall prompt for that package.
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		context.startActivity(intent);
	}
	
	public static boolean validNumber(String phoneNumber) {
		// Rejects null, empty, and any number containing "*" or "#".
		return !TextUtils.isEmpty(phoneNumber) 
				&& !phoneNumber.contains("*")
					&& !phoneNumber.contains("#");
	}
}
