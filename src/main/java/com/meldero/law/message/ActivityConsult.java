/*
 * Serves as a single text-entry screen with three modes chosen by showViewType: editing one
 * profile field, posting a free question, or starting a paid fast consultation. init sets up the
 * layout. Each network call runs in an @Background method that passes its result to a matching
 * @UiThread method, which handles progress and navigation. The fast path goes from the btn_pay
 * click to fastService, then either to an order page with a later payment check, or straight into
 * a conversation with the returned lawyer. The free path goes from the right button through
 * validation to a broadcast submit that opens the answers screen.
 */
package com.meldero.law.message;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.BroadcastResult;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.bean.FastServiceEntity;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.TextMessage;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.orders.IOrderManager;
import com.meldero.law.orders.LawyerOrderWithCommentEntity;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.utils.LogUtils;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_consult)
public class ActivityConsult extends ActivityBase {

    @ViewById(R.id.edittext_consult)
    EditText edtConsult;
    @ViewById(R.id.textView_quick_ask_lawyer_notes)
    TextView tvNote;
    @ViewById(R.id.layout_partent)
    LinearLayout layoutAll;
    @ViewById(R.id.btn_pay)
    Button btnPay;
    /**
     * 是否显示快速法律咨询的布局
     */
    private boolean showBoolean = false;
    /**
     * True only when showViewType is 3. It is set once in init and decides whether the pay button
     * or the right submit button is offered.
     */
    private boolean showFast = false;

    /**
     * Mode selector from the launching intent. 2 is a free consultation, 3 is a paid fast
     * consultation, and any other value selects profile-field editing.
     */
    @Extra("extra_base_info_modify_or_consult")
    int showViewType = 0;

