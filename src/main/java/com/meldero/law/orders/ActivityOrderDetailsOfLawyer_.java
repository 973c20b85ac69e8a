/*
 * Wraps the lawyer's order-details screen in ActivityOrderDetailsOfLawyer. It reads the order id
 * from the launching Intent before the parent's onCreate runs, and it binds the view fields and
 * calls init() once a content view is set. UI callbacks such as data loaded, state updates,
 * dialogs, toasts, progress and exception handling are reposted to a Handler bound to the main
 * thread, so the parent's code runs there. completeService, loadData and updateOrderState are
 * handed to BackgroundExecutor instead, so they run off the calling thread. IntentBuilder_ writes
 * the same "extra_order_id" key that injectExtras_ reads back.
 */
package com.meldero.law.orders;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityOrderDetailsOfLawyer_
    extends ActivityOrderDetailsOfLawyer
{

    /**
     * Initialized while the Activity is constructed, which the framework does on the main thread,
     * so the Handler binds to the main Looper and every posted Runnable below runs on the UI
     * thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mOrderId already holds the launch value when the
        // parent's onCreate code executes; swapping the two lines would let the parent see the
        // field's default.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, which binds the view fields and calls init()
        // right after the layout is inflated.
        setContentView(R.layout.activity_order_details_of_lawyer);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Each lookup is cast to the field's declared type: an id missing from the layout leaves that
     * field null, and a view of another class throws ClassCastException here. Because every
     * setContentView variant calls this, replacing the content rebinds the fields and runs init()
     * again.
     */
    private void afterSetContentView_() {
        tv_order_state = ((TextView) findViewById(R.id.tv_order_state));
        tv_order_evaluation_content = ((TextView) findViewById(R.id.tv_order_evaluation_content));
        comment_layout = ((ViewGroup) findViewById(R.id.comment_layout));
        lyFloatingTip = ((LinearLayout) findViewById(R.id.layout_order_detail_floating_tip));
        lyPartent = ((LinearLayout) findViewById(R.id.layout_partent));
        tv_order_evaluation_title = ((TextView) findViewById(R.id.tv_order_evaluation_title));
        tv_order_payment = ((TextView) findViewById(R.id.tv_order_payment));
        iv_order_service_img = ((ImageView) findViewById(R.id.iv_order_service_img));
        tv_name = ((TextView) findViewById(R.id.tv_name));
        btnAction = ((Button) findViewById(R.id.btn_action));
        tv_order_service_name = ((TextView) findViewById(R.id.tv_order_service_name));
        tv_order_service_time = ((TextView) findViewById(R.id.tv_order_service_time));
        btnFinish = ((Button) findViewById(R.id.btn_finish));
        tv_order_service_intro = ((TextView) findViewById(R.id.tv_order_service_intro));
        tvFloatingTip = ((TextView) findViewById(R.id.textView_order_detail_floating_tip));
        tv_order_evaluation_grade = ((TextView) findViewById(R.id.tv_order_evaluation_grade));
        // Called last so init() can rely on all view fields above being assigned from the current
        // layout.
        init();
    }

    /**
     * All three setContentView overloads share this pattern: the content is installed first, then
     * the views are bound, since findViewById finds nothing before the layout exists.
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
        // onBackPressed only exists from API level 5, so older platforms never dispatch it
        // themselves; here a first back press (repeat count 0, ignoring auto-repeat while held) is
        // routed to it by hand. The event still passes on to the default handling afterwards.
        if (SdkVersionHelper.getSdkInt()<5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for callers: e.g. intent(ctx).mOrderId(42).start() launches this screen with
     * order 42.
     */
    public static ActivityOrderDetailsOfLawyer_.IntentBuilder_ intent(Context context) {
        return new ActivityOrderDetailsOfLawyer_.IntentBuilder_(context);
    }

    /**
     * Leaves mOrderId untouched when the Intent has no extras bundle or lacks the key. The stored
     * value must be an Integer; a value of another type, such as a String, fails the cast and is
     * only logged, keeping the previous value.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("extra_order_id")) {
                try {
                    mOrderId = ((int) ((Integer) extras_.get("extra_order_id")));
                } catch (ClassCastException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Re-reads the extras whenever the Intent is replaced, so mOrderId tracks the newest Intent
     * rather than the one that created the Activity.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posting rather than calling directly moves the parent's work onto the main thread even when
     * a background task calls in. It also defers it: a call from the main thread returns before
     * the parent runs. A RuntimeException is logged and swallowed, so the looper keeps running but
     * that update is lost.
     */
    @Override
    public void onDataloaded(UserOrderWithCommentEntity orderEntity) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.onDataloaded(orderEntity);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Same main-thread repost as onDataloaded; the parent sees isFinish only when the queued
     * Runnable runs.
     */
    @Override
    public void onCompleteService(boolean isFinish) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.onCompleteService(isFinish);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Updates posted here run in the order they were posted, since a single Handler queue serves
     * all of these methods.
     */
    @Override
    public void onUpdateOrderState(UserOrderWithCommentEntity orderEntity, int state, boolean isNotice) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.onUpdateOrderState(orderEntity, state, isNotice);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Dialogs must be created on the UI thread, which is why every showErrorDialog and
     * showCustomDialog variant is reposted, whichever thread called it.
     */
    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetailsOfLawyer_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetailsOfLawyer_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetailsOfLawyer_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetailsOfLawyer_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * showProgress and hideProgress share the same queue, so a hide posted after a show runs after
     * it.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Toast variants go through the main-thread queue, so a caller on a background thread can show
     * one safely.
     */
    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Inside run, the name e in the catch clause refers to the caught RuntimeException, not the
     * exception parameter, so the log records the failure of the handler itself.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Queued behind any earlier posted calls rather than hiding the progress at once.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetailsOfLawyer_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetailsOfLawyer_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Two-listener variant; both listeners are handed to the parent unchanged once the post runs.
     */
    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Single-argument variant of exception handling, also moved onto the main thread before the
     * parent sees it.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetailsOfLawyer_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Returns at once and gives the caller no result or exception; the parent's completeService
     * runs on a BackgroundExecutor thread. Any view change it makes has to go through the posted
     * methods above, because views may only be touched on the main thread.
     */
    @Override
    public void completeService(final UserOrderEntity entity) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.completeService(entity);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Loading runs off the UI thread so slow work does not block the screen. Failures that surface
     * as RuntimeException are only logged, so the screen gets no signal from this wrapper.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Background counterpart of onUpdateOrderState: the request runs here, while UI changes belong
     * in the posted callback.
     */
    @Override
    public void updateOrderState(final UserOrderWithCommentEntity orderEntity, final int state, final boolean isNotice) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetailsOfLawyer_.super.updateOrderState(orderEntity, state, isNotice);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetailsOfLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Fluent builder for the Intent that opens this screen; each setter returns the same builder
     * so calls can be chained before start().
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // Explicit Intent naming this subclass, so the extra injection and view binding above
            // take part; targeting the parent class directly would skip them.
            intent_ = new Intent(context, ActivityOrderDetailsOfLawyer_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them; flags(a).flags(b)
         * keeps only b.
         */
        public ActivityOrderDetailsOfLawyer_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * The request code only has an effect when the context is an Activity; otherwise the
         * Intent is started plainly and no result comes back. Starting from a non-Activity context
         * usually also needs FLAG_ACTIVITY_NEW_TASK, set through flags().
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * Uses the same key that injectExtras_ reads, and putExtra with an int stores an Integer,
         * which matches its cast: mOrderId(42) arrives as mOrderId == 42.
         */
        public ActivityOrderDetailsOfLawyer_.IntentBuilder_ mOrderId(int mOrderId) {
            intent_.putExtra("extra_order_id", mOrderId);
            return this;
        }

    }

}
