/*
 * Lets the user pick a service name from a server-loaded list or type a custom one, then hands the
 * choice back to the calling screen in a Bundle. afterViews prepares the input box and starts
 * loadData, which fetches the list off the UI thread and passes it to onLoadData on the UI thread.
 * onLoadData checks every item whose name equals the incoming value extra, and when none matches
 * it puts that value into the input box instead. A list tap returns the item's name and image URL,
 * while the submit button validates the typed text and returns it with an empty image URL.
 */
package com.meldero.law.services;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.ItemServices;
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

/**
 * 服务名称 类型选择界面
 *
 */
@EActivity(R.layout.activity_lawyer_service_add_choise_name)
public class ActivityLawyerServiceAddChoiceName extends ActivityBase {

    /**
     * Holds an AdapterLawyerServiceAddChoiseName once data arrives; itemClickNamesList relies on
     * that by casting getAdapter to this type.
     */
    @ViewById(R.id.cgListView_lawyer_service_add_choise_name_listView)
    CGCustomListViewEmpty cgListView;

    @ViewById(R.id.button_lawyer_service_add_choise_name_submit)
    Button btnSubmit;

    /**
     * Together with viewTop, made visible only after a non-empty list has been loaded.
     */
    @ViewById(R.id.view_lawyer_service_add_choise_name_bottom)
    View viewBottom;

    @ViewById(R.id.view_lawyer_service_add_choise_name_top)
    View viewTop;

    /**
     * Free-text input for a custom name; its input rules come from the validator in afterViews and
     * its text is checked by checkNameIsEmpty on submit.
     */
    @ViewById(R.id.editText_lawyer_service_add_choise_name)
    EditText edtInput;

    /**
     * Name chosen earlier by the caller; the result Bundle writes the newly chosen name back under
     * this same key.
     */
    @Extra("extra_lawyer_service_add_choise_name")
    String value;



    /**
     * Runs after the views are bound, so edtInput and cgListView are non-null here; on a
     * successful load onLoadData hides the progress shown first.
     */
    @AfterViews
    void afterViews() {
        showProgress();
        setActivityTitle(R.string.setting_service_name);
        // The validator is looked up by a string resource and configures edtInput before
        // onLoadData may put text into it.
        IInputValidator strategy = AppDelegate.getInstance().getValidator(getString(R.string.tv_quick_service));
        strategy.prepareEditText(edtInput);
        loadData();
    }

    /**
     * 异步查询法律服务数据
     */
    @Background
    void loadData() {

        ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();

        try {
            // Any exception from the network check or from listServices is handed to
            // onHandleException instead of escaping the background task.
            CGUtil.checkNetworkAvailable(this);
            List<ItemServices> dataList = manager.listServices();
            // A null list is reported as a network error and never reaches onLoadData; an empty
            // list is still passed on.
            if (dataList == null) {
                showErrorDialog(R.string.msg_network_error_check_network);
            } else {
                onLoadData(dataList);
            }

        } catch (Exception e) {
            onHandleException(e);
        }
    }

    /**
     * 在UI线程加载返回来的数据
     *
     * @param dataList
     */
    @UiThread
    void onLoadData(List<ItemServices> dataList) {
        hideProgress();

        // Becomes true once any item matches value; if several items share that name, all of them
        // are checked.
        boolean showFlag = false;


        if (dataList != null && dataList.size() > 0) {
            // 根据本地记录的自定义服务名，找出名称一样的并设为选中
            for (int index = 0; index < dataList.size(); ++index) {
                String name = dataList.get(index).getIdValuePair().getValue();
                if (name.equals(value)) {
                    showFlag = true;
                    dataList.get(index).setChecked(showFlag);
                }
            }

            // 本地记录的自定义名称，不在这个列表里面，这个名称就是输入框里面的名称
            if (!showFlag) {
                // No item matched, so the incoming value is treated as a custom name and the
                // cursor is placed after its last character.
                edtInput.setText(value);
                edtInput.setSelection(edtInput.length());
            }

            // A new adapter is built on each load, and the top and bottom views are shown only on
            // this non-empty path.
            AdapterLawyerServiceAddChoiseName adapter = new AdapterLawyerServiceAddChoiseName(ActivityLawyerServiceAddChoiceName.this, dataList);
            viewTop.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
            cgListView.setAdapter(adapter);
        } else if (dataList == null) {
            cgListView.setMessageOnEmptyData(R.string.str_empty, null);
            showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
        } else if (dataList.size() == 0) {
            // An empty list shows the empty message but leaves viewTop and viewBottom as they
            // were.
            cgListView.setMessageOnEmptyData(R.string.str_empty, null);
        }
    }

