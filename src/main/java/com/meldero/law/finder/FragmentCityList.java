/*
 * Shows a searchable, letter-indexed city list and returns the chosen city's id and name to the
 * calling activity through its intent extras. The full list is fetched in the background, copied
 * into the shared city-list helper and bound to an adapter. Typing in the search box posts a
 * delayed handler message that rebuilds the list from that helper. A location lookup fills a
 * header row with the current city, and tapping that row returns it. Locating starts and stops
 * with the fragment's resume, pause and visibility changes.
 */
package com.meldero.law.finder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.CityInfo;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.ItemCity;
import com.meldero.law.im.interfaces.ICityListHelper;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@EFragment(R.layout.fragment_city_list)
public class FragmentCityList extends FragmentBase implements LocationWrapper.OnCallBackSetLocationResult {
	public static final int MY_LOCATION = 2005;
	@ViewById(R.id.listview)
	ListView listView;
	@ViewById(R.id.cityLetterListView) LetterListView letterListView;
	@ViewById(R.id.tv_overlay) TextView tvOverlay;
	@ViewById(R.id.tv_search_city) EditText etSearchCity;
	@ViewById(R.id.tv_no_result) TextView tvNoResult;

	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母

	OverlayThread overlayThread; // 延时隐藏首字母提示
	/**
	 * Header row showing the located city; its sub-title is tvCityPostioning, and it only gets a
	 * click listener once the city's info has been fetched.
	 */
	View headerView;
	/**
	 * Extra header that returns id 0 with the "no factor" label; created only when the activity
	 * title matches the find-lawyer title, so it stays null otherwise.
	 */
	View headerViewAll;
	AdapterCityList adapter;
	List<ItemCity> listDataAll;
	IdValuePair locationCity;
	private LocationWrapper mLocationWrapper;
	private final static int MSG_REFRESH_LISTVIEW = 0;
	private final static int MSG_REFRESH_HEADERVIEW = 1;
	private TextView tvCityPostioning;
	private Context mContext;

	private void initLocationWrapper() {
		if (mLocationWrapper == null) {
			mLocationWrapper = new LocationWrapper(getActivity(), this);
		}
	}

