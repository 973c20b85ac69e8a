/*
 * Lists a lawyer's services for the uid given in the launching intent, or later through
 * freshViews. init reads the intent extras and chooses the title and the add button from the
 * user's role, then starts loadData. loadData fetches the list on a background thread, sorts it by
 * descending state, and hands it to initViews on the UI thread. initViews builds a new adapter or
 * shows an empty-state message. Tapping an item opens the service details screen for a result. A
 * result of 10000 is passed up and the host activity closes.
 */
package com.meldero.law.relationship;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.my.AdapterLawyerServiceJustRead;
import com.meldero.law.my.AdapterLawyerServices;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 展示律师服务界面
 * */
@EFragment(R.layout.fragment_lawyer_serivces)
public class FragmentLawyerServices extends FragmentBase {

	@ViewById(R.id.listView_lawyer_services)
	CGCustomListViewEmpty lvLawyerServices;
	@ViewById(R.id.view_lawyer_services_top)
	View viewTop;
	/**
	 * True when init found self role 2; freshViews sets it to false. It picks the empty-state
	 * message, and when it is true without canModify, services in state 3 are hidden.
	 */
	boolean isViewPersonaInfo = true;

	private AdapterLawyerServiceJustRead mAdapterLawyerServices;
	/**
	 * Caches the fetched list; null means it has not been fetched for the current uid.
	 */
	private List<LawyerServices> mListLawyerServices;
	private boolean canModify = false;
	/**
	 * -1 means no uid was passed. In that case init loads nothing, and the list stays unfilled
	 * until freshViews supplies a uid.
	 */
	int uid = -1;

	@AfterViews
	void init() {
		uid = getActivity().getIntent().getIntExtra("extra_uid", -1);
		canModify = getActivity().getIntent().getBooleanExtra(
				"extra_is_look_lawyer_service_self_and_can_modify", false);
		if (uid != -1) // 如果其他界面传过来的这个字段不是-1
		{
			int role = AppDelegate.getInstance().getSharedPreference()
					.getSelfRole();
			// Role 2 gets the own-services title. Any other role gets the lawyer name from the
			// intent in its title, and isViewPersonaInfo becomes false.
			if (role == 2) {
				setTitle(R.string.setting_my_service);
				isViewPersonaInfo = true;
			} else {
				String name = getActivity().getIntent().getStringExtra(
						"extra_quickly_service_lawyer_name");
				setTitle(getString(R.string.str_service_of_which_lawyer, name));
				isViewPersonaInfo = false;
			}
			// The add button appears only when the intent allows changes and the role is 2. For
			// example, role 1 with canModify true still gets no button.
			if (canModify && isViewPersonaInfo) {
				setRightButtonText(R.string.btn_add);
			}

			setRightButtonVisibility(canModify && isViewPersonaInfo);
			showProgress();
			loadData();
		}
	}

	/**
	 * Clearing the cached list makes loadData fetch afresh for the new uid. Setting the view mode
	 * to false means services in state 3 are listed and the other empty message is used.
	 */
	public void freshViews(int uid) {
		isViewPersonaInfo = false;
		this.uid = uid;
		mListLawyerServices = null;
		loadData();
	}

	/**
	 * Any exception, including the one from the network check, leads to showErrDialog, whose
	 * button finishes the activity.
	 */
	@Background
	void loadData() {
		ILawyerServiceManager manager = AppDelegate.getInstance()
				.getLawyerServiceManager();

		try {
			CGUtil.checkNetworkAvailable(getActivity());
			// The list is fetched only once per uid. Later loadData calls re-sort and redisplay it,
			// while freshViews clears it so the new lawyer's list is fetched.
			if (mListLawyerServices == null) {
				mListLawyerServices = manager
						.listServices(
								uid,
								AppDelegate.getInstance().getAccountManager()
										.getSessionId());
			}

			// A null result from the manager shows a dialog with no finish-on-click listener,
			// unlike the exception path.
			if (mListLawyerServices == null) {
				showErrorDialog(R.string.msg_network_error_check_network);
			} else {
				LawyerServicesComparator comparator = new LawyerServicesComparator();
				// Sorts the cached list in place, so later calls reuse it already in state order.
				Collections.sort(mListLawyerServices, comparator);
				initViews(mListLawyerServices);
			}
		} catch (Exception e) {
			showErrDialog();
		}
	}

