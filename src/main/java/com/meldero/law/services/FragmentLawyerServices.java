/*
 * Shows a lawyer's services for the user id that the host activity's intent carries. init reads
 * the intent extras, sets the title and the add button, then calls loadData. loadData fetches the
 * list off the UI thread, sorts it by state and hands it to initViews, which fills the list or
 * shows an empty message. Tapping a row opens the service-details screen with request code 1, and
 * a result of 10000 closes the host activity. The fields uid, canModify and isViewPersonaInfo are
 * read at every step and decide the title, the row filter and the empty message.
 */
package com.meldero.law.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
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

@EFragment(R.layout.fragment_lawyer_serivces)
public class FragmentLawyerServices extends FragmentBase{

    @ViewById(R.id.view_lawyer_services_top)
    View viewTop;
    @ViewById(R.id.listView_lawyer_services)
    CGCustomListViewEmpty lvLawyerServices;

    /**
     * True when the viewer is looking at their own services (role 2 in init), and freshViews sets
     * it to false. Together with canModify it picks the empty message, whether state-3 rows are
     * hidden and whether the add button shows.
     */
    boolean isViewPersonaInfo = true;

    private AdapterLawyerServiceJustRead mAdapterLawyerServices;

    private boolean canModify = false;

    /**
     * -1 means no user id came in the intent, and init then skips loading entirely.
     */
    int uid = -1;

    @AfterViews
    void init() {
        uid = getActivity().getIntent().getIntExtra("extra_uid", -1);
        canModify = getActivity().getIntent().getBooleanExtra("extra_is_look_lawyer_service_self_and_can_modify", false);
        if (uid != -1){
            // Role 2 treats the list as the viewer's own. Any other role puts the lawyer name from
            // the intent into the title.
            if (AppDelegate.getInstance().getSharedPreference().getSelfRole() == 2){
                setTitle(R.string.setting_my_service);
                isViewPersonaInfo = true;
            }else{
                String name = getActivity().getIntent().getStringExtra("extra_quickly_service_lawyer_name");
                setTitle(getString(R.string.str_service_of_which_lawyer, name));
                isViewPersonaInfo = false;
            }

            if (canModify && isViewPersonaInfo){
                setRightButtonText(R.string.btn_add);
            }
            // The expression equals canModify && isViewPersonaInfo, so the add button is visible
            // only when both hold, which matches the text set just above.
            setRightButtonVisibility(!canModify || !isViewPersonaInfo ? false : true);

            // initViews hides this progress whether or not the list turns out empty.
            showProgress();
            loadData();
        }
    }

    /**
     * Switches to another lawyer's services and reloads. Unlike init, it sets no title and shows
     * no progress.
     */
    public void freshViews(int uid){
        isViewPersonaInfo = false;
        this.uid = uid;
        loadData();
    }

