/*
 * Shows the second-level subjects under one top-level subject and lets the lawyer toggle them,
 * holding the selection to three items overall. afterViews reads the top-level ID, its title and
 * the caller's parallel ID and value lists from the launching bundle. loadData then removes
 * duplicate IDs on a background thread and fetches the subfields. onLoadData, on the UI thread,
 * marks subfields already in the selection and counts them, and each row tap adds or removes one
 * entry and updates that count. The sure button sends the edited lists and the count back in the
 * launching bundle.
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.finder.ILawyerFinder;
import com.meldero.law.http.ItemIdValueCounts;
import com.meldero.law.http.ItemIdValuePair;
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
 * 律师个人信息-选择二级界面
 */
@EActivity(R.layout.activity_lawyer_subject_list_subfield)
public class ActivityLawyerSubjectListSubfield extends ActivityBase {

    @ViewById(R.id.cgListView_lawyer_subject_main)
    CGCustomListViewEmpty lvMainSubject;
    @ViewById(R.id.textView_checked_number)
    TextView tvCheckedNumber;
    @ViewById(R.id.view_lawyer_subject_bottom)
    View viewBottom;
    @ViewById(R.id.view_lawyer_subject_top)
    View viewTop;
    @ViewById(R.id.button_lawyer_subject_subfield_sure)
    Button btnSure;

    /**
     * Key read by the main screen's onActivityResult to update the tapped row's count.
     */
    public static final String EXTRA_LAWYER_SUBJECT_SUBFIELD_CHECKED_COUNT_NUMBER = "extra_lawyer_subject_subfield_checked_count_number";
    private ArrayList<String> listSubjectId;
    private ArrayList<String> listSubjectValue;
    /**
     * Number of selected subfields on this screen, starting from the matches found in onLoadData.
     * This number is shown and returned, while the lists hold picks from every top-level subject.
     */
    private int checkedCount = 0;

    @AfterViews
    void afterViews() {
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("extre_lawyer_subject_main_value");
        int subjectMainId = bundle.getInt("extre_lawyer_subject_main_id");
        setActivityTitle(title);
        listSubjectId = new ArrayList<String>();
        listSubjectValue = new ArrayList<String>();
        // These lists come from the bundle the main screen built and replace the empty ones just
        // created, so the keys must match the ones it uses.
        listSubjectValue = bundle.getStringArrayList("lawyer_subject_all_list_values");
        listSubjectId = bundle.getStringArrayList("lawyer_subject_all_list_ids");

        showProgress();
        loadData(subjectMainId);
    }

    @Background
    void loadData(int subjectMainId) {
        ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
        int listSubjectValueSize = listSubjectValue.size();
        if (listSubjectValueSize > 0) {//去掉重复值
            // Keeps the first occurrence of each non-blank ID and deletes later copies. j walks
            // downward so removals don't skip entries, and the value at the same index is removed
            // to keep the lists parallel. For example, IDs ["4","7","4"] become ["4","7"].
            for (int i = 0; i < listSubjectId.size(); i++) {
                if (!TextUtils.isEmpty(replaceAllInputSpace(listSubjectId.get(i)))) {
                    for (int j = listSubjectId.size() - 1; j > i; j--) {
                        if (listSubjectId.get(i).equals(listSubjectId.get(j))) {
                            listSubjectId.remove(j);
                            listSubjectValue.remove(j);
                        }
                    }
                }
            }
        } else {
            // An empty value list resets both lists, including any IDs that had no values.
            listSubjectId = new ArrayList<String>();
            listSubjectValue = new ArrayList<String>();
        }
        try {
            CGUtil.checkNetworkAvailable(ActivityLawyerSubjectListSubfield.this);
            List<ItemIdValuePair> dataList = null;
            // The finder's result goes straight to onLoadData, null included, and a null shows the
            // error dialog.
            dataList = finder.listDomains(subjectMainId);
            onLoadData(dataList);
        } catch (Exception e) {
            onHandleException(e, new IHttpExceptionCallback() {

                @Override
                public void onHttpExceptionCallback() {
                    ActivityLawyerSubjectListSubfield.this.finish();
                }
            });
        }
    }