    /**
     * Any message delivered here closes the screen. onCheckOrderPayState posts one with a 500 ms
     * delay right after requesting the user order list.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
            // Drops any other queued message with the same what, so finish is not requested again.
            removeMessages(msg.what);
        }
    };

    @AfterViews
    void init() {
        // Only the edit branch reads this bundle, for the field's current value and title.
        Bundle bundle = this.getIntent().getExtras();
        // 显示快速法律咨询的布局
        showBoolean = showViewType == 2 || showViewType == 3;

        if (showBoolean) {
            showFast = showViewType == 3;
            // In both consultation modes the whole hint is rendered at 14 dp. Copying it into a
            // SpannedString fixes the span before setHint.
            SpannableString ss = new SpannableString(getString(R.string.str_consult_hint));
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            ss.setSpan(ass, 0, ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannedString ssString = new SpannedString(ss);
            edtConsult.setHint(ssString);
            this.setRightButtonText(R.string.btn_submit);
            if (showFast) {
                // The content layout stays hidden until onLoadData receives the fee and shows it
                // along with the priced button text. If the fee call fails, it stays hidden.
                layoutAll.setVisibility(View.GONE);
                this.setActivityTitle(R.string.str_V2_quick_consultation);
                this.setRightButtonVisibility(false);
                btnPay.setVisibility(View.VISIBLE);
                // 获取费用
                showProgress();
                // Runs on a background thread. The progress shown just above is hidden either by
                // onLoadData or by the exception path in loadData.
                loadData();
            } else {
                this.setActivityTitle(R.string.str_V2_ask_lawyer_no_money);
                this.setRightButtonVisibility(true);
                tvNote
                        .setText(R.string.str_V2_ask_lawyer_no_money_note);
                btnPay.setVisibility(View.GONE);
                layoutAll.setVisibility(View.VISIBLE);
            }

        } else {
            // 不是显示快速法律咨询的布局
            tvNote.setVisibility(View.GONE);
            // Edit mode fills in the current value and puts the cursor at its end. The title goes
            // into both the screen title and the hint format strings.
            String value = bundle.getString("extra_base_info_modify_value");
            String title = bundle.getString("extra_base_info_modify_title");
            this.setActivityTitle(getString(R.string.setting_my_myself_detail_modify, title));
            this.edtConsult
                    .setHint(getString(R.string.setting_my_myself_detail_modify_input_notice, title));
            edtConsult.setText(value);
            edtConsult.setSelection(value.length());
            this.setRightButtonText(R.string.btn_save);
            this.setRightButtonVisibility(true);
            btnPay.setVisibility(View.GONE);
            layoutAll.setVisibility(View.VISIBLE);
        }

        // 设置判断输入为简介格式
        IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(
                getString(R.string.str_key_intro));
        // The same intro validator prepares the field in every mode. In the consultation modes it
        // later decides submit and back behaviour.
        validatorIntro.prepareEditText(this.edtConsult);

    }

    @Background
    void loadData() {
        ILawyerServiceManager serviceManager = AppDelegate.getInstance()
                .getLawyerServiceManager();

        try {
            // A network call for the fast-service fee. Any exception hides progress and goes to
            // the shared handler.
            int cost = serviceManager.getFastServiceCost();
            onLoadData(cost);
        } catch (Exception e) {
            hideProgress();
            onHandleException(e);
        }
    }

    @UiThread
    void onLoadData(int price) {
        hideProgress();
        btnPay.setText(getString(R.string.str_V2_quick_ask_lawyer_pay, price));
        tvNote
                .setText(getString(R.string.str_V2_ask_lawyer_fast_note, price));
        layoutAll.setVisibility(View.VISIBLE);
    }

    @Click(R.id.btn_pay)
    void btnSaveClick() {
        // The pattern deletes every whitespace character, including inner ones. So "  \n " becomes
        // empty and triggers the warning dialog, and "a b" is sent to fastService as "ab".
        String consultWords = edtConsult.getText().toString().replaceAll("\\s*|\t|\r|\n", "");
        if (TextUtils.isEmpty(consultWords)) {
            if (!showBoolean) {
                showCustomDialoOneButtonClose(R.string.setting_my_myself_detail_modify_input_notice);
            } else {
                showCustomDialoOneButtonClose(R.string.str_consulting_no_content);
            }
        } else {
            showProgress();
            fastConsult(consultWords);
        }
    }
    @Background
    void fastConsult(String question) {
        IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
        IAccountManager accManager = AppDelegate.getInstance().getAccountManager();
        try {
            // The result carries either a positive order id or a lean id, and onFastConsult
            // branches on which one it gets.
            FastServiceEntity entity = orderManager.fastService(question,accManager.getSessionId());
            onFastConsult(entity,question);
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    @UiThread
    void onFastConsult(FastServiceEntity entity,final String question) {
        hideProgress();
        // A positive order id opens the order webview and shows a dialog whose button starts the
        // payment check with the same question. Otherwise the returned lean id leads to the
        // lawyer's details and then a conversation.
        if (entity.getOrderId() > 0) {
            // Copied into a final local so the anonymous listener below can capture it.
            final int orderId = entity.getOrderId();
            Bundle mBundle = new Bundle();
            mBundle.putInt("extra_order_id", entity.getOrderId());
            AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW",
                    mBundle);
            showCustomDialoOneButtonAction(R.string.str_consulting_dialog_notice,
                    R.string.btn_finish, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgress();
                            checkOrderPayState(orderId, question);
                            dialog.dismiss();
                        }

                    });
        } else {
            showProgress();
            getLawyerInfo(entity.getLeanId(), question);
        }
    }
    @Background
    void getLawyerInfo(String leanId,String question) {
        IAccountManager accManager = AppDelegate.getInstance().getAccountManager();
        IRelationshipManager manager = AppDelegate.getInstance().getRelationshipManager();
        try {
            // Fetches the lawyer's details by lean id for the current session. A failure hides
            // progress and goes to the shared handler.
            LawyerInfoDetail info = manager.viewLawyerInfomation(leanId,
                    accManager.getSessionId());
            onGetLawyerInfo(info,question);
        } catch (Exception e) {
            hideProgress();
            onHandleException(e);
        }
    }

    @UiThread
    void onGetLawyerInfo(LawyerInfoDetail info,String question) {
        hideProgress();
        IAccountManager accManager = AppDelegate.getInstance().getAccountManager();
        // Caches the lawyer as a stranger only when their uid differs from the signed-in user's
        // uid.
        if (accManager.getUserInfo().getUid() != info.getUid()) {
            cacheRelationship(info);
        }
        // The conversation opens in both cases, carrying the stripped question.
        // toConversationDetail also finishes this screen.
        toConversationDetail(info.getLeanCloudId(), info.getName(), info.getUid(), question);
    }

    /**
     * Copies the lawyer's display data into a stranger entry in the relationship helper, then
     * announces the change with a broadcast. onGetLawyerInfo passes full server details.
     * onCheckOrderPayState passes an object built from order fields, so city, office and followed
     * keep whatever a new LawyerInfoDetail holds.
     */
    private void cacheRelationship(LawyerInfoDetail info) {
        IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
        relationship.setObjectId(info.getLeanCloudId());
        relationship.setObjectUid(info.getUid());
        relationship.setObjectName(info.getName());
        relationship.setObjectPhotoUrl(info.getAvatar());
        relationship.setObjectCityName(info.getCityName());
        relationship.setObjectOffice(info.getOffice());
        relationship.setHasRelation(info.isFollowed());
        AppDelegate.getInstance().getRelationshipHelper().cacheStrangerInfo(relationship);
        sendBroadcast(new Intent("com.meldero.law.action_user_info_updated"));
    }

