/*
 * Adds the case-add screen's wiring to its parent activity. It reads a case id from the launching
 * intent before the parent's onCreate runs, then binds the views and the add button once the
 * layout is set, and then calls afterView. UI-facing methods (load and save results, toasts,
 * dialogs, progress and exception handling) are posted to a Handler so that they run later on the
 * thread that built the activity. saveCase and loadData instead run on BackgroundExecutor. Each
 * rerouted call runs the parent's version inside a Runnable and logs any RuntimeException instead
 * of rethrowing it.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityCaseManagerLawyerAdd_
    extends ActivityCaseManagerLawyerAdd
{

    /**
     * Created while the activity is constructed, which happens on the main thread, so the Handler
     * is bound to the main Looper and every Runnable posted through it runs on the UI thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so caseId already holds the launch value when
        // the parent's onCreate and afterView read it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This goes through the overridden setContentView below, which binds the fields and calls
        // afterView. afterView therefore runs during onCreate, after super.onCreate has returned.
        setContentView(R.layout.activity_case_manager_lawyer_add);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Binds the parent's view fields by id. findViewById returns null for an id that is absent
     * from the layout, and a view of a different class makes the cast throw ClassCastException, so
     * the layout ids and widget types must match these casts.
     */
    private void afterSetContentView_() {
        btnAdd = ((Button) findViewById(R.id.btn_case_manager_lawyer_add));
        tvName = ((TextView) findViewById(R.id.textView_case_manager_lawyer_add_name));
        mLayout = ((LinearLayout) findViewById(R.id.layout_case_list));
        edtName = ((EditText) findViewById(R.id.edt_case_manager_lawyer_add_name));
        edtCause = ((EditText) findViewById(R.id.edt_case_manager_lawyer_add_cause_of_case));
        edtPhone = ((EditText) findViewById(R.id.edt_case_manager_lawyer_add_phone));
        {
            // The button is looked up again and null-checked, so a layout without it skips the
            // listener instead of throwing.
            View view = findViewById(R.id.btn_case_manager_lawyer_add);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Clicks go straight to the parent's btnAddClick on the UI thread; any
                        // background work must be started from there through saveCase.
                        btnAddClick();
                    }

                }
                );
            }
        }
        // Called last so that afterView sees every bound field and the click listener already set.
        afterView();
    }

    /**
     * All three setContentView overloads rebind afterwards. Calling setContentView a second time
     * rebinds the fields to the new views and runs afterView again.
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
        // The platform only dispatches back presses to onBackPressed from API level 5. On older
        // levels the first press (repeat count 0) is routed there by hand and held-key repeats are
        // ignored. The event is still passed to super in every case.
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
     * Static entry point for building the launch Intent, for example
     * intent(ctx).caseId(7).start().
     */
    public static ActivityCaseManagerLawyerAdd_.IntentBuilder_ intent(Context context) {
        return new ActivityCaseManagerLawyerAdd_.IntentBuilder_(context);
    }

    /**
     * If the intent has no extras or no "extra_case_id" key, caseId keeps whatever value it
     * already had.
     */
    private void injectExtras_() {
        Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_case_id")) {
                try {
                    // A value stored with IntentBuilder_.caseId, for example 7, arrives boxed as
                    // Integer 7 and is unboxed here. A value of another type lands in the catch
                    // block and is only logged.
                    this.caseId = ((Integer) extras_.get("extra_case_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // After a new intent replaces the current one, the extras are read again. getIntent inside
        // injectExtras_ now returns newIntent, so its case id overwrites caseId.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The result is queued instead of handled inline, so a caller on any thread returns at once
     * and the parent's handling runs later on the UI thread. This holds even when the caller is
     * already on that thread.
     */
    @Override
    public void onSaveCaseResult(final int id) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // A RuntimeException from the parent is logged and swallowed, so neither the
                // caller nor the Handler's looper sees the failure.
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .onSaveCaseResult(id);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The loaded entity reaches the parent's onLoadData only once the UI thread processes the
     * posted Runnable, so views can be updated there.
     */
    @Override
    public void onLoadData(final CaseDetailsItemEntity itemEntity) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .onLoadData(itemEntity);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The message and listener are captured as finals, and the dialog is shown from the UI thread
     * whichever thread reported the error.
     */
    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Progress show and hide calls are posted in the order they are made. Because the Handler runs
     * its queue in order, a showProgress followed by a hideProgress always takes effect in that
     * order.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Inside the catch block, e names the caught RuntimeException, which shadows the exception
     * parameter. The parameter is used only in the super call.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The toast overloads differ only in their arguments; each is posted the same way, so toasts
     * can be requested from background work.
     */
    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The button label and listener are handed through unchanged; the listener later fires on the
     * UI thread when the dialog button is pressed.
     */
    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The single-argument form is posted separately from the callback form, and each keeps its own
     * arguments.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posted even when the caller is already on the UI thread, so it runs after any Runnables
     * queued before it.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The save runs on a BackgroundExecutor pool thread and this method returns before it
     * finishes. Work done there can report back through the posted methods above, which move
     * themselves onto the UI thread.
     */
    @Override
    public void saveCase(final CaseEntity caseEntity) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .saveCase(caseEntity);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Loading runs off the UI thread. The parent's loadData reads caseId as injected at creation
     * or by setIntent.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityCaseManagerLawyerAdd_
                        .super
                        .loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseManagerLawyerAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Builds an explicit Intent that targets this class. get returns the same Intent object every
     * time, so later flags or caseId calls change an Intent that was already fetched.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The activity class is fixed to this subclass, so the extras injection above runs
            // when the activity is started.
            intent_ = new Intent(context, ActivityCaseManagerLawyerAdd_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags replaces all earlier flags rather than adding to them. Calling flags(A) and
            // then flags(B) leaves only B.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result. With any other Context the activity is started
         * normally and requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public IntentBuilder_ caseId(int caseId) {
            // The key must stay identical to the one read in injectExtras_, or the id is silently
            // ignored.
            intent_.putExtra("extra_case_id", caseId);
            return this;
        }

    }

}
