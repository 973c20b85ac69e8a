/*
 * Extends ActivityConsult so that its views, the pay-button click and one intent extra are bound
 * automatically, and so that each overridden method runs on a fixed thread. onCreate reads the
 * extra before the parent's onCreate, then setContentView binds the layout's views and calls
 * init(), so init() sees those fields already set. loadData, doSubmit, fastConsult, getLawyerInfo
 * and checkOrderPayState are handed to BackgroundExecutor, while result callbacks, toasts, dialogs
 * and progress calls are posted to handler_. Each hop catches RuntimeException and only logs it,
 * so such a failure never reaches the caller.
 */
package com.meldero.law.message;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.bean.FastServiceEntity;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.orders.LawyerOrderWithCommentEntity;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Only this subclass carries the bindings and thread hops below, so an Intent must name
 * ActivityConsult_, as IntentBuilder_ does, for them to apply.
 */
public final class ActivityConsult_
    extends ActivityConsult
{

    /**
     * Built while the activity object is constructed, so it is bound to that thread's Looper;
     * Android constructs activities on the main thread, so every runnable posted here runs on the
     * UI thread, in the order it was posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read first so that showViewType is already set when super.onCreate runs and
        // when init() later runs from setContentView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the override below, which binds the views and then calls init().
        setContentView(R.layout.activity_consult);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Runs after every setContentView overload, so each such call looks the views up again and
     * runs init() again.
     */
    private void afterSetContentView_() {
        btnPay = ((Button) findViewById(R.id.btn_pay));
        tvNote = ((TextView) findViewById(R.id.textView_quick_ask_lawyer_notes));
        edtConsult = ((EditText) findViewById(R.id.edittext_consult));
        // findViewById gives null for an id missing from the current layout, and these fields take
        // that null without any check.
        layoutAll = ((LinearLayout) findViewById(R.id.layout_partent));
        {
            // The button is looked up again for the listener; if the layout has no btn_pay, no
            // click handler is attached and nothing fails.
            View view = findViewById(R.id.btn_pay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    // Runs on the UI thread when the button is tapped, and hands straight to
                    // btnSaveClick.
                    @Override
                    public void onClick(View view) {
                        ((ActivityConsult_) ActivityConsult_.this).btnSaveClick();
                    }

                }
                );
            }
        }
        // Called last so that init() can rely on btnPay, tvNote, edtConsult and layoutAll being
        // assigned.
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
        // Before Eclair the framework does not dispatch onBackPressed, so the first Back press
        // (repeat count 0) is routed there by hand; held-key repeats are not. The event is still
        // passed to super in every case.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for building a launch Intent that targets this subclass rather than
     * ActivityConsult.
     */
    public static ActivityConsult_.IntentBuilder_ intent(Context context) {
        return new ActivityConsult_.IntentBuilder_(context);
    }

    /**
     * With no extras, or without the key, showViewType keeps its current value.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_base_info_modify_or_consult")) {
                try {
                    // The extra must be stored as an Integer; IntentBuilder_.showViewType(int)
                    // autoboxes it that way. Any other type raises ClassCastException, which is
                    // logged and leaves the field unchanged.
                    showViewType = ((Integer) extras_.get("extra_base_info_modify_or_consult"));
                } catch (ClassCastException e) {
                    Log.e("ActivityConsult_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // When the intent is replaced, the extra is read again so showViewType follows the new
        // intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posted rather than run inline so it can be called from a BackgroundExecutor thread; it
     * returns at once and super.onSubmit runs later on the UI thread, so the caller cannot rely on
     * its effects having happened on return.
     */
    @Override
    public void onSubmit(final int moneyCent) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // An exception here is logged and dropped; the caller has already returned and
                // never sees it.
                try {
                    superOnSubmit(moneyCent);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Lets the runnable reach the parent's code; calling onSubmit from inside the runnable would
     * hit this override, post again and never run the parent implementation.
     */
    private void superOnSubmit(int moneyCent) {
        super.onSubmit(moneyCent);
    }

    @Override
    public void onCheckOrderPayState(final LawyerOrderWithCommentEntity entity, final String quesiton) {
        // Same hop as onSubmit: entity and quesiton are captured as final and handed to the parent
        // on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superOnCheckOrderPayState(entity, quesiton);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superOnCheckOrderPayState(LawyerOrderWithCommentEntity entity, String quesiton) {
        super.onCheckOrderPayState(entity, quesiton);
    }

    @Override
    public void onGetLawyerInfo(final LawyerInfoDetail detail, final String question) {
        // detail and question are captured and passed on unchanged when the runnable runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superOnGetLawyerInfo(detail, question);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superOnGetLawyerInfo(LawyerInfoDetail detail, String question) {
        super.onGetLawyerInfo(detail, question);
    }

    @Override
    public void onFastConsult(final FastServiceEntity entity, final String question) {
        // Posted like the other callbacks, so calls made from one thread reach the parent in the
        // order they were made.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superOnFastConsult(entity, question);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superOnFastConsult(FastServiceEntity entity, String question) {
        super.onFastConsult(entity, question);
    }

    @Override
    public void onLoadData(final int moneyCent) {
        // moneyCent is captured by value, so later changes at the call site do not affect what the
        // parent receives.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superOnLoadData(moneyCent);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superOnLoadData(int moneyCent) {
        super.onLoadData(moneyCent);
    }

    @Override
    public void onHandleException(final Exception e) {
        // Inside the runnable the catch parameter is also named e; it shadows the captured
        // exception only within the catch block, so the try still passes the original exception to
        // the parent.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superOnHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superOnHandleException(Exception e) {
        super.onHandleException(e);
    }

    @Override
    public void showToast(final String msg) {
        // Toasts and dialogs touch views, so every overload below is posted to the UI thread and
        // may therefore be called from a background thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showErrorDialog(final int resId) {
        // Integer resource form of the error dialog; the String overloads further down take the
        // same path.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowErrorDialog(int resId) {
        super.showErrorDialog(resId);
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        // The method name is kept exactly as the parent declares it, since this is an override.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowCustomDialoOneButtonClose(String msgId) {
        super.showCustomDialoOneButtonClose(msgId);
    }

    @Override
    public void showToast(final int msgId) {
        // Each showToast overload needs its own private forwarder, chosen by parameter types,
        // because the runnable cannot call super directly.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowToast(int msgId) {
        super.showToast(msgId);
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Both listeners are captured and passed through; they are only attached once the posted
        // runnable runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowCustomDialogTwoButton(String msgId, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // duration is forwarded unchanged to the parent's toast overload.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowToast(int msgId, int duration) {
        super.showToast(msgId, duration);
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String label, final DialogInterface.OnClickListener okClick) {
        // okClick is captured with msg and label and passed through unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowCustomDialoOneButtonAction(msg, label, okClick);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowCustomDialoOneButtonAction(String msg, String label, DialogInterface.OnClickListener okClick) {
        super.showCustomDialoOneButtonAction(msg, label, okClick);
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        // Two-argument overload; it forwards to the parent's matching overload, not to the
        // three-argument one above.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowCustomDialogTwoButton(String msgId, DialogInterface.OnClickListener positiveListener) {
        super.showCustomDialogTwoButton(msgId, positiveListener);
    }

    @Override
    public void showErrorDialog(final String msg) {
        // Message form of the error dialog, posted like the integer form.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowErrorDialog(String msg) {
        super.showErrorDialog(msg);
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // The listener is handed on unchanged together with the message.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowErrorDialog(String msg, DialogInterface.OnClickListener listener) {
        super.showErrorDialog(msg, listener);
    }

    @Override
    public void hideProgress() {
        // Posted like showProgress, so a hideProgress called after showProgress from the same
        // thread is also run after it, keeping the pair in order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superHideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superHideProgress() {
        super.hideProgress();
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Forwards to the two-argument parent method with the callback unchanged; the catch
        // parameter again shadows e only inside the catch block.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superOnHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superOnHandleException(Exception e, IHttpExceptionCallback callback) {
        super.onHandleException(e, callback);
    }

    @Override
    public void showProgress(final String message) {
        // The message is captured and shown once the UI thread runs the post.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    superShowProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superShowProgress(String message) {
        super.showProgress(message);
    }

    @Override
    public void checkOrderPayState(final int oderId, final String consultName) {
        // Runs the parent's checkOrderPayState on a BackgroundExecutor thread and returns at once;
        // because that code is off the UI thread, any view update from it must go through the
        // posted methods above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    superCheckOrderPayState(oderId, consultName);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superCheckOrderPayState(int oderId, String consultName) {
        super.checkOrderPayState(oderId, consultName);
    }

    @Override
    public void getLawyerInfo(final String lawyerId, final String consultName) {
        // Same background hop; lawyerId and consultName are captured as final for the worker
        // thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    superGetLawyerInfo(lawyerId, consultName);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superGetLawyerInfo(String lawyerId, String consultName) {
        super.getLawyerInfo(lawyerId, consultName);
    }

    @Override
    public void fastConsult(final String consultName) {
        // consultName is passed to the parent on a worker thread; a RuntimeException there is only
        // logged.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    superFastConsult(consultName);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superFastConsult(String consultName) {
        super.fastConsult(consultName);
    }

    @Override
    public void loadData() {
        // Returns immediately; the parent's loadData runs later on a worker thread, so the screen
        // is not updated when this call returns.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    superLoadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superLoadData() {
        super.loadData();
    }

    @Override
    public void doSubmit(final String consultName) {
        // Runs the submit on a worker thread so that it does not block the UI thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    superDoSubmit(consultName);
                } catch (RuntimeException e) {
                    Log.e("ActivityConsult_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    private void superDoSubmit(String consultName) {
        super.doSubmit(consultName);
    }

    /**
     * Builds an explicit Intent for ActivityConsult_ and launches it from the stored context;
     * setters return this for chaining, and since start and startForResult send the same Intent
     * object, all setters must come first.
     */
    public static class IntentBuilder_ {

        /**
         * Kept only to launch the Intent later.
         */
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // Naming the class makes this an explicit Intent for ActivityConsult_.
            intent_ = new Intent(context, ActivityConsult_.class);
        }

        /**
         * Hands out the builder's own Intent, so later setter calls on the builder still change
         * what the caller holds.
         */
        public Intent get() {
            return intent_;
        }

        public ActivityConsult_.IntentBuilder_ flags(int flags) {
            // setFlags replaces every flag set so far rather than adding to them; calling flags
            // twice keeps only the second value.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // When context_ is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK to start
            // an activity, and that flag can only come from flags().
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result; from any other context the Intent is started
            // plainly, requestCode is dropped and no result is delivered.
            if (context_ instanceof Activity) {
                ((Activity)context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityConsult_.IntentBuilder_ showViewType(int showViewType) {
            // Stored under the same key that injectExtras_ reads, autoboxed to Integer so that its
            // cast succeeds.
            intent_.putExtra("extra_base_info_modify_or_consult", showViewType);
            return this;
        }

    }

}
