/*
 * Turns phone numbers into contact display names through the PhoneLookup provider, either directly
 * or in an AsyncTask. The task writes the name into a NameHolder and then into a TextView. Each
 * completed provider query is cached in a static map that cachedNameForNumber reads without a
 * query. getNumberById separately lists phone numbers for a set of contact ids.
 */
package com.meldero.callrecorder.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CGContactsHelper {

	public interface NameHolder {
		String getNumber();

		void setName(String name);
	}

	private static CGContactsHelper mInstance = null;
	private Context mContext;

	private static final HashMap<String, String> mHashMap = new HashMap<String, String>();

	private static final String[] PROJECTION = new String[] {
			ContactsContract.PhoneLookup.NUMBER,
			ContactsContract.PhoneLookup.DISPLAY_NAME,	};

	/**
	 * Lazily creates the single instance, which keeps the first Context it was given; ctx
	 * arguments passed on later calls are ignored.
	 */
	public static CGContactsHelper getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new CGContactsHelper(ctx);
		}
		return mInstance;
	}

	protected CGContactsHelper(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Only the lookup runs off the UI thread, and the TextView text is changed later in
	 * onPostExecute.
	 */
	public void asynGetContactNameByNumber(
			NameHolder nameHoder, TextView tv) {
		new TaskExecutor().execute(new Task(nameHoder, tv));
	}

	/**
	 * Hook for subclasses, called on the UI thread after every task, whether or not the view was
	 * updated.
	 */
	protected void onTaskCompleted() {
	}

	class Task {
		private NameHolder nameHolder;
		private TextView tv;

		public Task(NameHolder nameHolder, TextView tv) {
			this.nameHolder = nameHolder;
			this.tv = tv;
		}

	}

	class TaskExecutor extends AsyncTask<Task, Void, String> {
		Task mTask;

		@Override
		protected String doInBackground(Task... params) {
			mTask = params[0];
			NameHolder nameHolder = params[0].nameHolder;

			if (nameHolder == null) {
				return null;
			}

			if (TextUtils.isEmpty(nameHolder.getNumber())) {
				return null;
			}
			String name = getContactNameByNumber(nameHolder.getNumber());
			// getContactNameByNumber returns the number itself when permission is missing, the
			// query fails, or no contact matches. A result equal to the number therefore means no
			// name was found.
			boolean contactExists = name != null && !name.equals(nameHolder.getNumber());

			if (contactExists) {
				nameHolder.setName(name);
				// Only a view still showing the raw number is overwritten, so text the view shows
				// by the time the lookup finishes is left alone.
				if(mTask.tv.getText().equals(nameHolder.getNumber())) {
					return name;
				}				
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && mTask != null && mTask.tv != null) {
				mTask.tv.setText(result);
			}
			onTaskCompleted();
		}
	}

	/**
	 * Returns the number unchanged when READ_CONTACTS is not granted or the query yields no
	 * cursor. Otherwise it returns the first match's display name.
	 */
	public String getContactNameByNumber(String number) {

		// 先去本地查询通讯录列表
		PackageManager pm = mContext.getPackageManager();
		int perm = pm.checkPermission(android.Manifest.permission.READ_CONTACTS,
				mContext.getPackageName());
		if (perm != PackageManager.PERMISSION_GRANTED) {
			return number;
		}

		ContentResolver cr = mContext.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		if (uri == null) {
			return number;
		}
		Cursor cursor = cr.query(uri, PROJECTION, null, null, null);
		if (cursor == null) {
			return number;
		}
		String displayName = number;
		// Only the first matching row is read, and column 1 of PROJECTION is DISPLAY_NAME.
		if (cursor.moveToNext()) {
			displayName = cursor.getString(1);
		}
		cursor.close();

		// An unmatched number is cached as its own name. Permission and query failures return
		// earlier and are not cached.
		mHashMap.put(number, displayName);
		
		return displayName;
	}

	/**
	 * idsStr is pasted into the selection right after "in", so it must be a parenthesized list
	 * such as "(3,7)". Each element is {contact id, number} for a phone row, sorted by the
	 * localized primary sort key.
	 */
	public List<String[]> getNumberById(String idsStr, Context ctx) {
		ContentResolver contentResolver = ctx.getContentResolver();
		Cursor cursor = contentResolver.query(
				ContactsContract.Data.CONTENT_URI, new String[] {
						ContactsContract.Data.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ? and "
						+ ContactsContract.Data.CONTACT_ID + " in " + idsStr,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE },
				ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");

		List<String[]> list = new ArrayList<String[]>();
		while (cursor.moveToNext()) {
			String[] numberArr = new String[2];
			numberArr[0] = cursor.getString(0);
			numberArr[1] = cursor.getString(1);
			list.add(numberArr);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Returns null for any number that getContactNameByNumber has not yet resolved.
	 */
	public static String cachedNameForNumber(String number) {
		return mHashMap.get(number);
	}
}
