/*
 * Wraps the order-list activity so that view binding and threading happen around the parent's own
 * logic. onCreate runs the parent's onCreate and then sets the layout. Every setContentView
 * variant then binds the tab bar, the reload button and the list view, and calls afterViews, so
 * the fields are ready before afterViews runs. Methods that touch the screen are re-posted to a
 * Handler bound to the thread that built the activity, which for an Android activity is the main
 * thread. loadData, getMoreOrder, updateOrderState and notice run the parent's code through
 * BackgroundExecutor instead, and in both paths a RuntimeException is logged and not rethrown. A
 * nested builder makes Intents that start this subclass rather than its parent.
 */
package com.meldero.law.orders;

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

import com.meldero.law.ButtonTabBarOrder;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityOrderListLawyer_
    extends ActivityOrderListLawyer
{

    /**
     * Created during construction with no Looper argument, so it binds to the Looper of the
     * constructing thread. Each screen-facing override below posts through it, so calls made from
     * background work run later on that thread, in the order they were posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has an empty body, so nothing extra happens before the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // setContentView is overridden below, so this call also binds the views and runs
        // afterViews. That means afterViews always runs after the parent's onCreate has returned.
        setContentView(R.layout.activity_order_list_new);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after each setContentView variant. findViewById leaves a field null when the layout
     * lacks that id. The casts throw ClassCastException if the id belongs to a different widget
     * type.
     */
    private void afterSetContentView_() {
        tabBarOrder = ((ButtonTabBarOrder) findViewById(R.id.bottom_bar_order));
        btnLoadDataAgain = ((Button) findViewById(R.id.btn_load_data_again));
        mListView = ((XListView) findViewById(R.id.cgListView_order));
        // The button is looked up again as a plain View so the null check can skip wiring the
        // listener when the id is absent. A click calls loadDataAgain on this instance, so any
        // override of it here takes effect.
        View view = findViewById(R.id.btn_load_data_again);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityOrderListLawyer_. this .loadDataAgain();
                }

            }
            );
        }
        // Called last so afterViews can rely on tabBarOrder, btnLoadDataAgain and mListView
        // already being assigned.
        afterViews();
    }

    /**
     * Each of the three overloads calls the platform method first and binds afterwards. Setting
     * another layout later therefore rebinds the fields and runs afterViews a second time.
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
        // Before Eclair the platform does not turn a back key press into onBackPressed, so the
        // first non-repeated press is mapped to it here. On Eclair and later this branch never
        // runs. The event is still passed to super in every case.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for starting this screen, for example intent(ctx).flags(f).start(), which opens
     * this subclass so the binding and threading above apply.
     */
    public static ActivityOrderListLawyer_ .IntentBuilder_ intent(Context context) {
        return new ActivityOrderListLawyer_ .IntentBuilder_(context);
    }

    public void showBtnLoadDataAgain() {
        // The parent method runs later on the Handler's thread. The caller returns at once and
        // sees neither a result nor an exception from it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showBtnLoadDataAgain();
                } catch (RuntimeException e) {
                    // The exception is logged under the class tag and swallowed, so a failing
                    // parent method does not propagate out of the posted runnable.
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Both values are captured as finals and handed unchanged to the parent method when the
     * runnable runs.
     */
    public void onUpdateOrderState(final long orderId, final int state) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.onUpdateOrderState(orderId, state);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Only the list reference is captured, so changes made to that list before the posted runnable
     * runs are visible to the parent method.
     */
    public void onGetMoreOrder(final List<UserOrderEntity> listDataUser) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.onGetMoreOrder(listDataUser);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void onNetWorkLoadMoreException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.onNetWorkLoadMoreException();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Same posting pattern as the other callbacks. Callbacks posted from different threads run in
     * the order the Handler receives them.
     */
    public void onLoadData(final List<AdapterOrdersLawyer.ItemOrderLawyer> listData) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.onLoadData(listData);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void onNotice() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.onNotice();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Inside run, the captured exception is passed to the parent method. The catch clause declares
     * its own e, which shadows the captured one and is the value that gets logged.
     */
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The dialog is built on the Handler's thread, so this can be called from background work. The
     * listeners run whenever the user picks a button, after this method has returned.
     */
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posted like every other screen method. A later hideProgress is queued behind this call and
     * runs after it.
     */
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Picks the int overload of the parent method, so msgId is passed to it as an int rather than
     * as text.
     */
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderListLawyer_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The listener is passed through unchanged and only fires once the posted dialog is shown and
     * dismissed.
     */
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Both ints are forwarded unchanged to the parent's two-argument showToast.
     */
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Because the Handler runs posts in order, a hideProgress posted after showProgress cannot
     * overtake it.
     */
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityOrderListLawyer_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void notice(final int orderId, final int state) {
        // BackgroundExecutor.execute runs the parent method off the Handler's thread and returns
        // immediately. Screen updates made from that work need the posted overrides above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.notice(orderId, state);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The caller gets no result here. Whatever the parent's getMoreOrder produces has to reach the
     * screen by other means, such as the posted callbacks.
     */
    public void getMoreOrder() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.getMoreOrder();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The arguments are captured as finals and read on the background thread when the runnable
     * starts.
     */
    public void updateOrderState(final int orderId, final int state) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.updateOrderState(orderId, state);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Returns before any loading happens. A RuntimeException thrown by the parent's loadData is
     * logged on the background thread and never reaches the caller.
     */
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListLawyer_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds the caller's Context and a single Intent that targets this subclass, so every method
     * here works on that same Intent.
     */
    public static class IntentBuilder_ {

        private Context context_;
        /**
         * Built once in the constructor. get, flags and both start methods share it, so flags set
         * before start are carried along.
         */
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityOrderListLawyer_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them. Returning this
         * allows calls to be chained.
         */
        public ActivityOrderListLawyer_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * Starts the activity from the stored context with the Intent as it stands at this moment.
         */
        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. For any other context the code falls back to
            // a plain start, requestCode is ignored and no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
