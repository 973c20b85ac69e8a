/*
 * Extends the bank card screen to bind its views, wire the Next click and move calls onto the
 * right thread. Each setContentView overload looks the views up, attaches the click listener and
 * then calls init, so init always sees bound fields. onDoNext and the display methods (dialogs,
 * toasts, progress, exception handling) are re-posted to the main thread through handler_, while
 * getBankCardValidatorCode and doNext are handed to BackgroundExecutor. Each wrapper logs a
 * RuntimeException instead of letting it escape, and IntentBuilder_ builds and starts an Intent
 * aimed at this class.
 */
package com.meldero.law.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.law.CGEditTextDeleteBtn;
import com.meldero.law.R;
import com.meldero.law.http.BankCardInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.ui.SmsIdentifyingCodeButton;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerPayAccountBankCard_
    extends ActivityLawyerPayAccountBankCard
{

    /**
     * Built while the activity is constructed, so it posts to that thread's Looper, which is the
     * main thread; posted runnables run in the order they were posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ does nothing, and super.onCreate runs before any view exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This call reaches the overriding setContentView below, so inflating the layout also
        // binds the views and runs init inside onCreate.
        setContentView(R.layout.activity_lawyer_pay_account_bank_card);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        // findViewById returns null for an id the layout lacks, which leaves that field null; the
        // Next listener is attached only if the button exists.
        btnGetCode = ((SmsIdentifyingCodeButton) findViewById(R.id.btn_get_bank_card_code));
        editCode = ((EditText) findViewById(R.id.editText_bank_card_code));
        tvName = ((TextView) findViewById(R.id.textView_bank_card_user_name));
        edtPhone = ((CGEditTextDeleteBtn) findViewById(R.id.cgedt_bank_card_phone_number));
        btnNext = ((Button) findViewById(R.id.btn_next));
        edtCardNumber = ((CGEditTextDeleteBtn) findViewById(R.id.cgedt_bank_card_number));
        {
            View view = findViewById(R.id.btn_next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        // Runs directly on the main thread; preparedNext itself decides what goes
                        // to the background.
                        preparedNext();
                    }

                }
                );
            }
        }
        // Runs last, so the fields and the listener are set by the time init runs. Every
        // setContentView overload calls this, so a second call would bind again and register the
        // SMS callback again.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platforms below API level 5 do not call onBackPressed themselves, so a first,
        // non-repeated back press triggers it here. The event still goes on to super.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static entry point that returns a fresh IntentBuilder_ for the given context.
     */
    public static ActivityLawyerPayAccountBankCard_ .IntentBuilder_ intent(Context context) {
        return new ActivityLawyerPayAccountBankCard_ .IntentBuilder_(context);
    }

    @Override
    public void onDoNext(final BankCardInfo bankCardInfo) {
        // Posts even when already on the main thread, so the parent's onDoNext always runs later
        // on the main thread, where views can be touched, and never on the background thread that
        // called it.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    // The qualified super call reaches the parent's code; a plain onDoNext call
                    // would hit this override and post itself again without end.
                    ActivityLawyerPayAccountBankCard_.super.onDoNext(bankCardInfo);
                } catch (RuntimeException e) {
                    // The exception is logged and dropped, so the caller is never told that the
                    // posted work failed.
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Dialog variants are queued the same way, so code on a background thread can request
        // them.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // A toast requested from the main thread is also queued and appears only after the current
        // message finishes.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    // Both exception handlers queue the parent's handling and pass the callback
                    // through unchanged.
                    ActivityLawyerPayAccountBankCard_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // In the parent's doNext failure path, hideProgress is posted before onHandleException and
        // the handler runs them in that order, so the spinner closes first.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    // Lets background code show a one-button dialog that has its own positive
                    // action.
                    ActivityLawyerPayAccountBankCard_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // getBankCardValidatorCode's catch calls this from a background thread, and this post is
        // its only route to the UI.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        // Even a call from the main thread, such as one from preparedNext, is queued, so the
        // dialog appears only after that caller has returned.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void getBankCardValidatorCode() {
        // The parent's method runs on an executor thread, so onIdentifyCodeSended returns at once.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.getBankCardValidatorCode();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void doNext() {
        // Network work leaves the main thread here; preparedNext has already called showProgress
        // before this is queued.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerPayAccountBankCard_.super.doNext();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerPayAccountBankCard_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Builds an Intent for this class from any Context; create one through intent(context).
     */
    public static class IntentBuilder_ {

        private Context context_;
        /**
         * get returns this same instance, so changes made through it and through flags reach the
         * Intent that start sends.
         */
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerPayAccountBankCard_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityLawyerPayAccountBankCard_.IntentBuilder_ flags(int flags) {
            // setFlags replaces every flag: flags(A) followed by flags(B) leaves only B set.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, so set it through flags first.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result; for any other context this falls back to a
            // plain start and drops the requestCode.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
