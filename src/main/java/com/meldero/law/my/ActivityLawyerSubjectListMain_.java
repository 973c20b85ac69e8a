/*
 * Extends ActivityLawyerSubjectListMain to connect its views, clicks and threading. onCreate sets
 * the layout, and each of the three setContentView overloads then runs afterSetContentView_, which
 * fills the view fields, attaches the report and list-item listeners and ends by calling init().
 * loadData is handed to BackgroundExecutor. onLoadData and the toast, progress, dialog and
 * exception methods are re-posted through one Handler, so the base bodies run on the thread that
 * created the activity. A nested builder makes the explicit Intent that starts this subclass.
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
import android.widget.TextView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityLawyerSubjectListMain_
    extends ActivityLawyerSubjectListMain
{

    /**
     * Built together with the object, so it is bound to the looper of the constructing thread. For
     * an activity the framework creates, that is the main thread. Every posted call below runs
     * there, in the order it was posted.
     */
    private Handler handler_ = new Handler();

    /**
     * setContentView comes after super.onCreate because it triggers the view binding and init().
     * Placing it earlier would run init() before the base onCreate has finished its setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_subject_list_main);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Fills the view fields from the current layout before any listener is attached. If an id is
     * missing from the layout, the matching field is left null rather than failing, since casting
     * a null findViewById result succeeds. init() is called last, so by then every field and
     * listener is already in place.
     */
    private void afterSetContentView_() {
        viewBottom = findViewById(R.id.view_lawyer_subject_bottom);
        lvMainSubject = ((CGCustomListViewEmpty) findViewById(R.id.cgListView_lawyer_subject_main));
        tvSubjectReport = ((TextView) findViewById(R.id.textView_lawyer_subject_report));
        viewTop = findViewById(R.id.view_lawyer_subject_top);
        {
            // The null check means a layout without this id simply gets no report click handler,
            // instead of throwing.
            View view = findViewById(R.id.textView_lawyer_subject_report);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerSubjectListMain_.this.prepareReportSubject();
                    }

                }
);
            }
        }
        {
            // Only the row position is forwarded; the clicked view and the row id are dropped. For
            // example, a tap on the third row calls listViewItemClick(2).
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.cgListView_lawyer_subject_main));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityLawyerSubjectListMain_.this.listViewItemClick(position);
                    }

                }
);
            }
        }
        init();
    }

    /**
     * Each overload lets Activity install the content first and then rebinds. A later
     * setContentView call therefore replaces the fields and listeners and runs init() again.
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

    /**
     * Below platform version 5 the framework does not route the back key to onBackPressed, so the
     * first press (repeat count 0) is forwarded by hand and held-key repeats are skipped. The
     * event still goes on to the base onKeyDown afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityLawyerSubjectListMain_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerSubjectListMain_.IntentBuilder_(context);
    }

    /**
     * May be called from the loadData background thread. The base handling is deferred to handler_
     * so the list and view updates happen on the handler's thread. The list reference is captured,
     * not copied, so changes made to it before the message runs are what the base method sees.
     */
    @Override
    public void onLoadData(final List<AdapterLawyerSubjectFlag.ItemIdValuePairFlag> subList) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // A RuntimeException from the base body is logged and does not propagate out of
                // the posted message. The caller has already returned and never learns of the
                // failure.
                try {
                    ActivityLawyerSubjectListMain_.super.onLoadData(subList);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * This is posted even when called on the handler's own thread. The toast therefore appears on
     * a later turn of the message loop, not before this method returns.
     */
    @Override
    public void showToast(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showToast(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String actionButton, final DialogInterface.OnClickListener actionClick) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showCustomDialoOneButtonAction(msg, actionButton, actionClick);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Inside the catch below, e names the RuntimeException thrown by the base method, not the
     * exception being handled, because the catch parameter shadows the captured argument inside
     * the Runnable.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showToast(final int msgId, final int durationId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showToast(msgId, durationId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener posiButtonListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showErrorDialog(msg, posiButtonListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListMain_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Going through the same queue keeps this behind any showProgress already posted. A show
     * followed by a hide is therefore applied in that order.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener okClick) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showCustomDialogTwoButton(msg, okClick);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showErrorDialog(final int msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener okClick, final DialogInterface.OnClickListener colseClick) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.showCustomDialogTwoButton(msg, okClick, colseClick);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListMain_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Runs the base loadData on BackgroundExecutor and returns at once, so the calling thread is
     * not blocked. Any call the base body makes to the UI methods overridden here is re-posted to
     * handler_, which is how its results reach the views. A RuntimeException is only logged, so a
     * failed load shows nothing unless the base code reports it itself.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerSubjectListMain_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Holds the context and one Intent. get() returns that same instance, so a later flags() call
     * also changes an Intent already handed out.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerSubjectListMain_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces rather than adds, so calling flags twice keeps only the second value.
         */
        public ActivityLawyerSubjectListMain_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result. Any other context falls back to a plain start,
         * the request code is dropped, and no onActivityResult will follow.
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