    @Background
    void checkOrderPayState(int orderId,String question) {
        IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
        IAccountManager accManager = AppDelegate.getInstance().getAccountManager();
        try {
            // Re-reads the order after the user confirms the dialog, so the payment state is
            // current.
            LawyerOrderWithCommentEntity entity = orderManager.viewOrderDetailByUser(orderId,
                    accManager.getSessionId());
            onCheckOrderPayState(entity,question);
        } catch (Exception e) {
            onHandleException(e);
        }
    }
    @UiThread
    void onCheckOrderPayState(LawyerOrderWithCommentEntity entity,String question) {
        hideProgress();
        // Continues only when the state is above 1. For 0 or 1 the progress is hidden and the user
        // stays on this screen with nothing else done.
        if (entity.getState() > 1) {
            try {
                // Builds a details object from the order's seller fields so cacheRelationship can
                // be reused.
                LawyerInfoDetail info = new LawyerInfoDetail();
                info.setName(entity.getSellerName());
                info.setLeanCloudId(entity.getLawyerLeanId());
                info.setAvatar(entity.getSellerAvatar());
                info.setUid(entity.getSeller());
                info.setUserType(entity.getSellerUserType());
                cacheRelationship(info);
                // Sends the question as a text message to the lawyer. A NoNetrworkException here
                // shows a toast after the relationship is already cached and skips the navigation
                // and the delayed finish.
                IMProxyImplV3.getProxy().sendMessage(entity.getLawyerLeanId(), new TextMessage(question));
                AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_ORDER_LIST_USER");
                mHandler.sendEmptyMessageDelayed(100, 500);
            } catch (NoNetrworkException e) {
                showToast(R.string.msg_set_network);
            }
        }
    }

    /**
     * Starts the conversation screen by implicit action with the talker's lean id, name, uid and
     * the question. It then finishes, so Back does not return to the form.
     */
    private void toConversationDetail(String leanId,String name,int uid,String question) {
        Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
        intent.putExtra("talker_id",leanId);
        intent.putExtra("talker_name",name);
        intent.putExtra("talker_uid",uid);
        intent.putExtra("extra_fast_question",question);
        startActivity(intent);
        finish();
    }


