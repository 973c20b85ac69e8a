/*
 * Lets a lawyer pick up to three practice subjects from a two-level list and returns the choice to
 * the calling screen. init shows progress and starts loadData on a background thread. loadData
 * fills parallel ID and value lists from the account's stored subjects, keeps untouched copies for
 * later comparison, then fetches the top-level domains and hands them to onLoadData on the UI
 * thread. Tapping a row opens the subfield screen with the whole working selection, and
 * onActivityResult takes back the edited lists and that row's checked count. The confirm button
 * validates the selection and returns it only when it differs from the stored one.
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.finder.ILawyerFinder;
import com.meldero.law.http.ItemIdValueCounts;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师个人信息-选择主界面
 */
@EActivity(R.layout.activity_lawyer_subject_list_main)
public class ActivityLawyerSubjectListMain extends ActivityBase {

    @ViewById(R.id.cgListView_lawyer_subject_main)
    CGCustomListViewEmpty lvMainSubject;
    @ViewById(R.id.textView_lawyer_subject_report)
    TextView tvSubjectReport;
    @ViewById(R.id.view_lawyer_subject_bottom)
    View viewBottom;
    @ViewById(R.id.view_lawyer_subject_top)
    View viewTop;

    /**
     * Working selection: IDs and display values kept at matching indexes, and replaced wholesale
     * by the lists the subfield screen returns.
     */
    private ArrayList<String> listSubjectId;
    private ArrayList<String> listSubjectValue;
    /**
     * Copies taken at load time and not edited by the selection flow; checkSubjectChanged compares
     * against them to tell whether the selection moved.
     */
    private ArrayList<String> listSubjectIdOld;
    private ArrayList<String> listSubjectValueOld;
    /**
     * Row last tapped, kept so onActivityResult knows which row's count to update; it stays -1
     * until a row is tapped.
     */
    private int positionId = -1;

    @Override
    protected boolean showRightButton() {
        return true;
    }

    @AfterViews
    void init() {
        setActivityTitle(R.string.str_subject);
        showRightButton();
        setRightButtonText(R.string.btn_sure);
        tvSubjectReport.setVisibility(View.VISIBLE);
        tvSubjectReport.setGravity(Gravity.CENTER);
        tvSubjectReport.setText(R.string.str_lawyer_subject_report);
        showProgress();
        loadData();
    }

    @Background
    void loadData() {
        // The cast assumes the signed-in account is a lawyer. All four lists are recreated on
        // every load, so a reload discards picks that were not confirmed.
        LawyerInfo lawyerInfo = (LawyerInfo) AppDelegate.getInstance().getAccountManager().getUserInfo();
        listSubjectId = new ArrayList<String>();
        listSubjectValue = new ArrayList<String>();
        listSubjectIdOld = new ArrayList<String>();
        listSubjectValueOld = new ArrayList<String>();
        String lawyerSubjectText = lawyerInfo.getSubjectText();
        String lawyerSubject = "";
        // Stored IDs are used only when the display text is non-empty, so a lawyer with IDs but no
        // text starts with an empty selection in both lists.
        if (TextUtils.isEmpty(lawyerSubjectText)) {
            lawyerSubject = "";
        } else {
            lawyerSubject = lawyerInfo.getSubject();
        }
        if (!TextUtils.isEmpty(lawyerSubject)) {
            // Drops the first and last character of the stored ID string and splits the rest on
            // commas. For input like "[12, 15]" this gives "12" and " 15", and the whitespace
            // strip below turns the second into "15".
            lawyerSubject = lawyerSubject.substring(1, lawyerSubject.length() - 1);
            String[] lawyerSubjectArray = lawyerSubject.split(",");
            for (int i = 0; i < lawyerSubjectArray.length; i++) {
                listSubjectIdOld.add(lawyerSubjectArray[i].toString().replaceAll("\\s*|\t|\r|\n", ""));
                listSubjectId.add(lawyerSubjectArray[i].toString().replaceAll("\\s*|\t|\r|\n", ""));
            }
        }
        if (!TextUtils.isEmpty(lawyerSubjectText)) {
            // The separator resource is passed to String.split, which reads it as a regular
            // expression.
            String[] lawyerSubjectArray = lawyerSubjectText.split(getString(R.string.str_caesura_mark));
            for (int i = 0; i < lawyerSubjectArray.length; i++) {
                listSubjectValueOld.add(lawyerSubjectArray[i].replaceAll("\\s*|\t|\r|\n", ""));
                listSubjectValue.add(lawyerSubjectArray[i].replaceAll("\\s*|\t|\r|\n", ""));
            }
        }
        ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
        int uid = lawyerInfo.getUid();
        String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
        try {
            // Throws when offline. The catch hands every exception to onHandleException, whose
            // callback closes the screen.
            CGUtil.checkNetworkAvailable(ActivityLawyerSubjectListMain.this);
            List<ItemIdValueCounts> dataList = null;
            dataList = finder.listDomainsOfLawyer(uid, sessionId);
            List<AdapterLawyerSubjectFlag.ItemIdValuePairFlag> itemListFlagData = null;
            // A null result from the finder stays null here, so onLoadData shows the network error
            // dialog instead of an empty list.
            if (dataList != null) {
                itemListFlagData = new ArrayList<AdapterLawyerSubjectFlag.ItemIdValuePairFlag>();
                for (ItemIdValueCounts item : dataList) {
                    itemListFlagData.add(new AdapterLawyerSubjectFlag.ItemIdValuePairFlag(item));
                }
            }
            onLoadData(itemListFlagData);
        } catch (Exception e) {
            onHandleException(e, new IHttpExceptionCallback() {

                @Override
                public void onHttpExceptionCallback() {
                    ActivityLawyerSubjectListMain.this.finish();
                }
            });
        }
    }

