/*
 * Shows a list of numbered entries under a bottom tab bar, where choosing a tab keeps only the
 * entries whose id is a multiple of the tab index plus one. The full data lives in listData.
 * Pull-to-refresh adds three entries at its head and load-more adds three at its tail, each on an
 * AsyncTask that then re-runs the filter for the current tab. Filtering runs on a background
 * thread and hands its result to initView, which sets a new adapter on the UI thread. Background
 * access to listData is guarded by synchronizing on the list itself.
 */
package com.meldero.law.my;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Button;

import com.meldero.law.ActivityBase;
import com.meldero.law.ButtonTabBarOrder;
import com.meldero.law.CGCustomDialogList;
import com.meldero.law.CGCustomListViewEmptyAuto;
import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_order_list)
public class ActivityOrderList extends ActivityBase implements
		CGCustomListViewEmptyAuto.OnRefreshListener {

	/**
	 * Replaced on every initView call, so the refresh tasks notify whichever adapter was set last.
	 */
	private AdapterBaseInfoModifyList adapter;
	private List<ItemIdValuePair> listData;
	private List<ItemIdValuePair> listData2;
	@ViewById(R.id.bottom_bar_order)
	ButtonTabBarOrder tabBarOrder;

	@ViewById(R.id.cgListView_order)
	CGCustomListViewEmptyAuto rListView;

	/**
	 * Divisor for the filter; it starts at 1, which keeps every entry, and tab index i sets it to
	 * i + 1.
	 */
	private int listState = 1;

	@AfterViews
	void afterView() {

		tabBarOrder.setTexts(getResources().getStringArray(
				R.array.order_tab_bar_title));
		tabBarOrder.setOnTabChangedListener(changedListener);

		listData = new ArrayList<ItemIdValuePair>();
		// Seeds ids 1 to 13, each with its own number as the value text.
		for (int i = 0; i < 13; i++) {
			ItemIdValuePair.IdValuePair mIdValuePair = new ItemIdValuePair.IdValuePair();
			mIdValuePair.setId(i + 1);
			mIdValuePair.setValue("" + (i + 1));
			listData.add(new ItemIdValuePair(mIdValuePair));
			// Hands the adapter a new ArrayList, so later adds to listData don't change the list
			// the adapter holds.
			initView(new ArrayList<ItemIdValuePair>(listData));
		}

	}

	ButtonTabBarOrder.OnTabChangedListener changedListener = new ButtonTabBarOrder.OnTabChangedListener() {

		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {
		}

		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			// Tab index 0 gives 1, which keeps all entries; tab index 2 gives 3, which keeps ids
			// 3, 6, 9 and 12.
			listState = selectedIndex + 1;
			showToast("listState:" + listState);
			loadData(listState);

		}
	};

	/**
	 * Keeps, in listData's order, each entry whose id divides evenly by num; with num 4 over ids 1
	 * to 13 it keeps 4, 8 and 12.
	 */
	@Background
	void loadData(int num) {
		List<ItemIdValuePair> filtered = new ArrayList<ItemIdValuePair>();
		listData2 = filtered;
		// Locks the same list the refresh tasks lock while adding, so iteration doesn't overlap an
		// insert.
		synchronized (listData) {
			for (ItemIdValuePair itemIdValuePair : listData) {

				int i = itemIdValuePair.getIdValuePair().getId();
				if (i % num == 0) {
					filtered.add(itemIdValuePair);
				}
			}
		}

		// initView is a UI-thread method, so the adapter swap is posted to the main thread.
		initView(filtered);

	}

	/**
	 * Builds a fresh adapter over the given list and registers this activity again as the list's
	 * refresh listener.
	 */
	@UiThread
	void initView(List<ItemIdValuePair> listData) {

		adapter = new AdapterBaseInfoModifyList(this, listData);
		rListView.setAdapter(adapter);
		rListView.setOnRefreshListener(this);
	}

	/**
	 * Pull-down callback: after a two-second pause it puts three new entries ahead of the existing
	 * ones.
	 */
	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// 加载或者刷新，会直接跳到这里
				SystemClock.sleep(2000);
				synchronized (listData) {
					// New ids continue from the current size: with 13 entries they are 14, 15 and
					// 16, and because each goes in at index 0 they end up as 16, 15, 14 at the
					// top.
					int length = listData.size();

					for (int i = 0; i < 3; i++) {
						ItemIdValuePair.IdValuePair mIdValuePair = new ItemIdValuePair.IdValuePair();
						mIdValuePair.setId(i + 1 + length);
						mIdValuePair.setValue(i + 1 + length + "\ufffd\ufffd\ufffd\ufffd");
						listData.add(0, new ItemIdValuePair(mIdValuePair));
					}
				}

				// Called from the task thread; the filtered result reaches the screen through
				// initView.
				loadData(listState);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread after doInBackground, then closes the refresh header.
				adapter.notifyDataSetChanged();
				rListView.hideHeaderView();
			}
		}.execute();
	}

	/**
	 * Load-more callback: after five seconds it appends three entries to the end, numbered on from
	 * the current size in ascending order.
	 */
	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// 加载或者刷新，会直接跳到这里
				SystemClock.sleep(5000);
				synchronized (listData) {
					int length = listData.size();

					for (int i = 0; i < 3; i++) {
						ItemIdValuePair.IdValuePair mIdValuePair = new ItemIdValuePair.IdValuePair();
						mIdValuePair.setId(i + 1 + length);
						mIdValuePair.setValue(i + 1 + length + "\ufffd\ufffd\ufffd\ufffd");
						listData.add(new ItemIdValuePair(mIdValuePair));
					}
				}
				loadData(listState);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				adapter.notifyDataSetChanged();
				rListView.hideFooterView();
			}
		}.execute();
	}

	/**
	 * A long press opens a dialog of options from a string array, and choosing one shows a toast
	 * with the chosen menu index and its text.
	 */
	@ItemLongClick(R.id.cgListView_order)
	void onListViewItemLongClick(final int position) {

		final String[] array = getResources().getStringArray(
				R.array.service_item_long_click_state_is_on);

		new CGCustomDialogList.Builder(this)
				.setMenus(array)
				.setTitle(R.string.dialog_notice)
				.setCancelable(true)
				.setOnDialogItemClickListener(
						new CGCustomDialogList.Builder.OnDialogItemClickListener() {
							@Override
							public void onDialogItemClick(
									CGCustomDialogList dialog, int position,
									String title) {
								showToast(position + "123456"
										+ array[position]);
							}
						}).create().show();

	}
}
