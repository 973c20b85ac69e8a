/*
 * Form screen that either creates a lawyer service or edits one, chosen by the isShowViewAdd
 * extra. In edit mode afterViews starts a background fetch of the service by serviceId. onLoadData
 * then fills the form and overwrites the extra-derived fields, which become the baseline for
 * change checks on save and on back. The name is picked on a separate screen started by
 * choseServiceName, whose reply arrives in onActivityResult. Saving runs checkInputText on the UI
 * thread, then doServiceSave in the background, then onServiceSave on the UI thread to report the
 * server status code.
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.settingview.lib.MenuView;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * Form for adding a new lawyer service or editing an existing one, depending on isShowViewAdd.
 * 
 */
@EActivity(R.layout.activity_lawyer_service_add)
public class ActivityLawyerServiceAdd extends ActivityBase {

    /**
     * True means add mode; false means edit mode, which also needs serviceId to point at an
     * existing service.
     */
    @Extra ("extra_lawyer_service_add_or_edit")
    boolean  isShowViewAdd  = true;
    @Extra ("extra_lawyer_service_img_url")
    String   imgUrl         = "";
    @Extra ("extra_lawyer_service_add_choise_name")
    String   serviceName    = "";
    @Extra ("extra_lawyer_service_edit_note")
    String   serviceIntro   = "";
    /**
     * In edit mode these fields hold the last known saved values, and comparisons against them
     * decide whether anything changed.
     */
    @Extra ("extra_lawyer_service_edit_price")
    int      servicePrice   = -1;
    @Extra ("extra_lawyer_service_id")
    int      serviceId      = -1;

    @ViewById (R.id.menuview_lawyer_service_add_service_name)
    MenuView mvServiceName;
    @ViewById (R.id.edittext_lawyer_service_add_price)
    EditText edtPrice;
    @ViewById (R.id.edittext_lawyer_service_add_service_note)
    EditText edtNote;
    @ViewById (R.id.btn_save)
    Button   btnSave;

    @AfterViews
    void afterViews() {
        // Only edit mode fetches the existing record; add mode starts with empty fields.
        if (isShowViewAdd) {
            // show view Add_new_service
            setActivityTitle(R.string.setting_lawyer_add_my_service);
        } else {
            // show edit service view
            String ACTIVITY_TITLE = getString(R.string.str_edit) + getString(R.string.str_service);
            setActivityTitle(ACTIVITY_TITLE);
            // The progress shown here is hidden by onLoadData whether or not the fetch succeeded.
            showProgress();
            loadData();
        }

        // The note box gets its input rules from the validator registered under the service intro
        // label.
        IInputValidator vali = AppDelegate.getInstance().getValidator(getString(R.string.str_service_intro));
        vali.prepareEditText(edtNote);
    }

    @Background
    void loadData() {
        ILawyerServiceManager serviceManager = AppDelegate.getInstance().getLawyerServiceManager();
        // Runs off the UI thread; onLoadData treats a null result as a network failure.
        LawyerServices serviceItem = serviceManager.viewServiceDetail(serviceId, AppDelegate.getInstance()
                .getAccountManager().getSessionId());
        onLoadData(serviceItem);
    }

    @UiThread
    void onLoadData(LawyerServices serviceItem) {
        hideProgress();
        if (serviceItem == null) {
            showErrorDialog(R.string.msg_network_error_check_network);
        } else {
            // Overwriting the fields here makes later change checks compare against server values
            // rather than the intent extras.
            serviceName = serviceItem.getName();
            servicePrice = serviceItem.getPrice();
            serviceIntro = serviceItem.getIntro();
            mvServiceName.setText(serviceName);
            // Concatenation turns the int price into text for the field.
            edtPrice.setText(servicePrice + "");
            edtNote.setText(serviceIntro);
            imgUrl = serviceItem.getImg();
        }
    }

