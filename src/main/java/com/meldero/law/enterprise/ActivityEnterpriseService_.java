/*
 * Wraps ActivityEnterpriseService so that view setup and threading are handled around the parent's
 * methods, without reading any launch extras. onCreate runs the parent's onCreate and then sets
 * the layout, and each setContentView overload calls afterViews once content is attached. loadData
 * runs the parent's body on BackgroundExecutor, while the check result callbacks and the toast,
 * dialog, progress and exception overrides post the parent call to handler_ so they run on the
 * main thread. Each deferred call logs a RuntimeException instead of letting it escape.
 * IntentBuilder_ only sets flags and starts the activity.
 */
package com.meldero.law.enterprise;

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

import com.meldero.law.R;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityEnterpriseService_
    extends ActivityEnterpriseService
{

    /**
     * Bound at construction to the main thread's Looper; every posted override below runs there in
     * posting order.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty here, so nothing is read from the launching intent before the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the setContentView override below, so afterViews runs once the layout is
        // inflated, at the end of onCreate.
        setContentView(R.layout.activity_enterprise_service);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Each setContentView overload calls this after the parent has attached the content, so
     * replacing the content view reruns afterViews.
     */
    private void afterSetContentView_() {
        afterViews();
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
        // Very old platforms do not call onBackPressed() on their own
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))
        {
            // Only the first key-down of a Back press, with repeat count 0, triggers
            // onBackPressed; the event then still goes to the platform handler.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: intent(ctx).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start() starts this subclass;
     * there are no extra setters to chain.
     */
    public static ActivityEnterpriseService_.IntentBuilder_ intent(Context context) {
        return new ActivityEnterpriseService_.IntentBuilder_(context);
    }

    @Override
    public void onCheckiError(final int errorCode, final String errorReason) {
        // Posting lets the check result arrive from any thread, such as a BackgroundExecutor
        // thread, while the parent's handler runs on handler_'s thread after this method returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The qualified super call reaches the parent's body; an unqualified
                    // onCheckiError would hit this override and post again without end.
                    ActivityEnterpriseService_.super.onCheckiError(errorCode, errorReason);
                } catch (RuntimeException e) {
                    // The caller has already returned, so a RuntimeException here is only logged;
                    // an Error still propagates on handler_'s thread.
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onCheckSuccess(final List<IdValuePair> list) {
        // The runnable captures the list reference, so changes made to that list before the
        // runnable runs are seen by the parent's onCheckSuccess.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseService_.super.onCheckSuccess(list);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseService_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    // Inside this catch the parameter e hides the captured exception, so the log
                    // records the failure of the parent's handler, not the exception passed in.
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseService_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseService_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseService_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseService_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showProgress(final String message) {
        // showProgress and hideProgress share one queue, so a show followed by a hide from the
        // same thread runs in that order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseService_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseService_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseService_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseService_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseService_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Both listeners are captured as passed and the dialog is built only when the runnable
        // runs, so it appears after any calls posted before it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseService_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The callback is handed to the parent unchanged, but on handler_'s thread
                    // rather than the caller's.
                    ActivityEnterpriseService_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseService_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseService_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Returns at once; the parent's loadData runs on a BackgroundExecutor thread, so any view
        // work it triggers has to go through the posted methods above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseService_.super.loadData();
                } catch (RuntimeException e) {
                    // A RuntimeException in the background load is only logged here; the screen
                    // learns of it only if the parent's code reports it.
                    Log.e("ActivityEnterpriseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Builds the launch Intent for this subclass; it carries flags only, with no extras.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // Naming this subclass as the component makes the thread routing and afterViews wiring
            // above apply to the started activity.
            intent_ = new Intent(context, ActivityEnterpriseService_.class);
        }

        public Intent get() {
            // Returns the builder's own Intent, so setter calls made after get() still change the
            // returned object.
            return intent_;
        }

        public ActivityEnterpriseService_ .IntentBuilder_ flags(int flags) {
            // setFlags overwrites earlier flags, so flags(a).flags(b) leaves only b.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // From a non-Activity context the platform requires FLAG_ACTIVITY_NEW_TASK, which must
            // be set through flags() first.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can deliver a result back; any other context gets a plain start and
            // requestCode is ignored.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
