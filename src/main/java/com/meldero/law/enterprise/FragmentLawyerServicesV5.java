/*
 * Shows a list of a lawyer's services split into personal and enterprise tabs. init picks the mode
 * from the stored role. In role 2 it shows the user's own services and first validates enterprise
 * authorization in the background; success shows the tab bar and failure hides it. In other roles
 * the uid comes from the arguments and the tab bar stays visible. loadData fetches the list for
 * the selected tab on a background thread. It then either fills the list through initViews, or
 * shows a status panel through onLoadDataError for codes 40007 to 40009. Tab taps set
 * isShowPersonalList and trigger a reload through mHandler after a 500 ms delay.
 */
package com.meldero.law.enterprise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.AdapterLawyerServiceJustRead;
import com.meldero.law.services.AdapterLawyerServices;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("deprecation")
@EFragment(R.layout.fragment_lawyer_serivces_v5)
public class FragmentLawyerServicesV5 extends FragmentBase {
    /**
     * Request code for the enterprise-info fill screen; onActivityResult finishes the host
     * activity when that screen returns RESULT_OK.
     */
    private final static int REQUEST_CODE = 123;
    @ViewById(R.id.bottom_tab_bar2_lawyer_service_v5)
    ButtonTabBar2 mTabBar;
    @ViewById(R.id.view_lawyer_services_top_v5)
    View viewTop;

    /**
     * True in the role 2 mode showing the user's own services: initViews then drops items in state
     * 3, and showEmptyView uses the lawyer-side wording.
     */
    boolean isViewPersonaInfo = true;

    /**
     * Arguments read in init; later read without null checks for the uid, the talker client id and
     * the send-service flag, so they must be set in those paths.
     */
    Bundle selfFragmentArgs;

    @ViewById(R.id.listView_lawyer_services_v5)
    CGCustomListViewEmpty lvLawyerServices;
    @ViewById(R.id.layout_enterprise_service_empty_by_user)
    RelativeLayout rLayout;
    @ViewById(R.id.textView_result)
    TextView tvResult;
    @ViewById(R.id.btn_right_now)
    Button btnRightNow;
    @ViewById(R.id.textView_note)
    TextView tvNote;

    private AdapterLawyerServiceJustRead mAdapterLawyerServices;
    /**
     * True for tab index 0 (personal) and false for index 1 (enterprise); loadData uses it to pick
     * the manager, and showEmptyView uses it to pick the message.
     */
    private boolean isShowPersonalList = true;
    /**
     * Backing list handed to the adapter when it is created; it is refilled in place so that
     * notifyDataSetChanged shows new contents without a new adapter.
     */
    private List<AdapterLawyerServices.ItemLawyerServices> listItemLawyerServices = new ArrayList<AdapterLawyerServices.ItemLawyerServices>();

    /**
     * Stays -1 in the non-role-2 path when the arguments lack extra_uid; it is passed to the
     * server as is.
     */
    int uid = -1;
    @AfterViews
    void init() {
        selfFragmentArgs = getArguments();

        mTabBar.setTexts(getResources().getStringArray(R.array.lawyer_service_tab_title));
        mTabBar.setOnTabChangedListener(tabChangedListener);

        // Hidden again by initViews or onLoadDataError when the load completes.
        showProgress();
        if(AppDelegate.getInstance().getSharedPreference().getSelfRole() == 2) {
            setTitle(R.string.setting_my_service);
            uid = getAppDelegate().getAccountManager().getUserInfo().getUid();
            isViewPersonaInfo = true;
            // false routes through validateLawyerAuth first, and only a successful validation
            // leaves the tab bar visible.
            loadDataBefore(false);
        } else {
            uid = selfFragmentArgs.getInt("extra_uid", -1);

            String name =  getArguments().getString("extra_quickly_service_lawyer_name");
            setTitle(getString(R.string.str_service_of_which_lawyer, name));

            isViewPersonaInfo = false;
            mTabBar.setVisibility(View.VISIBLE);
            // true skips validation, so these viewers always see both tabs.
            loadDataBefore(true);
        }
    }

    @Background
    void loadDataBefore(boolean isUser) {
        // Obtained up front but used only when isUser is false.
        IEnterpriseManager managerEnter = AppDelegate.getInstance().getEnterpriseManager();
        if(isUser) {
            loadData();
        } else {
            try {
                CGUtil.checkNetworkAvailable(getActivity());
                // Any exception counts as failure, including a missing network, and hides the tab
                // bar; loading still continues in both cases.
                managerEnter.validateLawyerAuth(uid, AppDelegate.getInstance().getAccountManager().getSessionId());
                onLoadDataBefore(true);
            } catch (Exception e) {
                onLoadDataBefore(false);
            }
        }
    }

    @UiThread
    void onLoadDataBefore(boolean isShowTab) {
        mTabBar.setVisibility(isShowTab?View.VISIBLE:View.GONE);
        loadData();
    }

