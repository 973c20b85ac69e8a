/*
 * Lets the signed-in user enter a bank card and mobile number, checks them locally and asks the
 * server about the card before a confirmation screen opens. The SMS button's callback checks the
 * network and the phone format before a code is requested in the background. Next validates the
 * card length, the Luhn check digit and the phone, then looks the card up with the entered code
 * off the main thread. The answer returns on the main thread and is passed on as intent extras,
 * while failures show one-button dialogs.
 */
package com.meldero.law.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGEditTextDeleteBtn;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.BankCardInfo;
import com.meldero.law.im.ui.SmsIdentifyingCodeButton;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view fields stay package-private because ActivityLawyerPayAccountBankCard_ assigns them
 * after the layout is set, and only then calls init.
 */
@EActivity(R.layout.activity_lawyer_pay_account_bank_card)
public class ActivityLawyerPayAccountBankCard extends ActivityBase
{
    @ViewById(R.id.btn_get_bank_card_code)
    SmsIdentifyingCodeButton btnGetCode;
    @ViewById(R.id.editText_bank_card_code)
    EditText editCode;
    @ViewById(R.id.textView_bank_card_user_name)
    TextView tvName;
    @ViewById(R.id.cgedt_bank_card_phone_number)
    CGEditTextDeleteBtn edtPhone;
    @ViewById(R.id.btn_next)
    Button btnNext;
    @ViewById(R.id.cgedt_bank_card_number)
    CGEditTextDeleteBtn edtCardNumber;

    @AfterViews
    void init()
    {
        String title = getString(R.string.str_bind_bank_card);
        setActivityTitle(getString(R.string.title_bind, title));

        IAccountManager manager = AppDelegate.getInstance().getAccountManager();
        // This label is read back in onDoNext and passed on as the card holder's name, so the user
        // never types it.
        tvName.setText(manager.getUserInfo().getName());

        btnGetCode.registerIdentifyCallback(new SmsIdentifyingCodeButton.OnSendIdentifyCodeCallback()
        {
            public boolean onMobileCheck()
            {
                // Stays false unless both checks pass, so any exception makes the button refuse to
                // send a code.
                boolean result = false;
                try
                {
                    CGUtil.checkNetworkAvailable(ActivityLawyerPayAccountBankCard.this);
                    btnGetCode.setStop(false);

                    String phoneNumber = edtPhone.getText().toString();
                    checkPhoneFormat(phoneNumber);
                    result = true;
                } catch (NoNetrworkException e)
                {
                    showCustomDialoOneButtonClose(e.getMessage());
                } catch (Exception e)
                {
                    showCustomDialoOneButtonClose(e.getMessage());
                }
                return result;
            }

            public void onIdentifyCodeSended()
            {
                // Returns at once, because the subclass runs getBankCardValidatorCode on a
                // background executor.
                getBankCardValidatorCode();
            }
        });
    }

    @Click(R.id.btn_next)
    void preparedNext()
    {
        try
        {
            // Validation throws before showProgress, so rejected input never leaves a spinner up;
            // once queued, doNext hides the spinner on both of its paths.
            checkInputText();
            showProgress();
            doNext();
        } catch (Exception e)
        {
            showCustomDialoOneButtonClose(e.getMessage());
        }
    }

    /**
     * Needs 11 digits, starting with 1 and then 3, 4, 5, 7 or 8: 13912345678 passes, 12912345678
     * fails on the second digit, and 1391234567 fails on length.
     */
    private void checkPhoneFormat(String phone) throws Exception
    {
        if (TextUtils.isEmpty(phone))
        {
            throw new Exception(getString(R.string.notice_phonenumber_is_null));
        } else
        {
            Pattern p = Pattern.compile("^(1(3|4|5|7|8)\\d{9})$");
            Matcher m = p.matcher(phone);
            if (!m.matches())
            {
                throw new Exception(getString(R.string.err_phonenumber_format));
            }
        }
    }

    /**
     * The first failure throws, in this order: empty card, under 15 characters, wrong check digit,
     * then the phone. The exception message becomes the dialog text, and the code field is not
     * checked here.
     */
    private void checkInputText() throws Exception
    {
        String numberCard = edtCardNumber.getText().toString();
        if (TextUtils.isEmpty(numberCard))
        {
            throw new Exception(getString(R.string.hint_bind_bank_card_number));
        } else if (numberCard.length() < 15)
        {
            // This test comes before checkBankCard, which needs a non-empty string for its
            // substring and charAt; no upper limit applies.
            throw new Exception(getString(R.string.hint_bind_bank_card_number_min_length));
        } else
        {
            if (!checkBankCard(numberCard))
            {
                // 银行卡号验证失败
                throw new Exception(getString(R.string.hint_bind_bank_card_number_wrong));
            }
        }

        String phone = edtPhone.getText().toString();
        checkPhoneFormat(phone);
    }

