/*
 * Extends ActivityCaseDetailsLawyer with the plumbing its members rely on. Extras from the
 * launching Intent are copied into caseId and notFiledState before the superclass onCreate runs.
 * Every setContentView overload then looks up the views, attaches the two add-button click
 * handlers and calls afterView. UI methods are overridden to post the superclass body to a
 * main-thread Handler, while queryAndCacheInfo, loadData and doCaseRelationOperation hand it to
 * BackgroundExecutor; either way the caller returns at once and a RuntimeException is logged
 * rather than thrown. The nested IntentBuilder_ writes the same extra keys that injectExtras_
 * reads.
 */
package com.meldero.law.cases;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityCaseDetailsLawyer_
    extends ActivityCaseDetailsLawyer
{

    /**
     * Created during field initialisation, so it binds to the Looper of the thread that constructs
     * the activity. The system builds activities on the main thread, which is where every Runnable
     * posted below then runs, in posting order.
     */
    private Handler handler_ = new Handler();

    /**
     * Order matters: extras are injected before super.onCreate so the superclass already sees
     * caseId and notFiledState. setContentView comes last because its override binds views and
     * calls afterView, which therefore runs after the superclass onCreate has finished.
     */
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details_new);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Runs after every setContentView overload. A view absent from the layout leaves its field
     * null, since findViewById returns null and the cast passes null through. afterView is called
     * last so it can rely on every field here being assigned.
     */
    private void afterSetContentView_() {
        mTabBarCase = ((ButtonTabBar2) findViewById(R.id.bottom_tab_bar2_case_new));
        layoutInfo = ((RelativeLayout) findViewById(R.id.rLayout_case_infos_new));
        layoutLog = ((RelativeLayout) findViewById(R.id.rLayout_case_logs_new));
        listviewCaseInfo = ((CGCustomListViewEmpty) findViewById(R.id.listview_case_info_new));
        btnAddCaseInfo = ((Button) findViewById(R.id.btn_add_case_log_new_info));
        listviewCaseLogs = ((CGCustomListViewEmpty) findViewById(R.id.listview_case_logs_new));
        tvRelation = ((TextView) findViewById(R.id.tv_relation_new));
        btnAddCaseLog = ((Button) findViewById(R.id.btn_add_case_log_new_log));
        {
            // Looked up again rather than reusing btnAddCaseInfo; the null check lets a layout
            // without this button skip the listener instead of throwing.
            View view = findViewById(R.id.btn_add_case_log_new_info);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityCaseDetailsLawyer_.this.editCaseInfo();
                    }

                }
                );
            }
        }
        {
            // Same pattern for the log button, routing its clicks to addLog.
            View view = findViewById(R.id.btn_add_case_log_new_log);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityCaseDetailsLawyer_.this.addLog();
                    }

                }
                );
            }
        }
        afterView();
    }

    /**
     * Calling any setContentView overload a second time repeats the whole binding, re-attaches the
     * listeners and runs afterView again.
     */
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

    /**
     * onBackPressed only exists from API level 5, so on older platforms a first, non-repeated Back
     * press is routed to it here. The super call still runs in every case, and its return value is
     * what the framework sees.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for launching this screen; for example
     * intent(ctx).caseId(42).notFiledState(false).start() puts both extras that injectExtras_
     * later reads.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * A missing Bundle or key leaves the field at its current value. A value of another type, such
     * as a String under extra_case_id, raises ClassCastException, which is logged and likewise
     * leaves the field unchanged.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_case_id")) {
                try {
                    caseId = ((Integer) extras_.get("extra_case_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_case_state")) {
                try {
                    notFiledState = ((Boolean) extras_.get("extra_case_state"));
                } catch (ClassCastException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, because getIntent then returns the new one;
     * fields only change for keys present in it.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Defers the superclass body to the main thread through handler_. A caller on a background
     * thread returns immediately, and the work runs on a later pass of the main loop. The same
     * pattern covers every handler_ override below.
     */
    public void onCaseLogsResult() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.onCaseLogsResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void onCaseRelationOperationResult() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.onCaseRelationOperationResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * itemEntity is captured by the Runnable, so the object passed here is the one the superclass
     * receives when the post runs.
     */
    public void onLoadData(final CaseDetailsItemEntity itemEntity) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.onLoadData(itemEntity);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialoOneButtonAction(final String msg, final String str, final DialogInterface.OnClickListener positiveButt) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showCustomDialoOneButtonAction(msg, str, positiveButt);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveButton, final DialogInterface.OnClickListener negativeButton) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showCustomDialogTwoButton(msgId, positiveButton, negativeButton);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showToast(final int msgId) {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener positiveButton) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showErrorDialog(msg, positiveButton);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showToast(final String str) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showToast(str);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showErrorDialog(final String str) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showErrorDialog(str);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveButton) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showCustomDialogTwoButton(msgId, positiveButton);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Inside run, the catch parameter e shadows the captured argument, so the log records the
     * exception thrown while handling, not the one being handled.
     */
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showToast(final int messageResId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.showToast(messageResId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Same shadowing as the two-argument overload: the log shows the handler's own exception.
     */
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs the superclass body on a BackgroundExecutor thread instead of the caller's; the call
     * returns before the work starts. Any call the superclass makes to an overridden UI method,
     * such as onLoadData or hideProgress, dispatches to the overrides here and is posted back to
     * the main thread.
     */
    public void queryAndCacheInfo(final int id) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.queryAndCacheInfo(id);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Same background hand-off. Because it returns at once, a caller can only observe completion
     * through the UI callbacks the superclass invokes.
     */
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Background hand-off for the relation operation; the id is captured as a final copy of the
     * int argument.
     */
    public void doCaseRelationOperation(final int id) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseDetailsLawyer_.super.doCaseRelationOperation(id);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder around one Intent that targets this class. Each setter mutates that same
     * Intent and returns the builder for chaining.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        /**
         * Keeps the context for start and startForResult. The Intent's component is fixed here to
         * this subclass, so the wiring above runs on every launch made through the builder.
         */
        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityCaseDetailsLawyer_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them, so calling flags
         * twice keeps only the second value.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity context can receive a result. Any other context falls back to a plain
         * start, and requestCode is then ignored, so no result is delivered.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * The key must match the one injectExtras_ reads; the int is boxed into an Integer, the
         * type that side casts to.
         */
        public ActivityCaseDetailsLawyer_.IntentBuilder_ caseId(int caseId) {
            intent_.putExtra("extra_case_id", caseId);
            return this;
        }

        public ActivityCaseDetailsLawyer_.IntentBuilder_ notFiledState(boolean notFiledState) {
            intent_.putExtra("extra_case_state", notFiledState);
            return this;
        }

    }

}
