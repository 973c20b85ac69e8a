/*
 * Extends the activity to carry out its annotations. onCreate sets the layout, and each
 * setContentView overload then binds both list views, routes left-list clicks to itemClick and
 * calls init. loadData is moved onto BackgroundExecutor. onLoadData, onLoadDataEnterprise and the
 * progress, dialog, toast and exception helpers are posted to a Handler so they run on that
 * handler's thread. Each wrapper logs a RuntimeException from the base method and drops it.
 * IntentBuilder_ builds an Intent that targets this subclass and starts it.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.http.ItemServices;
import com.meldero.law.http.enterprise.EnterpriseServiceInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityLawyerServiceChoseTypeV5_
    extends ActivityLawyerServiceChoseTypeV5
{

    /**
     * Created along with the activity, so it posts to the looper of the thread that constructs the
     * activity. Every UI wrapper below goes through it, and runnables posted to one handler run in
     * the order they were posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty. super.onCreate runs next and registers the broadcast receiver, and only
        // then does setContentView trigger view binding and init.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_subjects);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * After the base inflates the layout, views are bound and init runs, so init, showProgress and
     * the first loadData all happen within onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    /**
     * Shared by all three setContentView overloads, so each call rebinds the fields, re-attaches
     * the click listener and calls init again, which starts another load.
     */
    private void afterSetContentView_() {
        mListViewType = ((ListView) findViewById(R.id.list_subjects_main));
        mListViewService = ((ListView) findViewById(R.id.list_subjects_sub));
        {
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.list_subjects_main));
            // Skips the listener when the layout has no view with that id.
            if (view!= null) {
                ((AdapterView<? > ) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Forwards only the row position; the parent, view and id arguments are
                        // dropped.
                        itemClick(position);
                    }

                }
                );
            }
        }
        init();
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
     * On SDK levels below 5 the back key becomes onBackPressed, but only on its first event
     * (repeat count 0). The event is passed on to super in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for starting this screen from elsewhere; the returned builder's Intent already
     * targets this class.
     */
    public static ActivityLawyerServiceChoseTypeV5_ .IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServiceChoseTypeV5_ .IntentBuilder_(context);
    }

    /**
     * Runs the base loadData on a BackgroundExecutor thread and returns at once, so the network
     * calls never block the caller's thread.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.loadData();
                } catch (RuntimeException e) {
                    // The exception is logged under the class name and not rethrown, so the
                    // runnable ends normally.
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Posts the base onLoadData to the handler, so the list is rebuilt on the handler's thread
     * even though the call comes from the background load. The same list reference is passed
     * through.
     */
    @Override
    public void onLoadData(final List<ItemServices> dataList) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.onLoadData(dataList);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Same reposting for the enterprise list, which the background load also calls from its worker
     * thread.
     */
    @Override
    public void onLoadDataEnterprise(final List<EnterpriseServiceInfo> dataList) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.onLoadDataEnterprise(dataList);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Even when called on the main thread, the base method runs later, after everything already
     * queued on the handler.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * The dialog, toast and exception wrappers that follow all use one pattern: capture the
     * arguments as finals, then call the base method inside a posted Runnable.
     */
    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * The single-argument handler is the one onTextViewCallBack uses for failures other than going
     * offline.
     */
    @Override
    public void onHandleException(final Exception e)
    {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * The base onLoadData calls hideProgress, which lands here and is posted again. The progress
     * therefore hides one queue turn after the new adapter is set.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Used by the load and click paths with a finish callback; posting keeps the handling on the
     * handler's thread when loadData fails on its worker thread.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Last of the posted wrappers; the duration is passed through unchanged with the message id.
     */
    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseTypeV5_ .super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseTypeV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Holds the context and one Intent built in the constructor. flags and get act on that same
     * Intent, so flags must be called before start or startForResult to take effect.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerServiceChoseTypeV5_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces earlier flags rather than adding to them, so of two calls only the
         * second value is kept.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity context can start for a result. Any other context falls back to a plain
         * start, and the request code is ignored.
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