    @Background
    void loadData() {
        ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
        try {
            CGUtil.checkNetworkAvailable(getActivity());
            // Runs on a background thread. The network check and the fetch can throw, and any
            // exception goes to onHandleException, whose callback finishes the host activity.
            List<LawyerServices> mListLawyerServices = manager.listServices(uid, AppDelegate.getInstance().getAccountManager().getSessionId());

            // A null list is treated as a network failure, and confirming the dialog closes the
            // host activity.
            if (mListLawyerServices == null) {
                showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        FragmentLawyerServices.this.getActivity().finish();
                        dialog.dismiss();
                    }
                });
            } else {
                LawyerServicesComparator comparator = new LawyerServicesComparator();
                // Highest state comes first, e.g. states 3, 5, 1 become 5, 3, 1.
                Collections.sort(mListLawyerServices, comparator);

                boolean isAllDownState = false;
                for (LawyerServices service : mListLawyerServices){
                    // The flag turns true as soon as any one service has state 5.
                    if (service.getState() == 5){
                        isAllDownState = true;
                    }
                }
                //列表中没有状态为5的服务时,视为服务为空
                if (!isAllDownState){
                    mListLawyerServices = new ArrayList<>();
                }
                initViews(mListLawyerServices);
            }
        } catch (Exception e) {
            onHandleException(e, new IHttpExceptionCallback() {

                @Override
                public void onHttpExceptionCallback() {
                    FragmentLawyerServices.this.getActivity().finish();
                }
            });
        }
    }

    @UiThread
    void initViews(List<LawyerServices> listLawyerServices) {
        hideProgress();
        // Empty covers both a fetch that returned no services and a list discarded for having no
        // state-5 entry.
        if (listLawyerServices.size() == 0){
            // The old adapter is cleared so that a reload which finds nothing stops showing the
            // previous rows.
            if (mAdapterLawyerServices != null){
                mAdapterLawyerServices.clear();
                mAdapterLawyerServices.notifyDataSetChanged();
            }
            viewTop.setVisibility(View.GONE);
            lvLawyerServices.setDrawableTop(R.drawable.img_list_view_is_empty);
            if (isViewPersonaInfo){
                lvLawyerServices.setMessageOnEmptyData(R.string.str_is_empty_quickly_lawyer_service_by_lawyer, null);
            }else {
                lvLawyerServices.setMessageOnEmptyData(R.string.str_empty_user_read_lawyer_service, null);
            }
        }else{
            List<AdapterLawyerServices.ItemLawyerServices> listItemLawyerServices = new ArrayList<>();
            for (LawyerServices mLawyerServices : listLawyerServices) {
                // Viewers of their own list without modify rights do not see state-3 services. In
                // every other mode all rows are kept.
                if (!canModify && isViewPersonaInfo && mLawyerServices.getState() == 3) continue;
                listItemLawyerServices.add(new AdapterLawyerServices.ItemLawyerServices(mLawyerServices));
            }
            mAdapterLawyerServices = new AdapterLawyerServiceJustRead(getActivity(),
                    listItemLawyerServices);
            lvLawyerServices.setAdapter(mAdapterLawyerServices);
        }
    }

    @ItemClick(R.id.listView_lawyer_services)
    void listServicesClick(int position) {
        // Items come from the list's current adapter, which initViews fills with
        // ItemLawyerServices.
        AdapterLawyerServices.ItemLawyerServices itemLawyerServices = (AdapterLawyerServices.ItemLawyerServices) lvLawyerServices.getAdapter().getItem(position);
        LawyerServices services = itemLawyerServices.getMlawyerServices();
        int serviceId = services.getId();

        Bundle bundle = new Bundle();
        bundle.putInt("extra_lawyer_service_details_service_id", serviceId);
        String talkerClientId;
        // Role 1 looks up the chat id from the relationship helper by uid. Other roles reuse the
        // id from the intent, which is null when that extra is absent.
        if (AppDelegate.getInstance().getSharedPreference().getSelfRole() == 1) {
            talkerClientId = AppDelegate.getInstance().getRelationshipHelper().getObjectId(uid);
        }else {
            talkerClientId = getActivity().getIntent().getStringExtra("extra_talker_client_id");
        }
        bundle.putString("extra_talker_client_id", talkerClientId);
        bundle.putBoolean("extra_is_look_lawyer_service_self_and_can_modify", canModify);
        boolean sendServiceEnable = getActivity().getIntent().getBooleanExtra("extra_send_service_enable", false);
        bundle.putBoolean("extra_send_service_enable", sendServiceEnable);
        String action;
        action = "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS";
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 10000 for request 1 closes the host activity. Other results leave the list
        // as it is, without reloading.
        if (requestCode == 1
                && resultCode == 10000) {
            getActivity().finish();
        }
    }

    /**
     * Orders by state, descending. Equal states compare as 0, and because Collections.sort is
     * stable they keep their fetched order.
     */
    class LawyerServicesComparator implements Comparator<LawyerServices> {
        @Override
        public int compare(LawyerServices serviceInfo1,
                           LawyerServices serviceInfo2) {
            int value = 0;

            int state1 = serviceInfo1.getState();
            int state2 = serviceInfo2.getState();
            if (state1 > state2){
                value = -1;
            }else if (state1 < state2){
                value = 1;
            }
            return value;
        }
    }

}
