/*
 * Adds the case list screen's wiring to its parent activity. It reads an optional case id from the
 * launching intent before the parent's onCreate, then binds the list view and tab bar once the
 * layout is set and routes item clicks and long clicks by position to the parent. Results and UI
 * feedback (the loaded list, operation results, toasts, dialogs, progress, exceptions) are posted
 * to a Handler so they run on the UI thread. loadData and fileCasesOperation run on
 * BackgroundExecutor. Each rerouted call runs the parent's version in a Runnable and logs any
 * RuntimeException instead of propagating it.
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
import android.widget.AdapterView;

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

/**
 * 律师行业--个案管理
 */
public final class ActivityCaseManagerLawyer_
        extends ActivityCaseManagerLawyer {

    /**
     * Built during construction on the main thread, so every posted Runnable below runs on the UI
     * thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injecting before super.onCreate means caseId is already set when the parent's onCreate
        // and afterView run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, which binds the list and tab bar and then
        // calls afterView.
        setContentView(R.layout.activity_case_manager_lawyer);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * The casts require the layout ids to be a CGCustomListViewEmpty and a ButtonTabBar2. A
     * missing id leaves the field null, and a wrong widget class throws ClassCastException.
     */
    private void afterSetContentView_() {
        mListView = ((CGCustomListViewEmpty) findViewById(R.id.listView_activity_case_list));
        mTabBarCase = ((ButtonTabBar2) findViewById(R.id.bottom_tab_bar2_case));
        {
            // Looked up as a plain AdapterView and null-checked, so a layout without the list
            // skips the listener instead of failing.
            AdapterView<?> view = ((AdapterView<?>) findViewById(R.id.listView_activity_case_list));
            if (view != null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the adapter position is passed on; the clicked view and row id are
                        // dropped, so the parent must map the position to its own data.
                        itemClick(position);
                    }

                });
            }
        }
        {
            // A separate lookup and null check for the long-click listener; the two listeners are
            // attached independently.
            AdapterView<?> view = ((AdapterView<?>) findViewById(R.id.listView_activity_case_list));
            if (view != null) {
                view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        itemLongClick(position);
                        // Returning true consumes the long press, so a normal item click does not
                        // also fire for the same touch.
                        return true;
                    }

                });
            }
        }
        // Runs after both listeners are attached and the fields are bound, so the parent can rely
        // on them.
        afterView();
    }

    /**
     * Each setContentView overload rebinds afterwards, so setting a new layout rebinds the list
     * and calls afterView again.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not route back presses to onBackPressed. The first
        // press (repeat count 0) is forwarded by hand, held-key repeats are ignored, and super
        // still receives every event.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static entry point, for example intent(ctx).caseId(3).startForResult(1).
     */
    public static ActivityCaseManagerLawyer_.IntentBuilder_ intent(Context context) {
        return new ActivityCaseManagerLawyer_.IntentBuilder_(context);
    }

    /**
     * If the intent has no extras or no "extra_case_id" key, caseId keeps its existing value.
     */
    private void injectExtras_() {
        Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("extra_case_id")) {
                try {
                    // An id put by IntentBuilder_.caseId arrives boxed as Integer and is unboxed
                    // into caseId. A value of any other type is logged and the field is not
                    // changed.
                    this.caseId = ((Integer) extras_.get("extra_case_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityCaseManagerLawyer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from newIntent, which getIntent now returns, so a later intent
        // replaces caseId.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The list is captured as-is and handed over on the UI thread, so the parent can fill the list
     * view there. The reference is passed, not a copy.
     */
    @Override
    public void onLoadData(final List<CaseItemEntity> dataList) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .onLoadData(dataList);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posted so that the parent's follow-up to an operation runs on the UI thread, even when the
     * operation finished on a background thread.
     */
    @Override
    public void onOperationResult() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .onOperationResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Queued behind any earlier posted showProgress, so show and hide take effect in the order
     * they were called.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The toast is requested from any thread and shown later on the UI thread; the arguments are
     * passed through unchanged.
     */
    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Resource-id and string forms of the error dialog are posted separately, each with its own
     * captured argument.
     */
    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The label and listener are passed through; the listener later fires on the UI thread when
     * the button is pressed.
     */
    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The two-button dialog exists in a positive-only form and a positive-and-negative form, and
     * each forwards exactly the listeners it receives.
     */
    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The message is captured as a final and shown from the UI thread.
     */
    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Inside the catch block, e names the caught RuntimeException, which shadows the exception
     * parameter; the parameter is used only in the super call.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The single-argument variant is posted like the callback variant, so exception handling
     * always reaches the UI thread.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Loading runs on a BackgroundExecutor thread and this method returns at once. The loaded list
     * can come back through the posted onLoadData.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The operation for the given id runs off the UI thread. Its outcome can be reported through
     * the posted onOperationResult, which moves back to the UI thread.
     */
    @Override
    public void fileCasesOperation(final int id) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyer_
                            .super
                            .fileCasesOperation(id);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Builds an explicit Intent for this class. get always returns the same Intent object, so
     * later calls still change an Intent that was already fetched.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityCaseManagerLawyer_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags overwrites all previous flags; flags(A) followed by flags(B) keeps only B.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Results reach only an Activity caller. With any other Context the activity starts
         * normally and requestCode is discarded.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public IntentBuilder_ caseId(int caseId) {
            // Uses the same key that injectExtras_ reads; the two must stay in step or the id is
            // ignored on launch.
            intent_.putExtra("extra_case_id", caseId);
            return this;
        }

    }

}