    @Click (R.id.menuview_lawyer_service_add_service_name)
    void choseServiceName() {
        Bundle bundle = new Bundle();
        // The current name is passed along so the chooser can preselect it or prefill its custom
        // input.
        String value = mvServiceName.getText().toString();
        bundle.putString("extra_lawyer_service_add_choise_name", value);
        AppDelegate.getInstance().goToActivityWithBundleForResult(this,
                "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD_CHOICE_NAME", bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply is read as coming from the name chooser, which returns the name and
        // image URL under these keys; the image is "" when a custom name was typed.
        if (resultCode == RESULT_OK) {
            String value = data.getStringExtra("extra_lawyer_service_add_choise_name");
            mvServiceName.setText(value);
            imgUrl = data.getStringExtra("extra_lawyer_service_img_url");
        }
    }

    @Click (R.id.btn_save)
    void preparedSaveService() {
        try {
            // Validation throws with a user-facing message, so on empty input the dialog shows it
            // and neither the progress nor the save begins.
            checkInputText();
            showProgress();
            doServiceSave();
        } catch (Exception e) {
            showCustomDialoOneButtonClose(e.getMessage());
        }
    }

    @Background
    void doServiceSave() {
        int result = -1;
        // These locals shadow the fields, so this.serviceName, this.servicePrice and
        // this.serviceIntro below are the baseline loaded for edit.
        String serviceName = replaceAllInputSpace(mvServiceName.getText().toString());
        String servicePrice = replaceAllInputSpace(edtPrice.getText().toString());
        // The price text must parse as an integer here; checkInputText only ensures it is not
        // empty.
        int priceValue = Integer.valueOf(servicePrice);
        String note = replaceAllInputSpace(edtNote.getText().toString());
        ILawyerServiceManager serviceManager = AppDelegate.getInstance().getLawyerServiceManager();
        try {
            // Throws NoNetrworkException before any request is made, and the catch below reports
            // it.
            CGUtil.checkNetworkAvailable(this);
            if (isShowViewAdd) {
                result = serviceManager.addService(serviceName, priceValue, note, AppDelegate.getInstance()
                        .getAccountManager().getSessionId());
            } else {
                // Example: with loaded name "Consulting", price 300 and note "x", saving the same
                // three values finishes without a request, while changing the price to 350 sends
                // modifyService.
                if (this.serviceName.equals(serviceName) && (this.servicePrice == priceValue)
                        && this.serviceIntro.equals(note)) {
                    // nothing changed, close without saving
                    finishShowEditView();
                    return;
                }
                result = serviceManager.modifyService(serviceId, serviceName, priceValue, note, AppDelegate
                        .getInstance().getAccountManager().getSessionId());
            }
            // A -1 from the manager, like the initial value, is shown by onServiceSave as a
            // network error.
            onServiceSave(result);
        }

        catch (NoNetrworkException e) {
            showErrorDialog(e.getMessage());
        }

    }

    @UiThread
    void finishShowEditView() {
        hideProgress();
        finish();
    }

    @UiThread
    void onServiceSave(int result) {
        hideProgress();
        // Codes other than -1, 200 and 40001 only hide the progress and leave the form open.
        switch (result) {
            case -1:
                showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
                break;
            case 200:
                // Both modes announce that the service list changed; add mode also sends a refresh
                // broadcast and closes.
                sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_FRAGMENT_SHELL_LAWYER_SERVICE_CHANGED"));
                if (isShowViewAdd) {
                    sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH"));
                    finish();
                } else {
                    String name = replaceAllInputSpace(mvServiceName.getText().toString());
                    String price = replaceAllInputSpace(edtPrice.getText().toString());
                    String note = replaceAllInputSpace(edtNote.getText().toString());
                    // Edit mode returns the edited values in the original extras bundle, under the
                    // same keys used to launch this screen, so the caller can update its copy.
                    Bundle bundle = getIntent().getExtras();
                    int priceValue = Integer.valueOf(price);
                    bundle.putInt("extra_lawyer_service_edit_price", priceValue);
                    bundle.putString("extra_lawyer_service_edit_note", note);
                    bundle.putString("extra_lawyer_service_add_choise_name", name);
                    bundle.putString("extra_lawyer_service_img_url", imgUrl);
                    AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);

                }
                break;
            // 40001 is reported as a database failure, with the message chosen by mode.
            case 40001:
                if (isShowViewAdd) {
                    showCustomDialoOneButtonClose(getString(R.string.err_db_failed_service_add));
                } else {
                    showCustomDialoOneButtonClose(getString(R.string.err_db_failed_service_edit));
                }
                break;
        }
    }

    /**
     * Checks run in the order name, price, intro, and only the first empty one is reported.
     */
    private void checkInputText() throws Exception {
        String name = replaceAllInputSpace(mvServiceName.getText().toString());
        String price = replaceAllInputSpace(edtPrice.getText().toString());
        String intro = replaceAllInputSpace(edtNote.getText().toString());
        if (TextUtils.isEmpty(name)) {
            throw new Exception(getString(R.string.str_service_name_hint));
        } else if (TextUtils.isEmpty(price)) {
            throw new Exception(getString(R.string.str_service_price_notice));
        } else if (TextUtils.isEmpty(intro)) {
            throw new Exception(getString(R.string.str_service_intro_hint));
        }
    }

    @Override
    protected void onLeftButtonClick() {
        String name = replaceAllInputSpace(mvServiceName.getText().toString());
        String price = replaceAllInputSpace(edtPrice.getText().toString());
        String note = replaceAllInputSpace(edtNote.getText().toString());
        // Add mode leaves silently only when all three fields are empty; any typed text asks for
        // confirmation.
        if (isShowViewAdd) {
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(price) && TextUtils.isEmpty(note)) {
                finish();
            } else {
                showCustomDialog();
            }
        } else {
            // Edit mode leaves silently only when a price is present and all three values equal
            // the baseline; an empty price always asks.
            if (!TextUtils.isEmpty(price)) {
                int priceValue = Integer.valueOf(price);
                if (serviceName.equals(name) && (servicePrice == priceValue) && serviceIntro.equals(note)) {
                    finish();
                } else
                    showCustomDialog();
            } else {
                showCustomDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key runs the same unsaved-changes check as onLeftButtonClick.
        onLeftButtonClick();
    }

    private void showCustomDialog() {
        // The listener passed here finishes the activity, discarding unsaved input.
        showCustomDialogTwoButton(R.string.str_service_has_not_save, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {

                finish();

                dialog.dismiss();
            }

        });
    }

}