    /**
     * 服务名称列表中某一项被点击
     *
     * @param position
     */
    @ItemClick(R.id.cgListView_lawyer_service_add_choise_name_listView)
    void itemClickNamesList(int position) {

        // 快速操作判断
        if (CGUtil.isFastDoubleClick()) {
            // A second tap within CGUtil's fast-click window is dropped without changing any item.
            return;
        }

        AdapterLawyerServiceAddChoiseName adapter = (AdapterLawyerServiceAddChoiseName) cgListView.getAdapter();
        ItemServices itemServices = adapter.getItem(position);
        // Only the tapped item is toggled; other items keep their checked state, and
        // notifyDataSetChanged below redraws the list to match.
        itemServices.setChecked(!itemServices.isChecked());

        // 获取图片的路径和名称
        String imgUrl = itemServices.getImgUrl();
        String name = itemServices.getIdValuePair().getValue();

        adapter.notifyDataSetChanged();

        // 回传值
        Bundle bundle = new Bundle();
        bundle.putString("extra_lawyer_service_img_url", imgUrl);
        bundle.putString("extra_lawyer_service_add_choise_name", name);
        // Returns the tapped item's image URL and name, the name under the same key as the
        // incoming extra.
        AppDelegate.getInstance().setReslutParentActivityWithBudle(ActivityLawyerServiceAddChoiceName.this, bundle);
    }

    /**
     * 提交页面
     */
    @Click(R.id.button_lawyer_service_add_choise_name_submit)
    void preparedSubmit() {

        // 快速操作判断
        if (CGUtil.isFastDoubleClick()) {
            // Rapid repeat taps on submit are ignored, so the result is not sent twice.
            return;
        }

        // checkNameIsEmpty applies replaceAllInputSpace to the same text again, so the value
        // checked and the value returned are the same string.
        String name = replaceAllInputSpace(edtInput.getText().toString());

        try {
            // Throws with a user-facing message when the name is empty or holds a forbidden
            // character; the catch below shows that message and nothing is sent back.
            checkNameIsEmpty();
            // 回传值
            Bundle bundle = new Bundle();
            // A typed name has no image, so the URL is sent as an empty string rather than left
            // out.
            bundle.putString("extra_lawyer_service_img_url", "");
            bundle.putString("extra_lawyer_service_add_choise_name", name);
            AppDelegate.getInstance().setReslutParentActivityWithBudle(ActivityLawyerServiceAddChoiceName.this, bundle);
        } catch (Exception e) {
            showCustomDialoOneButtonClose(e.getMessage());
        }

    }

    // 检查自定义名称输入
    private void checkNameIsEmpty() throws Exception {
        String name = replaceAllInputSpace(edtInput.getText().toString());

        if (TextUtils.isEmpty(name)) {
            throw new Exception(this.getString(R.string.str_service_add_custom_name_hint));
        }

        // Every character of this resource string is forbidden in the name. The outer loop walks
        // the resource, so the reported character is the first forbidden one in resource order,
        // not name order: with a resource of "xy" and a name of "ayx", the message names x.
        String checkStr = this.getString(R.string.str_check_input_chines_service_name);
        for (int i = 0; i < checkStr.length(); i++) {
            char checkStrChar = checkStr.charAt(i);
            for (int j = 0; j < name.length(); j++) {
                char nameChar = name.charAt(j);
                if (checkStrChar == nameChar) {
                    throw new Exception(this.getString(R.string.str_service_add_custom_name_can_not_input,
                            String.valueOf(nameChar)));
                }
            }
        }
    }

}