    /**
     * Asks the server to send the code to the account's mobile; a failure shows its dialog.
     */
    @Background
    void getBankCardValidatorCode()
    {
        try
        {
            // Runs off the main thread, so a failure reaches the UI only because the subclass
            // posts onHandleException back to the main thread.
            AppDelegate.getInstance().getAccountManager().getBankCardValidatorCode();
        } catch (Exception e)
        {
            onHandleException(e);
        }
    }

    /**
     * Looks the card up with the SMS code; the server answers its bank and card kind.
     */
    @Background
    void doNext()
    {
        BankCardInfo bankCardInfo;
        try
        {
            bankCardInfo = AppDelegate.getInstance().getAccountManager().getBankCardInfo(
                    editCode.getText().toString(), edtCardNumber.getText().toString());
        } catch (Exception e)
        {
            // Hides the spinner shown in preparedNext; returning keeps onDoNext from running
            // without a result.
            hideProgress();
            onHandleException(e);
            return;
        }

        onDoNext(bankCardInfo);
    }

    @UiThread
    void onDoNext(BankCardInfo bankCardInfo)
    {
        hideProgress();

        String numberCard = edtCardNumber.getText().toString();
        String numberPhone = edtPhone.getText().toString();
        String name = tvName.getText().toString();

        if (bankCardInfo != null)
        {
            Bundle bundle = new Bundle();
            // Holds for any non-null BankCardInfo, so this branch runs whenever the server
            // answered.
            if (bankCardInfo instanceof BankCardInfo)
            {
                // ActivityLawyerPayAccountNext shows the bank card layout for any type but 2 and
                // reads these same keys, so the key strings must match on both sides.
                bundle.putInt("extra_lawyer_pay_account_bind_next_type", 1);
                bundle.putString("extra_lawyer_pay_account_bind_bank_card_number", numberCard);
                bundle.putString("extra_lawyer_pay_account_bind_bank_card_name", name);
                bundle.putString("extra_lawyer_pay_account_bind_bank_card_phone_number", numberPhone);

                BankCardInfo cardInfo = (BankCardInfo) bankCardInfo;
                String bank = cardInfo.getBank();
                String cardCind = cardInfo.getType();
                bundle.putString("extra_lawyer_pay_account_bind_bank_cind", bank);
                bundle.putString("extra_lawyer_pay_account_bind_bank_card_cind", cardCind);

                AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_PAY_ACCOUNT_NEXT", bundle);
            }
        } else
        {
            showCustomDialoOneButtonClose(R.string.str_action_failed);
        }
    }

    /**
     * 通过Luhn算法验证银行卡卡号
     * 校验过程：
     * 
     * 1、从卡号最后一位数字开始，逆向将奇数位(1、3、5等等)相加。  
     *  
     * 2、从卡号最后一位数字开始，逆向将偶数位数字，先乘以2（如果乘积为两位数，则将其减去9），再求和。   
     *  
     * 3、将奇数位总和加上偶数位总和，结果应该可以被10整除。   
     *     
     * @param cardId  
     * @return true if the last digit matches the computed check digit
     */
    public static boolean checkBankCard(String cardId)
    {
        // The last character is taken as the check digit and compared with the one computed from
        // the rest. For example, 79927398713 splits into 7992739871 and 3; the computed digit is
        // '3', so this returns true.
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        return (cardId.charAt(cardId.length() - 1)) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     * @param nonCheckCodeCardId  
     * @return the check digit
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId)
    {
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // i walks leftward from the rightmost digit while j counts from 0, and digits at even j
        // are the ones doubled. For 7992739871 these are 1, 8, 3, 2 and 9.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++)
        {
            int k = chs[i] - '0';
            if (j % 2 == 0)
            {
                k *= 2;
                // Adds the two digits of the product, which for products up to 18 equals
                // subtracting 9: 8 doubles to 16, then 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Returns the digit that lifts the sum to a multiple of 10: a sum of 67 gives 10 - 7 = 3.
        // A sum already divisible by 10 takes the first branch and yields '0' instead of 10.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

}