    @Override
    protected void rightBtnOnclick() {
        // Uses the same whitespace stripping as btnSaveClick. In edit mode the warning shows the
        // hint text, which init formatted with the field title.
        String consultWords = edtConsult.getText().toString().replaceAll("\\s*|\t|\r|\n", "");
        if (TextUtils.isEmpty(consultWords)) {
            if (!showBoolean) {
                showCustomDialoOneButtonClose(edtConsult.getHint().toString());
            } else {
                showCustomDialoOneButtonClose(R.string.str_consulting_no_content);
            }

            return;
        }

        // Edit mode returns the unstripped text. It writes the text into the launching intent's
        // extras under the same key and hands that bundle to setReslutParentActivityWithBudle.
        if (!showBoolean) {
            String questionNoteView = edtConsult.getText().toString();
            LogUtils.d("activity", "questionNote:" + questionNoteView);

            Bundle bundle = this.getIntent().getExtras();
            bundle.putString("extra_base_info_modify_value", questionNoteView);
            AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
        } else {

            IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(
                    getString(R.string.str_key_intro));
            String questionNote = edtConsult.getText().toString();
            try {
                // A false result from validateInput makes checkQuestionNoteIsEmpty throw with
                // str_consult_empty. The catch then shows that message in a dialog, and no
                // progress is shown.
                checkQuestionNoteIsEmpty(validatorIntro.validateInput(questionNote));
                showProgress();

                doSubmit(questionNote);
            } catch (Exception e) {

                showCustomDialoOneButtonClose(e.getMessage());

            }

        }
    }

    // 快速咨询时输入未通过校验则抛出提示信息
    private void checkQuestionNoteIsEmpty(boolean questionEmpty) throws Exception {
        if (showBoolean && !questionEmpty) {
            throw new Exception(getString(R.string.str_consult_empty));
        }
    }

    @Background
    void doSubmit(String question) {
        // Does anything only in the consultation modes. The question is sent with its whitespace
        // intact.
        if (showBoolean) {
            IPushManager manager = AppDelegate.getInstance().getPushManager();

            try {
                BroadcastResult mBroadcastResult = manager.sendBroadcastMessage(question,
                        AppDelegate.getInstance().getAccountManager().getSessionId());
                // A null result shows an error dialog whose button closes the screen.
                if (mBroadcastResult != null) {
                    onSubmit(mBroadcastResult.getBroadcastingId());
                } else {
                    hideProgress();
                    showErrorDialog(R.string.msg_network_error_check_network,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                }
            } catch (Exception e) {
                hideProgress();
                if (e instanceof CommonException) {
                    CommonException mCommonException = (CommonException) e;
                    int code = mCommonException.getCode();
                    switch (code) {
                        // Code 40201 shows the str_error_sensitive_words_ask dialog and returns
                        // without calling onHandleException. Every other failure, whether a
                        // CommonException or not, goes to the shared handler.
                        case 40201:
                            showCustomDialoOneButtonClose(getString(R.string.str_error_sensitive_words_ask));
                            return;

                        default:
                            break;
                    }
                }
                this.onHandleException(e);
            }
        }

    }

    @UiThread
    void onSubmit(int questionId) {
        hideProgress();
        showToast(R.string.str_consult_ok);
        // Broadcasts the question update, then opens the answers screen with the new broadcasting
        // id and closes this one.
        sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_UPDATE"));

        Bundle bundle = new Bundle();
        bundle.putInt("extra_question_id", questionId);
        AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_ANSWERS", bundle);
        finish();
    }

    @Override
    protected void onLeftButtonClick() {
        // The left button reuses the back-press logic, including the confirm dialog.
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // In the consultation modes, text that passes the intro validator brings up a
        // confirm-discard dialog, and text that fails closes at once. Edit mode always closes
        // without returning a value.
        IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(
                getString(R.string.str_key_intro));
        String questionNote = edtConsult.getText().toString();
        if (!showBoolean) {
            finish();
        } else if (validatorIntro.validateInput(questionNote)) {
            showCustomDialogTwoButton(R.string.str_consult_not_submit,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    });
        } else {
            finish();
        }
    }
}
