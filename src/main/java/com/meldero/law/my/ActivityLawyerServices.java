/*
 * Shows the signed-in user's lawyer services in a list and lets them add a service, open one's
 * details, edit it, or switch it between on the shelf (state 5) and off the shelf. loadData
 * fetches on a background thread, sorts by state and hands the list to initViews on the UI thread,
 * which builds a fresh adapter. A refresh broadcast or a successful state change empties
 * mListLawyerServices so that the next loadData fetches again. Clicks and long clicks store the
 * row index in mposition, which onActivityResult, the long-click menu and offShelf later use to
 * find the same row.
 */
package com.meldero.law.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomDialog;
import com.meldero.law.CGCustomDialogList;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.LogUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@EActivity(R.layout.activity_lawyer_services)
public class ActivityLawyerServices extends ActivityBase {

	@ViewById(R.id.listView_lawyer_services)
	CGCustomListViewEmpty lvLawyerServices;

	@ViewById(R.id.view_lawyer_services_top)
	View viewTop;

	/**
	 * Cached server list: when it is null or empty, loadData fetches again; otherwise it reuses
	 * the cached list and only sorts it again.
	 */
	private List<LawyerServices> mListLawyerServices;

	private AdapterLawyerServices mAdapterLawyerServices;
	private DisplayImageOptions imageLoaderOptions;

	/**
	 * Stays -1 until a row is clicked or long-clicked; later handlers read it as an adapter index.
	 */
	private int mposition = -1;

	/**
	 * Read once, when the activity object is built, so the account manager must already hold user
	 * info at that point.
	 */
	private int uid = AppDelegate.getInstance().getAccountManager()
			.getUserInfo().getUid();

	/**
	 * Filled from the launching intent and passed unchanged to the details screen.
	 */
	@Extra(value = "extra_is_look_lawyer_service_self_and_can_modify")
	boolean canModify = false;

	/**
	 * A refresh broadcast forces a fresh fetch while the activity is alive; onCreate registers
	 * this receiver and onDestroy removes it.
	 */
	private BroadcastReceiver onLawyerServiceModifyReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH")) {