	private void showErrDialog() {
		hideProgress();
		showErrorDialog(R.string.msg_network_error_check_network,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
						dialog.dismiss();
					}
				});
	}

	@UiThread
	void initViews(List<LawyerServices> listLawyerServices) {
		// Both branches hide the progress indicator first. For a null or empty list, the old
		// adapter is emptied instead of replaced, and the top view is hidden.
		hideProgress();
		if (listLawyerServices == null || listLawyerServices.size() == 0) {
			if (mAdapterLawyerServices != null) {
				mAdapterLawyerServices.clear();
				mAdapterLawyerServices.notifyDataSetChanged();
			}
			viewTop.setVisibility(View.GONE);
			lvLawyerServices
					.setDrawableTop(R.drawable.img_list_view_is_empty);
			if (isViewPersonaInfo) {
				lvLawyerServices.setMessageOnEmptyData(
						R.string.str_is_empty, getString(R.string.str_service));
			} else {
				lvLawyerServices.setMessageOnEmptyData(
						R.string.str_empty_user_read_lawyer_service, null);
			}
		} else {
			List<AdapterLawyerServices.ItemLawyerServices> listItemLawyerServices = new ArrayList<AdapterLawyerServices.ItemLawyerServices>();
			for (LawyerServices mLawyerServices : listLawyerServices) {
				// Skips state-3 services in own-services mode when changes are not allowed. For
				// example, role 2 opened with canModify false skips them, while canModify true
				// shows them all. If every item is skipped, the new adapter is simply empty.
				if (!canModify && isViewPersonaInfo
						&& mLawyerServices.getState() == 3) {
					continue;
				}
				listItemLawyerServices.add(new AdapterLawyerServices.ItemLawyerServices(
						mLawyerServices));
			}
			mAdapterLawyerServices = new AdapterLawyerServiceJustRead(
					getActivity(), listItemLawyerServices);
			lvLawyerServices.setAdapter(mAdapterLawyerServices);
		}
	}

	@ItemClick(R.id.listView_lawyer_services)
	void listServicesClick(int position) {
		// The item is taken from the list's adapter by position, so the adapter must hold
		// ItemLawyerServices objects. The talker id depends on role: role 1 looks it up from uid,
		// and other roles pass on the launching intent's extra.
		AdapterLawyerServices.ItemLawyerServices mItemLawyerServices = (AdapterLawyerServices.ItemLawyerServices) lvLawyerServices
				.getAdapter().getItem(position);
		LawyerServices services = mItemLawyerServices.getMlawyerServices();
		int serviceId = services.getId();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_lawyer_service_details_service_id", serviceId);
		String talkerClientId;
		if (AppDelegate.getInstance().getSharedPreference().getSelfRole() == 1) {
			talkerClientId = AppDelegate.getInstance()
					.getRelationShipHelper().getObjectId(uid);
		} else {
			talkerClientId = getActivity().getIntent().getStringExtra(
					"extra_talker_client_id");
		}
		bundle.putString("extra_talker_client_id", talkerClientId);
		bundle.putBoolean("extra_is_look_lawyer_service_self_and_can_modify",
				canModify);
		boolean sendServiceEnable = getActivity().getIntent()
				.getBooleanExtra("extra_send_service_enable", false);
		bundle.putBoolean("extra_send_service_enable", sendServiceEnable);
		Intent intent = new Intent(
				"com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS");
		intent.putExtras(bundle);
		// Request code 1 is the code that onActivityResult below matches.
		getActivity().startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result 10000 from request 1 matters: it becomes this activity's result and the
		// activity closes. Other results are ignored.
		if (requestCode == 1 && resultCode == 10000) {
			// 刷新返回值，当前界面返回值也设置为刷新
			getActivity().setResult(resultCode);
			getActivity().finish();
		}
	}

	/**
	 * Orders by state, highest first. For example, states 1, 3, 2 sort to 3, 2, 1. Equal states
	 * keep their order because Collections.sort is stable.
	 */
	class LawyerServicesComparator implements Comparator<LawyerServices> {
		public int compare(LawyerServices serviceInfo1,
				LawyerServices serviceInfo2) {
			int state1 = serviceInfo1.getState();
			int state2 = serviceInfo2.getState();
			if (state1 > state2) {
				return -1;
			} else if (state1 < state2) {
				return 1;
			}
			return 0;
		}
	}

}
