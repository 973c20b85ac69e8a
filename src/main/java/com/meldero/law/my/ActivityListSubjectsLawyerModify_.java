/*
 * A subclass of ActivityListSubjectsLawyerModify that binds the layout's views and click listeners
 * and moves calls onto the right thread. Each time a layout is set, it looks up the two lists and
 * the top view, routes item clicks to itemClick or subListViewItemClick, and then calls the
 * parent's init. The UI-facing overrides, such as onDataLoaded, showToast, the progress methods
 * and the dialog helpers, post the parent's body to a Handler on the main thread. loadData and
 * loadDataListviewSub run the parent's body on BackgroundExecutor, and in both cases the caller
 * returns before the work runs. IntentBuilder_ builds and launches intents that target this class.
 */
package com.meldero.law.my;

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

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityListSubjectsLawyerModify_
    extends ActivityListSubjectsLawyerModify
{

    /**
     * The field initializer binds this Handler to the Looper of the thread that builds the
     * activity, which is the main thread for an activity the framework creates. Every post below
     * therefore runs there, one at a time, in the order it was posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate. setContentView comes after it, so the parent's own
        // onCreate work is done before the views are bound and init is called.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_subjects);
    }

    /**
     * Empty. Because onCreate calls it before super.onCreate, anything placed here would run
     * before the parent's setup.
     */
    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Binds the fields from the current layout before calling init, so init can use mListviewSub,
     * mListviewMain and viewTop. If the layout lacks one of these ids, findViewById returns null
     * and the field is simply null. The listener blocks below skip that case.
     */
    private void afterSetContentView_() {
        mListviewSub = ((CGCustomListViewEmpty) findViewById(R.id.list_subjects_sub));
        mListviewMain = ((CGCustomListViewEmpty) findViewById(R.id.list_subjects_main));
        viewTop = findViewById(R.id.view_list_subject_top);
        {
            // Looks up the main list again as an AdapterView so a click listener can be set. A tap
            // at position n calls itemClick(n) with the position passed on unchanged.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.list_subjects_main));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityListSubjectsLawyerModify_.this.itemClick(position);
                    }

                }
                );
            }
        }
        {
            // Same wiring for the sub list, except that clicks go to subListViewItemClick.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.list_subjects_sub));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityListSubjectsLawyerModify_.this.subListViewItemClick(position);
                    }

                }
                );
            }
        }
        // init runs at the end of every setContentView call. Setting the content again therefore
        // rebinds the fields, adds fresh listeners and runs init a second time.
        init();
    }

    /**
     * All three overloads call afterSetContentView_ only after the framework has installed the new
     * content, so the lookups search the new view tree.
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
        // Below API level 5 the framework does not call onBackPressed by itself. A first,
        // non-repeated back press is routed to it here, and repeats from a held key (repeat count
        // 1, 2, and so on) are skipped. The event still goes on to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callers launch this screen as intent(context).start(), or add flags first with
     * intent(context).flags(f).start().
     */
    public static ActivityListSubjectsLawyerModify_.IntentBuilder_ intent(Context context) {
        return new ActivityListSubjectsLawyerModify_.IntentBuilder_(context);
    }



    @Override
    public void onDataLoaded(final List<ItemIdValuePair> dataList) {
        // The parent's onDataLoaded runs later on the main thread and gets the same list
        // reference. Any change the caller makes to the list after this call is seen when the
        // posted code runs.
        handler_.post(new Runnable() {


            public void run() {
                // A RuntimeException from the parent method is logged and swallowed. It neither
                // stops the app nor reaches the caller, which has already returned. Every posted
                // or background wrapper below follows the same pattern.
                try {
                    ActivityListSubjectsLawyerModify_.super.onDataLoaded(dataList);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onDataListviewSubLoaded(final List<ItemIdValuePair> dataList) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.onDataListviewSubLoaded(dataList);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // Posts run in order, so a hideProgress posted after a showProgress from the same thread
        // takes effect after it.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // The handling is posted so the parent can touch the UI. Inside the catch block, e names
        // the RuntimeException thrown by the parent, not the exception passed in.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        // The one-listener and two-listener overloads each post their own call. There is no shared
        // state between them beyond handler_.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadData() {
        // Runs the parent's loadData on a BackgroundExecutor thread and returns at once. Any
        // method overridden above that the parent calls from there, such as onDataLoaded or
        // showToast, is posted back to the main thread.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataListviewSub(final int id) {
        // id is captured as final and passed to the parent's method unchanged.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityListSubjectsLawyerModify_.super.loadDataListviewSub(id);
                } catch (RuntimeException e) {
                    Log.e("ActivityListSubjectsLawyerModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds the caller's context and a single Intent aimed at this class. flags returns the
     * builder so calls can be chained, and get, start or startForResult then use that same Intent.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityListSubjectsLawyerModify_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier instead of adding to them. Calling flags twice
         * keeps only the second value.
         */
        public ActivityListSubjectsLawyerModify_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * When the context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, which can
         * be set through flags before start.
         */
        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. For any other context the intent is started
            // plainly, requestCode is ignored and no onActivityResult follows.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