    @UiThread
    void onLoadData(List<AdapterLawyerSubjectFlag.ItemIdValuePairFlag> dataList) {
        hideProgress();
        // There are three outcomes. Null means the fetch failed, and the dialog closes the screen.
        // A non-empty list fills the adapter and reveals the divider views. An empty list shows
        // the empty-state icon and message.
        if (dataList == null) {
            showErrorDialog(R.string.msg_network_error_check_network,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityLawyerSubjectListMain.this.finish();
                            dialog.dismiss();
                        }
                    });
        } else if (dataList != null && dataList.size() > 0) {
            AdapterLawyerSubjectFlag adapter = new AdapterLawyerSubjectFlag(ActivityLawyerSubjectListMain.this, dataList);
            lvMainSubject.setAdapter(adapter);
            viewTop.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
        } else {
            lvMainSubject.setDrawableTop(R.drawable.icon_no_evaluation);
            lvMainSubject.setMessageOnEmptyData(R.string.str_empty, null);
        }
    }

    @ItemClick(R.id.cgListView_lawyer_subject_main)
    void listViewItemClick(int position) {
        positionId = position;
        // The adapter is set only when data arrived, so item clicks always come from a populated
        // AdapterLawyerSubjectFlag.
        AdapterLawyerSubjectFlag.ItemIdValuePairFlag itemIdValuePairFlag = ((AdapterLawyerSubjectFlag) lvMainSubject
                .getAdapter()).getItem(position);
        ItemIdValueCounts itemIdValuePair = itemIdValuePairFlag.getItemIdValueCounts();
        int itemId = itemIdValuePair.getIdValuePair().getId();
        String value = itemIdValuePair.getIdValuePair().getValue();
        Bundle bundle = new Bundle();
        bundle.putInt("extre_lawyer_subject_main_id", itemId);
        bundle.putString("extre_lawyer_subject_main_value", value);
        // The full working selection, across all top-level subjects, goes along so the subfield
        // screen can apply the three-item limit and return the edited lists.
        bundle.putStringArrayList("lawyer_subject_all_list_ids", listSubjectId);
        bundle.putStringArrayList("lawyer_subject_all_list_values", listSubjectValue);
        AppDelegate.getInstance().goToActivityWithBundleForResult(this,
                "com.meldero.law.action.ACTIVITY_LAWYER_SUBJECT_LIST_SUBFIELD", bundle);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        // The request code is not checked, so any OK result is applied to the row at positionId. A
        // missing count extra becomes -1.
        if (result == RESULT_OK) {
            int count = intent.getIntExtra("extra_lawyer_subject_subfield_checked_count_number", -1);
            // These replace the working lists outright, so the subfield screen owns the selection
            // between launch and return.
            listSubjectValue = intent.getStringArrayListExtra("lawyer_subject_all_list_values");
            listSubjectId = intent.getStringArrayListExtra("lawyer_subject_all_list_ids");
            AdapterLawyerSubjectFlag adapter = (AdapterLawyerSubjectFlag) lvMainSubject.getAdapter();
            AdapterLawyerSubjectFlag.ItemIdValuePairFlag itemIdValuePairFlag = adapter.getItem(positionId);
            ItemIdValueCounts itemCounts = itemIdValuePairFlag.getItemIdValueCounts();
            itemCounts.setCounts(count);
            adapter.notifyDataSetChanged();
            // Setting the same adapter again after notifyDataSetChanged makes the list rebind with
            // the new count.
            lvMainSubject.setAdapter(adapter);
        }
    }

    @Click(R.id.textView_lawyer_subject_report)
    void prepareReportSubject() {
        // 拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.str_telephone_number_of_400)));
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission.
        startActivity(intent);
    }

    @Override
    protected void rightBtnOnclick() {
        try {
            // Throws with a user-facing message when nothing, or more than three items, are
            // chosen. The catch below shows that message and nothing is returned.
            checkSubjectEmpty();
            String strIdsOld = CGUtil.buildSubjectsParams(listSubjectId);
            String strValuesOld = CGUtil.buildSubjectsValue(ActivityLawyerSubjectListMain.this, listSubjectValue);
            // Whitespace is removed from the built strings before they go into the result bundle.
            String strIds = strIdsOld.replaceAll("\\s*|\t|\r|\n", "");
            String strValues = strValuesOld.replaceAll("\\s*|\t|\r|\n", "");
            // checkSubjectChanged returns true when the working IDs match the stored ones. So the
            // result bundle is delivered only for a different selection, and an unchanged one just
            // finishes.
            if (!checkSubjectChanged()) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_base_info_modify_type", getString(R.string.str_key_subjectText));
                bundle.putString("extra_base_info_modify_value", strIds);
                bundle.putString("extra_base_info_modify_display_value", strValues);
                bundle.putStringArrayList("EXTRA_BASE_INFO_MODIFY_DISPLAY_VALUE_ID", listSubjectId);
                AppDelegate.getInstance().setReslutParentActivityWithBudle(ActivityLawyerSubjectListMain.this, bundle);
            } else {
                finish();
            }
            for (int i = 0; i < listSubjectId.size(); i++) {
                listSubjectValue.remove(i);
                listSubjectId.remove(i);
            }
            for (int i = 0; i < listSubjectIdOld.size(); i++) {
                listSubjectValueOld.remove(i);
                listSubjectIdOld.remove(i);
            }
        } catch (Exception e) {
            showCustomDialoOneButtonClose(e.getMessage());
        }
    }

    private boolean checkSubjectChanged() { // 检测ID和值在数目和内容是否改变了
        // Despite the name, the result is true when nothing changed. That means both working lists
        // are empty, or the sizes equal the originals and every working ID is found among the
        // original IDs.
        boolean isChanged = true;
        int tempNumberId = 0;
        if (tempNumberId != listSubjectId.size() || tempNumberId != listSubjectValue.size()) { // 大小改变，或者内容改变都判定不相等
            isChanged = false;
            if (listSubjectId.size() == listSubjectIdOld.size() && listSubjectValue.size() == listSubjectValueOld.size()) {
                // Counts matching pairs, so duplicates add to the total. For example, working
                // ["3","5"] against original ["5","3"] gives 2, equal to the size, so the result
                // is unchanged. Values are compared only by count.
                for (String tempId : listSubjectId) {
                    tempId = tempId.replaceAll("\\s*|\t|\r|\n", "");
                    for (String tempIdOld : listSubjectIdOld) {
                        tempIdOld = tempIdOld.replaceAll("\\s*|\t|\r|\n", "");
                        if (tempId.equals(tempIdOld)) {
                            tempNumberId++;
                        }
                    }
                }

                if (tempNumberId == listSubjectId.size()) {
                    isChanged = true;
                }
            }
        }
        return isChanged;
    }

    /**
     * 检查数据完整性
     *
     * @throws Exception
     */
    private void checkSubjectEmpty() throws Exception {
        // Allows one to three entries in each list. For example, four IDs pass the first check and
        // fail the second.
        if (listSubjectId.size() <= 0 || listSubjectValue.size() <= 0 || listSubjectId == null || listSubjectValue == null) {
            String notice = getString(R.string.str_subject);
            throw new Exception(getString(R.string.str_please_chose_yours, notice));
        }
        if (listSubjectId.size() > 3 || listSubjectValue.size() > 3) {
            throw new Exception(getString(R.string.str_lawyer_subject_more_than_three));
        }
    }
}
