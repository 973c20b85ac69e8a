/*
 * Lets the user pick a lawyer service name from a server list or type a custom one, and returns
 * the choice to the calling screen. afterViews shows progress and starts loadData in the
 * background, which checks the network and fetches the list. onLoadData then marks entries
 * matching the incoming name or, when none match, prefills the text box with it. A list tap
 * returns the item's name and image URL, while the submit button returns the typed name with an
 * empty image URL.
 */
package com.meldero.law.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.ItemServices;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_lawyer_service_add_choise_name)
public class ActivityLawyerServiceAddChoiceName extends ActivityBase {

    @ViewById (R.id.cgListView_lawyer_service_add_choise_name_listView)
    CGCustomListViewEmpty cgListView;
    @ViewById (R.id.editText_lawyer_service_add_choise_name)
    EditText              edtInput;
    @ViewById (R.id.button_lawyer_service_add_choise_name_submit)
    Button                btnSubmit;

    @ViewById (R.id.view_lawyer_service_add_choise_name_top)
    View                  viewTop;
    @ViewById (R.id.view_lawyer_service_add_choise_name_bottom)
    View                  viewBottom;

    /**
     * Name currently shown by the caller, used to preselect a list item or prefill the custom
     * input.
     */
    @Extra ("extra_lawyer_service_add_choise_name")
    String                value;

    @AfterViews
    void afterViews() {
        showProgress();
        setActivityTitle(R.string.setting_service_name);
        IInputValidator validator = AppDelegate.getInstance().getValidator(getString(R.string.tv_quick_service));
        validator.prepareEditText(edtInput);
        loadData();
    }

    @Background
    void loadData() {
        ILawyerServiceManager serviceManager = AppDelegate.getInstance().getLawyerServiceManager();
        try {
            // Network and fetch errors land in the catch below and are shown as dialogs with their
            // message.
            CGUtil.checkNetworkAvailable(this);
            List<ItemServices> dataList = serviceManager.listServices();
            // A null list is reported here, so loadData passes only a real list to onLoadData.
            if (dataList == null) {
                showErrorDialog(R.string.msg_network_error_check_network);
            } else {
                onLoadData(dataList);
            }

        } catch (Exception e) {
            showErrorDialog(e.getMessage());
        }
    }

    @UiThread
    void onLoadData(List<ItemServices> dataList) {
        hideProgress();
        boolean flag = false;
        if ((dataList != null) && (dataList.size() > 0)) {
            // Every entry whose name equals value is checked, so duplicate names in the list are
            // all marked.
            for (int i = 0; i < dataList.size(); i++) {
                String name = dataList.get(i).getIdValuePair().getValue();
                if (name.equals(value)) {
                    flag = true;
                    dataList.get(i).setChecked(flag);
                }
            }

            // Example: a value "Will drafting" absent from the list goes into the input with the
            // cursor placed after its last character.
            if (!flag) {
                edtInput.setText(value);
                edtInput.setSelection(value.length());
            }

            AdapterLawyerServiceAddChoiseName adapter = new AdapterLawyerServiceAddChoiseName(this, dataList);
            // viewTop and viewBottom become visible only when there is a non-empty list.
            viewTop.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
            cgListView.setAdapter(adapter);
        } else if (dataList == null) {
            cgListView.setMessageOnEmptyData(R.string.str_empty, null);
            showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
        } else if (dataList.size() == 0) {
            cgListView.setMessageOnEmptyData(R.string.str_empty, null);
        }

    }

    @ItemClick (R.id.cgListView_lawyer_service_add_choise_name_listView)
    void itemClickNamesList(int position) {
        AdapterLawyerServiceAddChoiseName adapter = (AdapterLawyerServiceAddChoiseName) cgListView.getAdapter();
        ItemServices item = adapter.getItem(position);
        // Toggles the tapped row before returning; the result is sent whether the row ends up
        // checked or not.
        item.setChecked(!item.isChecked());
        String img = item.getImgUrl();
        String name = item.getIdValuePair().getValue();
        adapter.notifyDataSetChanged();

        Bundle bundle = new Bundle();
        bundle.putString("extra_lawyer_service_img_url", img);
        bundle.putString("extra_lawyer_service_add_choise_name", name);
        AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
    }

    @Click (R.id.button_lawyer_service_add_choise_name_submit)
    void preparedSubmit() {
        String name = replaceAllInputSpace(edtInput.getText().toString());
        try {
            checkNameIsEmpty();
            Bundle bundle = new Bundle();
            // A typed name has no picture, so the caller's image URL is cleared.
            bundle.putString("extra_lawyer_service_img_url", "");
            bundle.putString("extra_lawyer_service_add_choise_name", name);
            AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
        } catch (Exception e) {
            showCustomDialoOneButtonClose(e.getMessage());
        }
    }

    /**
     * Throws with the hint text when the input is empty after replaceAllInputSpace, and
     * preparedSubmit shows that text in a dialog.
     */
    private void checkNameIsEmpty() throws Exception {
        String name = replaceAllInputSpace(edtInput.getText().toString());
        if (TextUtils.isEmpty(name)) {
            throw new Exception(getString(R.string.str_service_add_custom_name_hint));
        }
    }
}
