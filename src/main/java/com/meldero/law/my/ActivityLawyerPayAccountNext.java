/*
 * Shows the payout account chosen on the previous screen for confirmation and saves it to the
 * user's profile. afterViews fills the labels from the intent extras: type 2 shows an Alipay
 * number and name, and any other type shows the bank card number, name, phone and "bank - kind".
 * Next does nothing until cbDeal is checked; then doSubmit sends the shown number under the
 * payAccount key off the main thread. On success the number is stored locally and the user's
 * detail screen opens. Error code 40001 shows its own dialog, and other errors go to
 * onHandleException, whose callback closes this screen.
 */
package com.meldero.law.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lawyer_pay_account_bank_card_next)
public class ActivityLawyerPayAccountNext extends ActivityBase
{
    @ViewById(R.id.linearLayout_user_name)
    LinearLayout layoutUserName;
    @ViewById(R.id.linearLayout_phone_number)
    LinearLayout layoutPhoneNumber;

    @ViewById(R.id.textView_bink_card_number_title)
    TextView tvCardNumberTitle;
    @ViewById(R.id.textView_bank_card_number)
    TextView tvCardNumber;
    @ViewById(R.id.textView_bank_card_cind_title)
    TextView tvCardCindTitle;
    @ViewById(R.id.textView_bank_card_cind)
    TextView tvCardCind;

    @ViewById(R.id.textView_bank_card_user_name)
    TextView tvName;
    @ViewById(R.id.textView_bank_card_phone_number)
    TextView tvPhoneNumber;
    @ViewById(R.id.checkBox_bank_card_deal)
    CheckBox cbDeal;
    @ViewById(R.id.btn_next)
    Button btnNext;

    @AfterViews
    void afterViews()
    {
        // getExtras returns null for an intent without extras, so this screen needs a bundle to
        // open.
        Bundle bundle = getIntent().getExtras();
        // A missing type reads as 0 and, like the 1 sent by the bank card screen, takes the bank
        // card branch.
        if (bundle.getInt("extra_lawyer_pay_account_bind_next_type") == 2)
        {
            // alipay
            setActivityTitle(R.string.str_title_bind_alipay_next);
            layoutUserName.setVisibility(View.GONE);
            layoutPhoneNumber.setVisibility(View.GONE);
            // The Alipay path reuses the bank card number and name keys, retitles the labels and
            // shows the name in the kind label.
            String alipayNumber = bundle.getString("extra_lawyer_pay_account_bind_bank_card_number");
            String name = bundle.getString("extra_lawyer_pay_account_bind_bank_card_name");
            tvCardNumberTitle.setText(R.string.str_bind_next_alipay_number);
            tvCardNumber.setText(alipayNumber);
            tvCardCindTitle.setText(R.string.str_bind_next_alipay_name);
            tvCardCind.setText(name);

        } else
        {
            setActivityTitle(R.string.str_title_bind_bank_card_next);

            String cardNumber = bundle.getString("extra_lawyer_pay_account_bind_bank_card_number");
            String name = bundle.getString("extra_lawyer_pay_account_bind_bank_card_name");
            String phoneNumber = bundle.getString("extra_lawyer_pay_account_bind_bank_card_phone_number");

            String bank = bundle.getString("extra_lawyer_pay_account_bind_bank_cind");
            String cardCind = bundle.getString("extra_lawyer_pay_account_bind_bank_card_cind");

            tvCardNumber.setText(cardNumber);
            tvName.setText(name);
            tvPhoneNumber.setText(phoneNumber);
            // A missing extra appears as the text null in this concatenation.
            tvCardCind.setText(bank + " - " + cardCind);
        }
    }

    @Click(R.id.btn_next)
    void prepareNext()
    {
        if (!cbDeal.isChecked())
        {
            // Returns without any message when the box is unchecked.
            return;
        }
        showProgress();
        doSubmit();
    }

    @Background
    void doSubmit()
    {
        // The label that afterViews filled from the extras is what gets submitted and later
        // stored.
        String payNumber = tvCardNumber.getText().toString();
        String key = getString(R.string.str_key_payAccount);

        IAccountManager manager = AppDelegate.getInstance().getAccountManager();

        try
        {
            // A missing network throws into the same catch, so it is reported like a server error
            // after the spinner is hidden.
            CGUtil.checkNetworkAvailable(this);
            manager.modifyProfile(key, payNumber);
            onDoSubmitResult();
        } catch (Exception e)
        {
            hideProgress();
            if (e instanceof CommonException)
            {
                CommonException mCommonException = (CommonException) e;
                int code = mCommonException.getCode();
                switch (code)
                {
                    // Code 40001 gets its own dialog and returns, skipping the generic handler and
                    // its finish callback, so the screen stays open.
                    case 40001:
                        showCustomDialoOneButtonClose(getString(R.string.err_db_failed_base_info_modify_pay_account));
                        return;
                }
            }
            onHandleException(e, new IHttpExceptionCallback()
            {
                public void onHttpExceptionCallback()
                {
                    // Closes this screen when onHandleException invokes the callback.
                    finish();
                }
            });
        }
    }

    @UiThread
    void onDoSubmitResult()
    {
        // SUCCESS
        hideProgress();
        showToast(R.string.str_base_info_modify_pay_account_over);

        String payNumber = tvCardNumber.getText().toString();
        String key = getString(R.string.str_key_payAccount);
        // Stored under the same key that was sent to the server.
        AppDelegate.getInstance().getSharedPreference().genSet(key, payNumber);

        preparedSubmit();
    }

    private void preparedSubmit()
    {
        // view info
        Bundle bundle = new Bundle();
        // Opens the signed-in user's own detail view, passing uid and role and asking for personal
        // info.
        BaseInfo baseInfo = AppDelegate.getInstance().getAccountManager().getUserInfo();
        bundle.putInt("extra_relation_uid", baseInfo.getUid());
        bundle.putInt("extra_relation_role", baseInfo.getRole());
        bundle.putBoolean("extra_is_view_personnal_info", true);
        bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
        AppDelegate.getInstance().goToActivityWithBundleCleanActivityTaskTop(this, "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", bundle);
    }
}