    @Background
    void loadData() {
        try {
            // Snapshot of the tab taken before the network call. Example: a personal load starts,
            // the user switches to enterprise, and the personal result arrives with showPersonal
            // true while the flag is now false, so it is dropped and the delayed enterprise reload
            // renders instead.
            final boolean showPersonal = isShowPersonalList;
            CGUtil.checkNetworkAvailable(getActivity());
            List<LawyerServices> mListLawyerServices;
            if (showPersonal) {
                ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
                mListLawyerServices = manager.listServices(uid, AppDelegate.getInstance().getAccountManager().getSessionId());
            } else {
                IEnterpriseManager managerEnter = AppDelegate.getInstance().getEnterpriseManager();
                mListLawyerServices = managerEnter.listLawyerCompanyService(uid, AppDelegate.getInstance().getAccountManager().getSessionId());
            }
            // A null list is treated as a network failure; confirming the dialog finishes the host
            // activity.
            if(mListLawyerServices == null) {
                showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    });
            } else if (showPersonal == isShowPersonalList) {
                initViews(mListLawyerServices);
            }
        } catch (Exception e) {
            if(e instanceof CommonException) {
                CommonException mCommonException = (CommonException)e;
                int code = mCommonException.getCode();
                // These three codes replace the list with an in-page status panel. Any other code,
                // and any exception that is not a CommonException, goes to onHandleException with
                // a callback that finishes the host activity.
                switch (code) {
                case 40007:
                case 40008:
                case 40009:
                    onLoadDataError(code);
                    break;
                default:
                    onHandleException(e, new IHttpExceptionCallback() {
                            @Override
                            public void onHttpExceptionCallback() {
                                getActivity().finish();
                            }
                        });
                    break;
                }
            } else {
                onHandleException(e, new IHttpExceptionCallback() {
                        @Override
                        public void onHttpExceptionCallback() {
                            getActivity().finish();
                        }
                    });
            }
        }
    }

    /**
     * Hides both the list and its empty view and shows rLayout. Each handled code sets the result
     * text, the button label and the button action.
     */
    @UiThread
    void onLoadDataError(int code) {
        hideProgress();
        rLayout.setVisibility(View.VISIBLE);
        lvLawyerServices.getEmptyView().setVisibility(View.GONE);
        lvLawyerServices.setVisibility(View.GONE);
        switch (code) {
        case 40007:
            tvResult.setText(R.string.str_enterprise_info_not_auth);
            btnRightNow.setText(R.string.btn_right_now_apply);
            btnRightNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the fill screen through an implicit action with extra_view_action 1,
                    // and passes REQUEST_CODE so that a RESULT_OK there closes this screen.
                    Intent intent = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
                    intent.putExtra("extra_view_action", 1);
                    getActivity().startActivityForResult(intent,REQUEST_CODE);
                }
            });
            break;
        case 40008:
            tvResult.setText(R.string.str_enterprise_info_authing);
            btnRightNow.setText(R.string.btn_right_now_check);
            btnRightNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Bundle args = new Bundle();
                        // Passes the same pending code on, so the check-state screen is opened in
                        // the pending state.
                        args.putInt("extra_check_state", 40008);
                        getAppDelegate().viewActivity(getActivity(),
                            FragmentEnterpriseInfoCheckState_.class,
                            getString(R.string.title_enterprise_info_check),
                            args);
                    }
                });
            break;
        case 40009:
            tvResult.setText(R.string.err_enterprise_info_auth_failed);
            btnRightNow.setText(R.string.btn_refill_enterprise_info);
            btnRightNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The failed case reuses the 40007 action and only changes the texts shown.
                    Intent intent = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
                    intent.putExtra("extra_view_action", 1);
                    getActivity().startActivityForResult(intent,REQUEST_CODE);
                }
            });
            break;
        }
    }

    /**
     * Main-thread reload used to debounce tab changes. Removing the other messages with the same
     * what drops any reload still queued. Example: two taps within 500 ms queue two messages; the
     * first to fire loads the current tab and cancels the second.
     */
    private Handler mHandler = new Handler() {
            @SuppressLint("HandlerLeak")
			@Override
            public void handleMessage(Message msg) {
                showProgress();
                loadData();
                removeMessages(msg.what);
            }
        };


    /**
     * Hides the status panel and shows the list. The empty view is shown both when the server
     * returns nothing and when filtering removes every item.
     */
    @UiThread
    void initViews(List<LawyerServices> listLawyerServices) {
        hideProgress();
        rLayout.setVisibility(View.GONE);
        lvLawyerServices.setVisibility(View.VISIBLE);
        if(listLawyerServices.size() == 0) {
            showEmptyView();
        } else {
            lvLawyerServices.getEmptyView().setVisibility(View.GONE);
            if(listItemLawyerServices.size() != 0) {
                listItemLawyerServices.clear();
            }
            for(LawyerServices mLawyerServices : listLawyerServices) {
                // Only the own-services mode hides services in state 3; other viewers see every
                // state.
                if(isViewPersonaInfo) {
                    if(mLawyerServices.getState() == 3) {
                        continue;
                    }
                }
                listItemLawyerServices.add(new AdapterLawyerServices.ItemLawyerServices(mLawyerServices));
            }
            // Example: the server returns two services, both in state 3, in own mode; nothing is
            // added and the empty message appears.
            if(listItemLawyerServices.size() == 0) {
                showEmptyView();
            } else {
                // The adapter is created once over listItemLawyerServices; later loads refill that
                // list and only notify.
                if(mAdapterLawyerServices == null) {
                    mAdapterLawyerServices = new AdapterLawyerServiceJustRead(getActivity(), listItemLawyerServices);
                    lvLawyerServices.setAdapter(mAdapterLawyerServices);
                } else {
                    mAdapterLawyerServices.notifyDataSetChanged();
                }
                viewTop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears any existing adapter contents and hides the top view. The message then depends on the
     * viewer mode and the tab, giving four combinations that share two string formats.
     */
    private void showEmptyView() {
        if(mAdapterLawyerServices != null) {
            mAdapterLawyerServices.clear();
            mAdapterLawyerServices.notifyDataSetChanged();
        }
        viewTop.setVisibility(View.GONE);
        lvLawyerServices.setDrawableTop(R.drawable.icon_no_evaluation);
        if(isViewPersonaInfo) {
            if(isShowPersonalList)
                lvLawyerServices.setMessageOnEmptyData(
                    R.string.str_is_empty_quickly_lawyer_service_by_lawyer_s,
                    getString(R.string.str_personal_service));
            else
                lvLawyerServices.setMessageOnEmptyData(
                    R.string.str_is_empty_quickly_lawyer_service_by_lawyer_s,
                    getString(R.string.str_enterprise_service));
        } else {
            if(isShowPersonalList)
                lvLawyerServices.setMessageOnEmptyData(
                    R.string.str_empty_user_read_lawyer_service_s,
                    getString(R.string.str_personal_service));
            else
                lvLawyerServices.setMessageOnEmptyData(
                    R.string.str_empty_user_read_lawyer_service_s,
                    getString(R.string.str_enterprise_service));
        }
        lvLawyerServices.getEmptyView().setVisibility(View.VISIBLE);
    }

    @ItemClick(R.id.listView_lawyer_services_v5)
    void listServicesClick(int position) {
        Bundle bundle = new Bundle();
        AdapterLawyerServices.ItemLawyerServices itemLawyerServices = (AdapterLawyerServices.ItemLawyerServices)lvLawyerServices.getAdapter().getItem(position);
        LawyerServices services = itemLawyerServices.getMlawyerServices();
        int serviceId = services.getId();
        bundle.putInt("extra_lawyer_service_details_service_id", serviceId);
        String talkerClientId;
        if(AppDelegate.getInstance().getSharedPreference().getSelfRole()==1) {
            talkerClientId = AppDelegate.getInstance().getRelationshipHelper().getObjectId(uid);
        } else {
            talkerClientId = selfFragmentArgs.getString("extra_talker_client_id");
        }
        bundle.putString("extra_talker_client_id",
            talkerClientId);
        bundle.putInt("extra_lawyer_service_v5_promotion_type",
            services.getPromotionType());
        // Defaults to false when the arguments do not carry the flag.
        bundle.putBoolean("extra_send_service_enable", this.selfFragmentArgs.getBoolean("extra_send_service_enable", false));
        Intent intent = new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS_FROM_IMSERVICE_VIEW");
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if (resultCode == 10000) {
                getActivity().finish();
            }
            break;
        case REQUEST_CODE:
            if(resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    ButtonTabBar2.OnTabChangedListener tabChangedListener = new ButtonTabBar2.OnTabChangedListener() {
            @Override
            public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {
            }
			
            @Override
            public void onTabSelected(int selectedIndex, Button selectedTab) {
                showProgress();
                switch (selectedIndex) {
                case 0:
                    isShowPersonalList = true;
                    break;
                case 1:
                    isShowPersonalList = false;
                    break;
                default:
                    break;
                }
                onTabChanged();
            }
        };

    private void onTabChanged() {
        // What value 100 must match removeMessages in onDestroyView; delaying lets rapid taps
        // collapse into one load.
        mHandler.sendEmptyMessageDelayed(100, 500);
    }

    @Override
    public void onDestroyView() {
        // Drops a pending reload so loadData is not started after the views are destroyed.
        mHandler.removeMessages(100);
        super.onDestroyView();
    }


    /**
     * This Comparator sort the LawyerServicesI by state
     *
     */
	class LawyerServicesComparator implements Comparator<LawyerServices> {
		@Override
		public int compare(LawyerServices ServiceInfo1, LawyerServices ServiceInfo2) {
			// A state of 0 is ranked as 5, and higher states sort first. Example: states 0, 2 and
			// 4 become keys 5, 2 and 4, giving the order 0, 4, 2.
			int state1 = ServiceInfo1.getState()!=0? ServiceInfo1.getState() :5;
			int state2 = ServiceInfo2.getState()!=0? ServiceInfo2.getState() :5;

			if (state1 > state2)
				return -1;
			else if (state1 < state2)
				return 1;
			return 0;
		}
	}
}
