/*
 * Extends the order-list activity so that its view setup, UI callbacks and network requests each
 * run on a suitable thread. onCreate inflates the layout, and every setContentView variant then
 * binds the list view, tab bar and retry button fields, wires the retry button to loadDataAgain,
 * and calls afterViews. The four request methods loadData, checkOrderPayState, getMoreOrder and
 * updateOrderState hand the superclass body to BackgroundExecutor and return at once. Every
 * result, dialog, toast and progress method is posted through one Handler, so its superclass body
 * runs later on the thread that created the activity. The nested IntentBuilder_ builds and
 * launches the Intent that opens this activity.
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

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityOrderListUser_
    extends ActivityOrderListUser
{

    /**
     * Created during field initialisation, so it binds to the Looper of the thread that constructs
     * the activity, which for an activity is the main thread; all UI-side overrides post through
     * this one queue, so their bodies run in the order they were posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so anything it sets is in place when the superclass
        // onCreate runs; its body is empty here.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This goes through the setContentView override below, so the view fields are bound and
        // afterViews has run by the time onCreate returns.
        setContentView(R.layout.activity_order_list_new);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after every setContentView call, so calling setContentView a second time repeats both
     * the lookups and afterViews; an id missing from the layout leaves its field null, and only
     * the retry button is null-checked before use.
     */
    private void afterSetContentView_() {
        mListView = (XListView) findViewById(R.id.cgListView_order);
        tabBarOrder = ((ButtonTabBar2) findViewById(R.id.bottom_bar_order));
        // Each cast throws ClassCastException if the layout puts a different view type under that
        // id.
        btnLoadDataAgain = ((Button) findViewById(R.id.btn_load_data_again));
        {
            // The button is looked up a second time for the listener; the null check means a
            // layout without this id gets no click handling instead of a crash.
            View view = findViewById(R.id.btn_load_data_again);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Click listeners run on the main thread, so loadDataAgain starts there;
                        // any move off that thread is up to the superclass.
                        ActivityOrderListUser_.this.loadDataAgain();
                    }

                });
            }
        }
        // afterViews runs only once all three fields and the click listener are set.
        afterViews();
    }

    /**
     * Each overload calls the superclass first so the views exist before afterSetContentView_
     * looks them up; in the other order every findViewById would return null.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    /**
     * Same ordering as the layout-id overload, for a view built in code.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    /**
     * Same ordering again; the view is added with default layout parameters.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform version 5 the framework does not route the back key to onBackPressed, so
        // only the first, non-repeated back press is forwarded here; super.onKeyDown is still
        // called and its result returned.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typical use is ActivityOrderListUser_.intent(context).flags(...).start().
     */
    public static ActivityOrderListUser_ .IntentBuilder_ intent(Context context) {
        return new ActivityOrderListUser_ .IntentBuilder_(context);
    }

    @Override
    public void onNetWorkLoadMoreException() {
        // The call returns at once and the superclass body runs on the handler's thread after
        // messages already queued; a RuntimeException it throws is logged and dropped, so the
        // caller never sees it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.onNetWorkLoadMoreException();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onGetMoreOrder(final List<LawyerOrderEntity> listDataUser) {
        // listDataUser is captured by reference, not copied, so changes the caller makes to the
        // list before the post runs are seen by the superclass.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.onGetMoreOrder(listDataUser);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onCheckOrderPayState(final LawyerOrderWithCommentEntity entity) {
        // entity is captured by reference as well; the pay-state result reaches the superclass
        // only when the posted task runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.onCheckOrderPayState(entity);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onLoadData(final List<LawyerOrderEntity> listData) {
        // Because this is posted, two results delivered one after another are handled in that same
        // order, each after any UI work already queued.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.onLoadData(listData);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrDialogNetWorkLoadMore() {
        // Posting lets a background failure show this dialog without touching views off the main
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showErrDialogNetWorkLoadMore();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onUpdateOrderState(final LawyerOrderEntity entity, final int state, final boolean isNotice) {
        // state and isNotice are copied into the task as values; entity is shared by reference.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.onUpdateOrderState(entity, state, isNotice);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showBtnLoadDataAgain() {
        // Can be called from any thread, since the view change happens inside the posted task.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showBtnLoadDataAgain();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Both listeners are captured and passed unchanged; they are not invoked here.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // showProgress and hideProgress share one queue, so a hide posted after a show runs after
        // it and leaves the progress hidden.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e) {
        // In the catch below, e is the RuntimeException thrown by the superclass, not the
        // exception being handled; the inner name hides the parameter.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Same as the single-argument form, with the callback passed through untouched.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        // One-listener form of the two-button dialog, posted the same way.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        // If showProgress was posted earlier, that one runs first; a hide posted before it does
        // not cancel the later show.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        // msg is captured at call time; the toast appears only when the posted task runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg) {
        // An error dialog from a background failure reaches the screen only through this post.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId) {
        // The resource id is resolved by the superclass on the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // listener is passed through to the superclass dialog unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final int resId) {
        // Resource-id form, posted the same way.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // msgId and duration are copied as values into the task.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        // One-button dialog, posted like the others.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        // The three arguments are captured and handed to the superclass unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // Submits the superclass body to BackgroundExecutor and returns at once, so nothing is
        // loaded when this returns; the posted methods above are the path from that body back to
        // the main thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void checkOrderPayState(final int orderId) {
        // orderId is an int copied into the task, so later changes by the caller do not affect it.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.checkOrderPayState(orderId);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void getMoreOrder() {
        // Nothing stops a second call while one is still running; each call submits its own task.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.getMoreOrder();
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void updateOrderState(final LawyerOrderEntity entity, final int state, final boolean isNotice) {
        // Runs in the background; the matching onUpdateOrderState above is the posted path back to
        // the main thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityOrderListUser_ .super.updateOrderState(entity, state, isNotice);
                } catch (RuntimeException e) {
                    Log.e("ActivityOrderListUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds the context used to launch and a single Intent aimed at this activity class.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityOrderListUser_ .class);
        }

        /**
         * Returns the same Intent instance each time, so later builder calls still change what the
         * caller holds.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set before, so calling flags twice keeps only the second
         * value.
         */
        public ActivityOrderListUser_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * The request code is used only when the context is an Activity; from any other context
         * this is a plain startActivity, requestCode is ignored and no result comes back.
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