				// An empty list is enough, because loadData refetches when the list is null or has
				// size 0.
				mListLawyerServices = new ArrayList<LawyerServices>();
				loadData();

			}
		}
	};

	@AfterViews
	void init() {

		setTitle(R.string.setting_my_service);
		setRightButtonText(R.string.btn_add);
		setRightButtonVisibility(true);

		// Hidden again by initViews once loadData reports back.
		showProgress();

		// Used only by updateListsSingleRow; memory and disk caching are on, and RGB_565 stores 2
		// bytes per pixel instead of ARGB_8888's 4.
		imageLoaderOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(0).showImageForEmptyUri(0)
				.showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		loadData();

	}

	/**
	 * On a background thread, a failed network check or a null fetch both end in initViews(null),
	 * which shows the error dialog that closes the screen.
	 */
	@Background
	void loadData() {
		ILawyerServiceManager manager = AppDelegate.getInstance()
				.getLawyerServiceManager();

		try {
			CGUtil.checkNetworkAvailable(getActivity());
			// After a refresh broadcast the list has size 0, so this branch calls the server even
			// though the field is not null.
			if (mListLawyerServices == null || mListLawyerServices.size() == 0) {

				mListLawyerServices = manager.listServices(uid,
						AppDelegate.getInstance().getAccountManager()
								.getSessionId());

			}
			if (mListLawyerServices == null) {
				initViews(null);
			} else {
				// Sorts by state, highest first, so services in state 5 come before those in state
				// 3.
				LawyerServicesComparator comparator=new LawyerServicesComparator();
				Collections.sort(mListLawyerServices, comparator);
				initViews(mListLawyerServices);
			}
		} catch (NoNetrworkException e) {
			initViews(null);
		}

	}

	/**
	 * Three outcomes: null shows the error dialog, an empty list shows the empty-list message, and
	 * anything else gets a new adapter.
	 */
	@UiThread
	void initViews(List<LawyerServices> listLawyerServices) {
		hideProgress();

		if (listLawyerServices == null) {
			showErrDialog();
		} else if (listLawyerServices.size() == 0) {

			// Without clearing, rows from an earlier load would stay on screen after a reload
			// comes back empty.
			if (mAdapterLawyerServices != null) {
				mAdapterLawyerServices.clear();
				mAdapterLawyerServices.notifyDataSetChanged();
			}

			viewTop.setVisibility(View.GONE);

			lvLawyerServices
					.setDrawableTop(R.drawable.img_list_view_is_empty);
			lvLawyerServices.setMessageOnEmptyData(R.string.str_is_empty,
					getString(R.string.str_service));
		} else {

			List<AdapterLawyerServices.ItemLawyerServices> listItemLawyerServices = new ArrayList<AdapterLawyerServices.ItemLawyerServices>();

			for (LawyerServices mLawyerServices : listLawyerServices) {

				listItemLawyerServices.add(new AdapterLawyerServices.ItemLawyerServices(
						mLawyerServices));
			}

			// A new adapter on each load means any saved mposition refers to the order of the
			// latest list.
			mAdapterLawyerServices = new AdapterLawyerServices(getActivity(),
					listItemLawyerServices);
			lvLawyerServices.setAdapter(mAdapterLawyerServices);
		}

	}

	private void showErrDialog() {
		hideProgress();
		// Confirming the dialog finishes the activity, so a load failure always leaves this
		// screen.
		showErrorDialog(R.string.msg_network_error_check_network,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});
	}

	@Override
	protected void rightBtnOnclick() {
		// true selects add mode; the edit path in showDialogViewToDoSomeThing sends false with a
		// service id.
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_lawyer_service_add_or_edit", true);
		// Unlike edit and details, this is not started for a result, so onActivityResult never
		// sees it.
		AppDelegate.getInstance().goToActivityWithBundle(this,
				"com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD", bundle);

	}

	@ItemClick(R.id.listView_lawyer_services)
	void listServicesClick(int position) {
		// Saved so onActivityResult can find this row again when the details screen returns.
		mposition = position;
		AdapterLawyerServices.ItemLawyerServices itemLawyerServices = (AdapterLawyerServices.ItemLawyerServices) lvLawyerServices
				.getAdapter().getItem(position);

		LawyerServices mLawyerServices = itemLawyerServices
				.getMlawyerServices();
		int serviceId = mLawyerServices.getId();

		Bundle bundle = new Bundle();
		bundle.putInt("extra_lawyer_service_details_service_id",
				serviceId);

		String talkerClientId;
		int selfRole = AppDelegate.getInstance().getSharedPreference()
				.getSelfRole();

		// Role 1 looks the talker id up from the user's own uid; any other role takes it from this
		// activity's launching intent.
		if (selfRole == 1) {
			talkerClientId = AppDelegate.getInstance().getRelationShipHelper()
					.getObjectId(uid);
		} else {
			talkerClientId = this.getActivity().getIntent()
					.getStringExtra("extra_talker_client_id");
		}

		bundle.putString("extra_talker_client_id", talkerClientId);

		bundle.putBoolean("extra_is_look_lawyer_service_self_and_can_modify", canModify);

		boolean sendServiceEnable = this.getActivity().getIntent()
				.getBooleanExtra("extra_send_service_enable", false);

		bundle.putBoolean("extra_send_service_enable",
				sendServiceEnable);

		Intent intent = new Intent(
				"com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS");
		intent.putExtras(bundle);

		// Request code 2 is shared with the edit screen, so both results update the row in the
		// same way.
		this.getActivity().startActivityForResult(intent, 2);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results for code 2 are handled; cancels and other codes leave the list as it is.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

			if (mAdapterLawyerServices == null) {

				LogUtils.d("activity", "adapterService == null");
			} else {
				AdapterLawyerServices.ItemLawyerServices itemLawyerServices = mAdapterLawyerServices
						.getItem(mposition);

				LawyerServices mLawyerServices = itemLawyerServices
						.getMlawyerServices();

				String name = data
						.getStringExtra("extra_lawyer_service_add_choise_name");
				// Falls back to -1 when the extra is absent, which the row would then show as
				// "-1".
				int price = data.getIntExtra(
						"extra_lawyer_service_edit_price", -1);
				String note = data
						.getStringExtra("extra_lawyer_service_edit_note");
				String url = data
						.getStringExtra("extra_lawyer_service_img_url");

				updateListsSingleRow(this.lvLawyerServices,
						mLawyerServices.getId(), name, note, url, price);
			}

		}

	}

	/**
	 * Changes only the row views currently on screen, matched by service id; the LawyerServices
	 * object in the adapter is not changed here.
	 */
	private void updateListsSingleRow(CGCustomListViewEmpty listView, long id,
			String name, String note, String url, int price) {

		if (listView != null) {
			// Adapter positions map to child indexes by subtracting the first visible position:
			// with rows 4 to 9 visible, a match at position 6 is child 2.
			int start = listView.getFirstVisiblePosition();
			int j = listView.getLastVisiblePosition();
			int i;
			for (i = start; i <= j; i++) {
				if (id == ((AdapterLawyerServices.ItemLawyerServices) listView.getItemAtPosition(i))
						.getMlawyerServices().getId()) {
					View view = listView.getChildAt(i - start);
					AdapterLawyerServices.ViewHolder holder = (AdapterLawyerServices.ViewHolder) view.getTag();

					// Clearing first keeps the previous bitmap from showing while a new URL loads.
					holder.imageView.setImageBitmap(null);
					if (!TextUtils.isEmpty(url)) {
						ImageLoader.getInstance().displayImage(
								url,
								holder.imageView,
								imageLoaderOptions);
					} else {
						// With no URL, the default service icon is shown.
						holder.imageView
								.setImageResource(R.drawable.icon_lawyer_service_custom);
					}

					holder.serviceName.setText(name);
					holder.servicePrice.setText(price + "");
				}
			}

		}
	}

	/**
	 * The menu depends on the service's state: state 5 uses the on-the-shelf menu array, any other
	 * state the off-the-shelf one.
	 */
	@ItemLongClick(R.id.listView_lawyer_services)
	void listServicesLongClick(int position) {
		mposition = position;
		AdapterLawyerServices.ItemLawyerServices itemLawyerServices = (AdapterLawyerServices.ItemLawyerServices) lvLawyerServices
				.getAdapter().getItem(position);

		LawyerServices mLawyerServices = itemLawyerServices
				.getMlawyerServices();

		String[] array;
		// state 5: service is on the shelf
		if (mLawyerServices.getState() == 5) {
			array = getResources().getStringArray(
					R.array.service_item_long_click_state_is_on);
		} else {
			array = getResources().getStringArray(
					R.array.service_item_long_click_state_is_off);
		}

		new CGCustomDialogList.Builder(getActivity())
				.setMenus(array)
				.setTitle(R.string.dialog_notice)
				.setCancelable(true)
				.setOnDialogItemClickListener(
						new CGCustomDialogList.Builder.OnDialogItemClickListener() {
							@Override
							public void onDialogItemClick(
									CGCustomDialogList dialog, int posi,
									String title) {
								LogUtils.d("Activity", "mposition:"
										+ mposition);
								// The chosen menu index decides the action; the service itself is
								// found again through mposition.
								showDialogViewToDoSomeThing(posi);
							}
						}).create().show();
	}

	private void showDialogViewToDoSomeThing(int posi) {
		AdapterLawyerServices.ItemLawyerServices itemLawyerServices = mAdapterLawyerServices
				.getItem(mposition);

		LawyerServices mLawyerServices = itemLawyerServices
				.getMlawyerServices();

		// Index 0 opens the editor; any other index asks to toggle the shelf state.
		if (posi == 0) {

			Bundle bundle = new Bundle();
			bundle.putInt("extra_lawyer_service_id",
					mLawyerServices.getId());
			bundle.putBoolean("extra_lawyer_service_add_or_edit",
					false);
			Intent intent = new Intent(
					"com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD");
			intent.putExtras(bundle);
			// Started with request code 2, so an OK result patches the row exactly as a return
			// from the details screen does.
			this.getActivity().startActivityForResult(intent, 2);

		} else {
			String msgText ;
			String btnSureText;
			// The wording follows the current state: a service in state 5 is offered removal from
			// the shelf, any other is offered placement.
			if (mLawyerServices.getState() == 5) {
				msgText = getString(R.string.str_lawyer_service_off_the_shelf);
				btnSureText = getString(R.string.btn_off_the_shelf);
			} else {
				msgText = getString(R.string.str_lawyer_service_on_the_shelf);
				btnSureText = getString(R.string.btn_on_the_shelf);
			}

			new CGCustomDialog.Builder(this.getActivity())
					.setTitle(R.string.dialog_notice)
					.setMessage(msgText)
					.setPositiveButton(btnSureText,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Used for both directions; updateServiceState works out the
									// new state from the current one.
									offShelf(mposition);
									dialog.dismiss();
								}
							})
					.setNegativeButton(R.string.btn_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		}
	}

	private void offShelf(int position) {
		AdapterLawyerServices.ItemLawyerServices itemLawyerServices = (AdapterLawyerServices.ItemLawyerServices) lvLawyerServices
				.getAdapter().getItem(position);

		LawyerServices mLawyerServices = itemLawyerServices
				.getMlawyerServices();

		// Progress stays up until onUpdateLawyerServiceState hides it or a reload finishes.
		showProgress();
		updateServiceState(mLawyerServices);
	}

	/**
	 * Runs on a background thread; the result code goes to onUpdateLawyerServiceState whatever it
	 * is, so progress is always dealt with.
	 */
	@Background
	void updateServiceState(LawyerServices mLawyerServices) {
		String sessionId = AppDelegate.getInstance().getAccountManager()
				.getSessionId();

		// toggle between on the shelf (5) and off the shelf (3)
		int state = mLawyerServices.getState();
		if (state == 5) {
			state = 3;
		} else {
			state = 5;
		}

		// The in-memory object takes the new state only when the request succeeds.
		ILawyerServiceManager manager = AppDelegate.getInstance()
				.getLawyerServiceManager();
		int result = manager.updateServiceState(mLawyerServices.getId(),
				state, sessionId);
		// Example: a service in state 3 asks for 5, and only a 200 reply changes the local object
		// to 5.
		if (result == 200) {
			mLawyerServices.setState(state);
		}

		onUpdateLawyerServiceState(result, mLawyerServices);
	}

	@UiThread
	void onUpdateLawyerServiceState(int result, LawyerServices mLawyerServices) {

		// -1 shows a network-error dialog; 200 reloads, and initViews hides progress when the
		// reload ends; any other code only hides progress, with no message.
		switch (result) {
		case -1:
			hideProgress();
			showCustomDialoOneButtonClose(R.string.msg_network_error_check_network);
			break;
		case 200:
			// The emptied cache makes loadData fetch again, so the list order follows the new
			// state.
			mListLawyerServices = new ArrayList<LawyerServices>();
			loadData();
			break;
		default:
			hideProgress();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH");
		// Registered here and unregistered in onDestroy, so broadcasts reach the list only while
		// the activity exists.
		registerReceiver(onLawyerServiceModifyReceiver, filter);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(onLawyerServiceModifyReceiver);
	}

	/**
	 * Sorts by state, highest first: comparing 5 with 3 returns -1, so the state-5 service comes
	 * first. Equal states return 0, and because Collections.sort is stable those keep the order
	 * the server sent.
	 */
	class LawyerServicesComparator implements Comparator<LawyerServices> {
		public int compare(LawyerServices serviceInfo1,
				LawyerServices serviceInfo2) {
			int state1 = serviceInfo1.getState();
			int state2 = serviceInfo2.getState();
			return (state1 > state2 ? -1 : (state1 < state2 ? 1 : 0));

		}
	}

}
