/*
 * Subclass that wires ActivityEnterpriseUserInfoDetail's annotations at run time. Setting the
 * content view calls afterViews, and loadData is handed to BackgroundExecutor. onLoadDataSuccess,
 * onLoadDataError and the inherited progress, toast, dialog and exception helpers are posted to
 * handler_, so their bodies run on its thread whatever thread calls them. Each wrapped body
 * catches RuntimeException and only logs it, so such a failure never reaches the caller.
 * IntentBuilder_ builds an explicit intent that starts this class.
 */
package com.meldero.law.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meldero.law.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityEnterpriseUserInfoDetail_
    extends ActivityEnterpriseUserInfoDetail
{

    /**
     * Created with the activity instance, so it binds to the Looper of the constructing thread,
     * which is the main thread for activities the framework creates; every posted wrapper below
     * depends on that.
     */
    private android.os.Handler handler_ = new android.os.Handler();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // init_ does no work. The layout is set after super.onCreate, so afterViews, and with it
        // showProgress and loadData, runs only once the base activity is created.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_userinfo_detail);
    }

    private void init_(android.os.Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        afterViews();
    }

    /**
     * Each setContentView variant ends in afterViews, so setting the content view a second time
     * would start a second load.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Below Eclair the platform does not call onBackPressed itself, so a first, non-repeated back
     * press calls it here; the event still goes on to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() <(android.os.Build.VERSION_CODES.ECLAIR))
            && (keyCode == android.view.KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for callers; pair it with start or startForResult.
     */
    public static ActivityEnterpriseUserInfoDetail_.IntentBuilder_ intent(android.content.Context context) {
        return new ActivityEnterpriseUserInfoDetail_.IntentBuilder_(context);
    }

    /**
     * Called from the loadData worker thread; posting moves the fragment swap to the main thread.
     * The base body calls hideProgress, which resolves to the override below and posts again, so
     * the hide runs in a later pass than the fragment replacement call.
     */
    @Override
    public void onLoadDataSuccess(final com.meldero.law.http.enterprise.EnterpriseInfo info) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.onLoadDataSuccess(info);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Posted the same way as success. In the 40007 branch, the 500 ms finish delay is counted from
     * when this posted body runs, not from when loadData failed.
     */
    @Override
    public void onLoadDataError(final int errorCode, final java.lang.String errorReason) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.onLoadDataError(errorCode, errorReason);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Inside run, the catch variable e shadows the captured exception, so the log records the new
     * RuntimeException, not the one being handled.
     */
    @Override
    public void onHandleException(final java.lang.Exception e, final com.meldero.law.http.manager.IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * post always queues, even on the main thread, so the dialog appears only after the current
     * message finishes.
     */
    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * showProgress with no arguments is not overridden, so afterViews shows progress at once,
     * while every hideProgress is deferred through the queue.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Toast helpers are posted too, and handler_ runs them in the order they were posted.
     */
    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The listener is captured as final when the call is queued.
     */
    @Override
    public void showCustomDialogTwoButton(final java.lang.String msgId, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showErrorDialog(final java.lang.String msg, final android.content.DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final java.lang.String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Single-argument form used by loadData's fallback; the exception crosses from the worker
     * thread to the main thread through this post.
     */
    @Override
    public void onHandleException(final java.lang.Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Queued on its own, separately from the two-argument overload; both listeners are captured
     * when posted.
     */
    @Override
    public void showCustomDialogTwoButton(final java.lang.String msgId, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showErrorDialog(final java.lang.String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * msg, positive and the listener are fixed at posting time, so later reassignment in the
     * caller has no effect.
     */
    @Override
    public void showCustomDialoOneButtonAction(final java.lang.String msg, final java.lang.String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showToast(final java.lang.String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseUserInfoDetail_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showProgress(final java.lang.String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The base body runs on a BackgroundExecutor thread, and its own try catches fetch failures.
     * The catch here therefore mainly sees a RuntimeException from getting the enterprise manager,
     * which sits outside that try. Such a failure is only logged: progress stays shown and no
     * error path runs.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseUserInfoDetail_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseUserInfoDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Holds the caller's context and one explicit intent naming this class.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityEnterpriseUserInfoDetail_.class);
        }

        /**
         * Returns the builder's own intent instance, so a later flags call changes the intent
         * already handed out.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any earlier flags rather than adding to them, then returns the builder
         * for chaining.
         */
        public ActivityEnterpriseUserInfoDetail_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result. With any other context this falls back to
         * startActivity and requestCode is ignored.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
