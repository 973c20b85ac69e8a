/*
 * Wraps the order-details screen so that the order id arrives from the launching intent, the views
 * are bound and other threads can drive the screen. Creation reads the "extra_order_id" extra
 * first, then inflates the layout, assigns every view field and calls init(). Dialog, toast,
 * progress and data callbacks are posted to a handler so they run on the thread that built the
 * activity. Loading, pay-state checks and state updates run through BackgroundExecutor instead.
 * The nested builder makes the launch intent and writes the same extra key that creation reads.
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

public final class ActivityOrderDetails_
    extends ActivityOrderDetails
{

    /**
     * Created along with the activity, so it is bound to that thread's looper. For an activity the
     * platform creates, that is the main thread, where every posted UI call below runs.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so mOrderId is already set when the
        // superclass's own creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Setting the layout here is what triggers view binding and init() through the
        // setContentView overrides below.
        setContentView(R.layout.activity_order_details);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Runs after every content-view change. It assigns every view field before calling init(), so
     * init() can use any of them.
     */
    private void afterSetContentView_() {
        tv_order_service_time = ((TextView) findViewById(R.id.tv_order_service_time));
        tvFloatingTip = ((TextView) findViewById(R.id.textView_order_detail_floating_tip));
        tv_order_payment = ((TextView) findViewById(R.id.tv_order_payment));
        lyPartent = ((LinearLayout) findViewById(R.id.layout_partent));
        tv_name = ((TextView) findViewById(R.id.tv_name));
        tv_order_evaluation_title = ((TextView) findViewById(R.id.tv_order_evaluation_title));
        tv_order_state = ((TextView) findViewById(R.id.tv_order_state));
        btnAction = ((Button) findViewById(R.id.btn_action));
        iv_order_service_img = ((ImageView) findViewById(R.id.iv_order_service_img));
        tv_order_evaluation_content = ((TextView) findViewById(R.id.tv_order_evaluation_content));
        tv_order_evaluation_grade = ((TextView) findViewById(R.id.tv_order_evaluation_grade));
        comment_layout = ((ViewGroup) findViewById(R.id.comment_layout));
        tv_order_service_name = ((TextView) findViewById(R.id.tv_order_service_name));
        tv_order_service_intro = ((TextView) findViewById(R.id.tv_order_service_intro));
        lyFloatingTip = ((LinearLayout) findViewById(R.id.layout_order_detail_floating_tip));
        // If the layout lacks one of these ids, findViewById returns null, and that field stays
        // null when init() runs.
        init();
    }

    /**
     * All three setContentView variants end in afterSetContentView_(), so views are rebound
     * whichever form a caller uses.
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
        // Older platforms have no onBackPressed dispatch of their own
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            // A repeat count of 0 means holding the key down fires this only once. The event still
            // goes on to super, so the return value is whatever super decides.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typical use is intent(context).mOrderId(id).start(). It launches this subclass, so the extra
     * injection above actually runs.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * If there are no extras, or no "extra_order_id" key, mOrderId keeps its current value, so it
     * is not reset to a default.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_order_id")) {
                try {
                    // The value must be stored as an Integer. For example, an extra put as a long
                    // makes the cast throw, which is logged and leaves the field unchanged.
                    mOrderId = ((Integer)(extras_.get("extra_order_id")));
                } catch (ClassCastException e) {
                    Log.e("ActivityOrderDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras whenever the activity's intent is replaced, so mOrderId follows the
        // newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDataloaded(final LawyerOrderWithCommentEntity orderEntity) {
        // Posting makes this safe to call from any thread, but it also makes it asynchronous. The
        // call returns at once, and the superclass method runs later on the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // A RuntimeException thrown here is logged and swallowed, so it neither
                    // crashes the app nor reaches the caller.
                    ActivityOrderDetails_.super.onDataloaded(orderEntity);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onUpdateOrderState(final boolean isNotice) {
        // Same posting pattern as above, so the superclass's state-update handling runs on the
        // handler's thread even when a background task triggers it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.onUpdateOrderState(isNotice);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onCheckOrderPayState(final LawyerOrderWithCommentEntity entity) {
        // Pay-state results from checkOrderPayState's background run can be delivered through here
        // without touching views off the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.onCheckOrderPayState(entity);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        // Dialogs must be shown from the handler's thread. Posting also delays the dialog until
        // queued work ahead of it has finished.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final int resId) {
        // The int overload takes a resource id. The String overloads below post the text itself.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // The exception and callback are captured as final parameters and handed to the superclass
        // unchanged once the post runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    // The caught variable shadows the parameter here, so the log records the
                    // exception thrown while handling, not the one being handled.
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetails_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        // The two-argument form passes only a positive listener. A later overload adds the
        // negative one.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // The listener is handed over as given, and it is only attached once the posted call runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        // All three arguments are captured when the call is made, so later changes to the caller's
        // references do not reach the dialog.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        // Toasts queue behind any earlier posted work, so several quick calls show in the order
        // they were made.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        // hideProgress and showProgress are both posted to the same handler, so a hide posted
        // after a show always runs after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // The progress message is captured at call time.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // This overload passes an explicit duration through to the superclass. The single-argument
        // one below leaves the duration to the superclass.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderDetails_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e) {
        // The caught variable shadows the parameter here, so the log records the exception thrown
        // while handling, not the one being handled.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Same posting and logging as the two-argument form, with the negative listener passed
        // through as well.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // The superclass's loadData runs off the handler's thread and this call returns
        // immediately. Anything it shows must go through the posted overrides above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void checkOrderPayState(final int orderId) {
        // The order id is captured at call time, so a later change to mOrderId does not affect a
        // check that is already queued.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.checkOrderPayState(orderId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void updateOrderState(final int orderId, final int state, final boolean isNotice) {
        // Each call queues its own task. The id, state and notice flag are all captured when it is
        // queued.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderDetails_.super.updateOrderState(orderId, state, isNotice);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Builds an explicit intent for this subclass. Chainable setters return the builder, and the
     * builder keeps one Intent instance for its whole life.
     */
    public static class IntentBuilder_ {

        /**
         * Used for both start methods. An Activity context enables the for-result path.
         */
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityOrderDetails_.class);
        }

        /**
         * Returns the live instance, not a copy, so builder calls made afterwards still change it.
         */
        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags replaces every flag set so far, so calling it twice keeps only the second
            // value.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Uses the stored context as given. A non-Activity context may need
            // FLAG_ACTIVITY_NEW_TASK, which can be set through flags().
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. Any other context falls back to a plain
            // start, and the request code is then ignored.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public IntentBuilder_ mOrderId(int mOrderId) {
            // The int is boxed to an Integer in the extras, so it passes the Integer cast in
            // injectExtras_ on the receiving side.
            intent_.putExtra("extra_order_id", mOrderId);
            return this;
        }

    }

}