	@Override
	public void showLocationResult(LocationWrapper.LocationData locationData) {
		// Without the header text view there is nowhere to show the result, so the callback is
		// ignored until initView has run. Locating is stopped on any result, success or failure.
		if (tvCityPostioning != null) {
			mLocationWrapper.destroyLocationManager();
			if (locationData == null) {
				showToast(R.string.str_location_field);
				tvCityPostioning.setText(R.string.str_gps_positioning_again);
				tvCityPostioning.setClickable(true);
				// On failure the header becomes tappable and each tap restarts locating and shows
				// the positioning text again.
				tvCityPostioning.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mLocationWrapper.startLocatingUsingGaode();
						tvCityPostioning.setText(mContext.getResources().getString(R.string.str_gps_positioning));
					}
				});
			} else {
				tvCityPostioning.setClickable(false);
				tvCityPostioning.setText(locationData.getAddressCity());
				// The located city name is resolved to a CityInfo off the UI thread, and
				// setHeadViewClickListener then makes the header return that city.
				locationCity(locationData.getAddressCity());
			}
		}
	}

	@AfterViews
	void initView() {
		mContext = getActivity();
		initLocationWrapper();
		boolean isFindLawyer = ((ActivityBase) getActivity()).getActivityTitle().equals(
				getActivity().getString(R.string.find_lawyer_choose_address));
		if (isFindLawyer) {
			headerViewAll = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom_citylist_gps, null);
			((TextView) headerViewAll.findViewById(R.id.setting_view_main_title))
					.setText(R.string.find_lawyer_work_years_no_factor);
			((TextView) headerViewAll.findViewById(R.id.setting_view_sub_title)).setVisibility(View.GONE);
			headerViewAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					goBackToPreActivityWithResult(0, getString(R.string.find_lawyer_work_years_no_factor));
				}
			});
		}
		// Both headers inflate the same layout, and this one keeps its sub-title as the slot for
		// the located city.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom_citylist_gps, null);
		tvCityPostioning = (TextView) headerView.findViewById(R.id.setting_view_sub_title);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		overlayThread = new OverlayThread();

		etSearchCity.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable edit) {
				String str = edit.toString();
				// Characters that isChineseOrEnglish rejects are deleted from the field.
				for (int i = 0; i < str.length(); i++) {
					if (!isChineseOrEnglish(str.charAt(i))) {
						str = str.substring(i, i + 1);
						edit.delete(i, i + 1);
					}
				}
				// Every edit posts a refresh 200 ms later, and handleMessage removes the
				// still-queued refreshes once one runs. Typing "bj" quickly sends two messages,
				// but only the first to fire runs, and it reads the text as it is by then.
				handler.sendEmptyMessageDelayed(MSG_REFRESH_LISTVIEW, 200);
			}
		});

		// With no network an error dialog is shown and confirming it closes the activity.
		// Otherwise the progress indicator stays up until initView(List) runs on the UI thread.
		try {
			CGUtil.checkNetworkAvailable(getActivity());
			showProgress();
			loadData();
			mLocationWrapper.startLocatingUsingGaode();
		} catch (NoNetrworkException e) {
			showErrorDialog(e.getMessage(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
				}
			});
		}
	}

	/** 判斷一個字符是漢字還是英文 */
	public boolean isChineseOrEnglish(char s) {
		boolean result = false;
		String cs = String.valueOf(s);
		if (cs != null) {
			// Matches characters in the CJK ideograph block; ASCII letters are then checked one by
			// one against the alphabet string, so digits, spaces and punctuation return false.
			Pattern p = Pattern.compile("[\\u4E00-\\u9FBF]+");
			if (p.matcher(cs.trim()).find()) {
				result = true;
			} else {
				String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
				for (int i = 0; i < str.length(); i++) {
					if (str.charAt(i) == s) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	@Background
	void loadData() {
		ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
		try {
			// The fetched cities are copied into the shared helper so that search and list
			// refreshes can later read them from the helper, not from the server.
			listDataAll = finder.listCityList();
			if (listDataAll != null) {
				ICityListHelper helper = AppDelegate.getInstance().getCityListHelper();
				List<ICityListHelper.PNCCity> cityList = new ArrayList<ICityListHelper.PNCCity>();
				for (ItemCity city : listDataAll) {
					ICityListHelper.PNCCity pcity = new ICityListHelper.PNCCity();
					pcity.setCityId(city.getId());
					pcity.setCityName(city.getValue());
					pcity.setCitySortName(city.getSortName());
					cityList.add(pcity);
				}
				helper.addAll(cityList, true);
			}
			// A null list is still passed on so that the UI thread can show the network error
			// dialog. An exception skips this call and goes to onHandleException instead.
			initView(listDataAll);
		} catch (Exception e) {
			onHandleException(e);
		}
	}

	@Background
	void locationCity(String cityName) {
		ILawyerFinder finderManager = AppDelegate.getInstance().getLawyerFinder();
		try {
			CityInfo cityInfo = finderManager.getCityInfo(cityName);
			setHeadViewClickListener(cityInfo);
		} catch (Exception e) {
			onHandleException(e);
		}
	}

	@UiThread
	void setHeadViewClickListener(final CityInfo cityInfo) {
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null CityInfo leaves the header clickable, but tapping it does nothing.
				if (cityInfo != null) {
					goBackToPreActivityWithResult(cityInfo.getCityId(), cityInfo.getCityName());
				}
			}
		});
	}

	@UiThread
	void reLocationAgain() {
		mLocationWrapper.startLocatingUsingGaode();
	}

	@UiThread
	void onCityLocated(IdValuePair city) {
		if (city == null) {
			// When no city is given, the header shows the failed-positioning text after 10
			// seconds.
			handler.sendEmptyMessageDelayed(MSG_REFRESH_HEADERVIEW, 10000);
		} else {
			tvCityPostioning.setText(city.getValue());
		}
	}

	@UiThread
	void initView(List<ItemCity> listData) {
		this.hideProgress();
		if (listData == null) {
			showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					getActivity().finish();
				}
			});
		} else {
			// Headers are added before setAdapter, so they come before the city rows and shift
			// every adapter position by the header count.
			listView.addHeaderView(headerView);
			if (headerViewAll != null) {
				listView.addHeaderView(headerViewAll);
			}
			adapter = new AdapterCityList(getActivity(), listData);
			// The letter index and sections come from the adapter and are used by
			// LetterListViewListener for jumping.
			alphaIndexer = adapter.getAlphaIndexer();
			sections = adapter.getSections();
			listView.setAdapter(adapter);
			letterListView.setVisibility(View.VISIBLE);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == MSG_REFRESH_LISTVIEW) {
				if (FragmentCityList.this.adapter != null) {
					List<ICityListHelper.PNCCity> listCity;
					String textCity = etSearchCity.getText().toString();
					// An empty query restores the full list, the headers and the letter bar.
					// Headers are only re-added when none are present, which prevents duplicates.
					if (TextUtils.isEmpty(textCity)) {
						listCity = AppDelegate.getInstance().getCityListHelper().list();
						tvNoResult.setVisibility(View.GONE);
						if (listView.getHeaderViewsCount() == 0) {
							listView.addHeaderView(headerView);
							if (headerViewAll != null) {
								listView.addHeaderView(headerViewAll);
							}
						}
						letterListView.setVisibility(View.VISIBLE);
					} else {
						listCity = searchCity(textCity);
						tvNoResult.setVisibility(listCity.size() > 0 ? View.GONE : View.VISIBLE);
						// During a search the headers are removed and the letter bar is hidden, so
						// list positions match adapter positions directly and the no-result label
						// shows for an empty match.
						if (listView.getHeaderViewsCount() > 0) {
							listView.removeHeaderView(headerView);
							if (headerViewAll != null) {
								listView.removeHeaderView(headerViewAll);
							}
						}
						letterListView.setVisibility(View.GONE);
					}
					// The helper's PNCCity records are converted back to ItemCity because the
					// adapter holds ItemCity. Its contents are replaced, and the list is scrolled
					// to the top.
					List<ItemCity> listData = new ArrayList<ItemCity>();
					for (ICityListHelper.PNCCity pnCity : listCity) {
						ItemCity itemCity = new ItemCity();
						itemCity.setId(pnCity.getCityId());
						itemCity.setValue(pnCity.getCityName());
						itemCity.setSortName(pnCity.getCitySortName());
						listData.add(itemCity);
					}
					adapter.clear();
					adapter.addAll(listData);
					adapter.notifyDataSetChanged();
					listView.setSelection(0);
				}
			} else if (message.what == MSG_REFRESH_HEADERVIEW) {
				tvCityPostioning.setText(R.string.str_gps_positioning_failed);
			}
			// Drops any queued duplicates of this message, which is what collapses bursts of
			// typing into one refresh.
			removeMessages(message.what);
		}
	};

	List<ICityListHelper.PNCCity> searchCity(String con) {
		Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m = null;
		m = p_str.matcher(con);
		List<ICityListHelper.PNCCity> listData;
		// The query goes to name search only when it is entirely Chinese. For example, "北京"
		// searches by name, while "bj" or "北j" (whose first match "北" differs from the whole)
		// search by sort characters.
		if (m.find() && m.group(0).equals(con)) {
			listData = AppDelegate.getInstance().getCityListHelper().listByCityName(con);
		} else {
			listData = AppDelegate.getInstance().getCityListHelper().listBySortChar(con);
		}

		return listData;
	}

	@ItemClick(R.id.listview)
	void listViewItemClick(int position) {
		// Header rows take the first positions. With two headers, a tap at position 2 selects
		// adapter item 0, and taps on the headers become negative and are ignored here because the
		// headers have their own listeners.
		int offset = listView.getHeaderViewsCount();
		if (offset > 0) {
			position -= offset;
		}
		if (position >= 0) {
			ItemCity mItem = adapter.getItem(position);
			int itemId = mItem.getId();
			String itemValue = mItem.getValue();
			goBackToPreActivityWithResult(itemId, itemValue);
		}
	}

	void goBackToPreActivityWithResult(int itemId, String itemValue) {
		// The result is written into this activity's own intent extras, with the id stored as a
		// string, and the bundle is handed to AppDelegate to pass back to the parent.
		Bundle b = getActivity().getIntent().getExtras();
		b.putString("extra_base_info_modify_value", String.valueOf(itemId));
		b.putString("extra_base_info_modify_display_value", itemValue);
		AppDelegate.getInstance().setReslutParentActivityWithBudle(getActivity(), b);
	}

	@Override
	public void onResume() {
		super.onResume();
		mLocationWrapper.startLocatingUsingGaode();
	}

	@Override
	public void onPause() {
		super.onPause();
		mLocationWrapper.destroyLocationManager();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Locating follows page visibility, just as it follows onResume and onPause.
		if (isVisibleToUser) {
			mLocationWrapper.startLocatingUsingGaode();
		} else {
			mLocationWrapper.destroyLocationManager();
		}

	}

	@Override
	public void onDestroy() {
		// Clears pending list refreshes, header updates and overlay hides so that none of them
		// touch views after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters that have no cities are ignored. The jump target adds the current header
			// count, because the index holds adapter positions.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				final int offset = listView.getHeaderViewsCount();
				listView.setSelection(position + offset);
				tvOverlay.setText(sections[position]);
				tvOverlay.setVisibility(View.VISIBLE);
				// Each new letter restarts the 1.5 second timer, so the overlay stays visible
				// while the finger keeps moving over the bar.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			tvOverlay.setVisibility(View.GONE);
		}
	}

}