    @UiThread
    void onLoadData(List<ItemIdValuePair> dataList) {
        hideProgress();
        if (dataList == null) {
            showErrorDialog(R.string.msg_network_error_check_network,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityLawyerSubjectListSubfield.this.finish();
                            dialog.dismiss();
                        }
                    });
        } else {
            if (dataList != null && dataList.size() > 0) {
                List<AdapterLawyerSubjectFlag.ItemIdValuePairFlag> itemListData = new ArrayList<AdapterLawyerSubjectFlag.ItemIdValuePairFlag>();
                for (ItemIdValuePair item : dataList) {
                    itemListData.add(new AdapterLawyerSubjectFlag.ItemIdValuePairFlag(
                            new ItemIdValueCounts(item.getIdValuePair())));

                }
                // Marks each fetched subfield whose ID is in the selection. Each selected ID
                // passes through replaceAllInputSpace before Integer.parseInt, blank entries are
                // skipped, and every match adds one to checkedCount.
                for (int i = 0; i < itemListData.size(); i++) {
                    int id = itemListData.get(i).getItemIdValueCounts().getIdValuePair().getId();
                    int listSubjectValueSize = listSubjectValue.size();
                    if (listSubjectValueSize > 0) {
                        for (int z = 0; z < listSubjectId.size(); z++) {
                            if (!TextUtils.isEmpty(replaceAllInputSpace(listSubjectId.get(z)))) {
                                String str = listSubjectId.get(z);//去掉空格防止转换出错
                                int subfieldid = Integer.parseInt(replaceAllInputSpace(str));
                                if (subfieldid == id) {//显示狀態
                                    itemListData.get(i).getItemIdValueCounts().setChecked(true);
                                    checkedCount++;
                                }
                            }
                        }
                    }
                }
                viewTop.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
                AdapterLawyerSubjectFlag adapter = new AdapterLawyerSubjectFlag(ActivityLawyerSubjectListSubfield.this, itemListData);
                lvMainSubject.setAdapter(adapter);
            } else {
                lvMainSubject.setMessageOnEmptyData(R.string.str_empty, null);
                lvMainSubject.setDrawableTop(R.drawable.icon_no_evaluation);
            }
            // The count is shown for both a filled list and an empty one.
            tvCheckedNumber.setText(getString(R.string.str_lawyer_subject_subfield_has_checked, checkedCount));
        }
    }

    @ItemClick(R.id.cgListView_lawyer_subject_main)
    void listViewItemClick(int position) {
        AdapterLawyerSubjectFlag adapter = (AdapterLawyerSubjectFlag) lvMainSubject.getAdapter();
        AdapterLawyerSubjectFlag.ItemIdValuePairFlag itemIdValuePairFlag = adapter.getItem(position);
        ItemIdValueCounts item = itemIdValuePairFlag.getItemIdValueCounts();
        String id = String.valueOf(item.getIdValuePair().getId());
        String value = item.getIdValuePair().getValue();
        // Toggles the item. The ID is matched with whitespace stripped, and the value at the same
        // index is removed so the two lists stay parallel.
        int index = -1;
        for (int k = 0; k < listSubjectId.size(); k++) {
            if (id.equals(replaceAllInputSpace(listSubjectId.get(k)))) {
                index = k;
                break;
            }
        }
        if (index >= 0) {
            listSubjectId.remove(index);
            listSubjectValue.remove(index);
            item.setChecked(false);
            checkedCount--;
        } else {
            // The three-item limit covers the whole selection, including picks under other
            // top-level subjects. When it is reached, the dialog is shown and the method returns
            // before the lists or the count change.
            if (listSubjectId.size() == 3 || listSubjectValue.size() >= 3) {
                showCustomDialoOneButtonClose(R.string.str_lawyer_subject_more_than_three);
                return;
            } else {
                listSubjectId.add(id);
                listSubjectValue.add(value);
                item.setChecked(true);
                checkedCount++;
            }
        }
        tvCheckedNumber.setText(getString(R.string.str_lawyer_subject_subfield_has_checked, checkedCount));
        // The item object is the one the adapter holds, so setChecked followed by
        // notifyDataSetChanged redraws the row.
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.button_lawyer_subject_subfield_sure)
    void doFinish() {
        // Reuses the launching extras, so the top-level ID and title keys travel back with the
        // edited lists and the count. AppDelegate's helper then hands this bundle back to the main
        // screen.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt(EXTRA_LAWYER_SUBJECT_SUBFIELD_CHECKED_COUNT_NUMBER, checkedCount);
        bundle.putStringArrayList("lawyer_subject_all_list_ids", listSubjectId);
        bundle.putStringArrayList("lawyer_subject_all_list_values", listSubjectValue);
        AppDelegate.getInstance().setReslutParentActivityWithBudle(ActivityLawyerSubjectListSubfield.this, bundle);
    }

}
