/*
 * Reads the device call log through a ContentResolver to fetch the newest entry, or to wait for a
 * newer one to appear. getLastCallLog queries only the row with the highest _ID and copies it into
 * a LastCall snapshot. getCurrentCallLog repeats that query until the newest ID differs from a
 * given snapshot, sleeping between tries. The polling blocks the calling thread for up to tries ×
 * delay milliseconds.
 */
package com.garrezo.lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.util.Log;

public class CGCallLogUtil
{
	private static final String	TAG	= "CGCallLogUtil";

	private Context				mContext;

	public interface ICallLog
	{

		public long getId();

		public long getDate(); // 获取呼叫时间

		public String getNumber(); // 获取呼叫号码

		public int getCallType(); // 获取呼叫类型

		public String getCahcedName(); // 获取联系人姓名

		public long getDuration(); // 通话时长

	}

	/**
	 * A snapshot of one call log row whose fields are set only in the constructor, so it stays
	 * valid after the cursor is closed.
	 */
	private static class LastCall implements ICallLog
	{
		private long	id;

		private long	date;

		private String	number;

		private int		callType;

		private String	cachedName;

		private long	duration;

		public LastCall(long id, long date, String number, int callType, String cachedName, long duration)
		{
			super();
			this.id = id;
			this.date = date;
			this.number = number;
			this.callType = callType;
			this.cachedName = cachedName;
			this.duration = duration;
		}

		public long getId()
		{
			return id;
		}

		public long getDate()
		{
			return date;
		}

		public String getNumber()
		{
			return number;
		}

		public int getCallType()
		{
			return callType;
		}

		public String getCahcedName()
		{
			return cachedName;
		}

		public long getDuration()
		{
			return duration;
		}

	}

	/**
	 * constructor
	 * 
	 * @param c context
	 */
	public CGCallLogUtil(Context c)
	{
		this.mContext = c;
	}

	/**
	 * get the last call log
	 * 
	 * @return the newest call log entry, or null if none
	 */
	public ICallLog getLastCallLog()
	{
		ContentResolver cr = mContext.getContentResolver();

		// The sort order sorts by _ID descending and has LIMIT 1 appended, so only the most
		// recently inserted row comes back. The column indices 0 to 5 below follow this projection
		// order.
		Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]
		{ Calls._ID, Calls.DATE, Calls.NUMBER, Calls.TYPE, Calls.CACHED_NAME, Calls.DURATION }, null, null, Calls._ID + " desc LIMIT 1");
		LastCall lc = null;
		// A null cursor and an empty call log both leave lc null.
		if (cursor != null && cursor.moveToFirst())
		{
			lc = new LastCall(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor
					.getLong(5));
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return lc;
	}

	/**
	 * The delay is passed to Thread.sleep, so it is in milliseconds; the defaults wait about 30 ×
	 * 100 ms = 3 s at most.
	 */
	public static final int TRY_TIMES_GET_CALLLOG = 30;
	public static final int	DELAY_GET_CALLLOG	= 100;

	/**
	 * Returns the first entry whose ID differs from last, or the first non-null entry when last is
	 * null. If the ID never changes, the last read, equal to last, is returned. If every read is
	 * null, or tryTimes is 0 or less, null is returned.
	 */
	public ICallLog getCurrentCallLog(ICallLog last, int tryTimes, int delay)
	{
		ICallLog current = null;
		while (tryTimes-- > 0)
		{
			Log.e(TAG, "try get last call log");
			// 获取当前的通话log
			current = getLastCallLog();
			// A null read waits for the sleep below before the next try.
			if (current == null)
			{
				Log.i(TAG, "current call log is null");
			}
			else if (last == null)
			{
				Log.i(TAG, "last call log is null");
				break;
			}
			else if (last.getId() != current.getId())
			{
				break;
			}
			else
			{
				// Same ID as before, so no new entry has been written yet; sleep and query again.
				Log.i(TAG, "lastCallLog.id: " + last.getId() + " and currentCallLog.id: " + current.getId());
			}
			try
			{
				Thread.sleep(delay);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				// Restores the interrupt flag and stops polling, returning whatever was read last.
				Thread.currentThread().interrupt();
				break;
			}
		}

		Log.i(TAG, "current call log is " + ((current == null) ? "null" : current.getId()));

		return current;
	}
	
	/**
	 * Uses the default 30 tries with 100 ms between them.
	 */
	public ICallLog getCurrentCallLog(ICallLog last)
	{
		return getCurrentCallLog(last, TRY_TIMES_GET_CALLLOG, DELAY_GET_CALLLOG);
	}

}
