/*
 * Hosts the subject-subfield screen by extending ActivityLawyerSubjectListSubfield, binding its
 * views and click listeners and re-routing its callbacks onto the right threads. onCreate inflates
 * the layout, and every setContentView overload then looks up the views, attaches listeners and
 * finally calls afterViews(). The UI callbacks (data loaded, errors, dialogs, toasts, progress)
 * are queued on handler_ and run the superclass body there, while loadData runs the superclass
 * body on BackgroundExecutor. IntentBuilder_ builds the Intent that opens this class.
 */
package com.meldero.law.my;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityLawyerSubjectListSubfield_
    extends ActivityLawyerSubjectListSubfield
{

    /**
     * Created when the activity object is constructed, so it is bound to the Looper of the
     * constructing thread; every posted override below runs its superclass body on that thread,
     * later and in posting order.
     */
    private Handler handler_ = new Handler();

    /**
     * init_ runs before super.onCreate and setContentView runs after it, so view binding
     * (triggered from setContentView) happens only once the superclass has finished its own
     * creation work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_subject_list_subfield);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Fills the superclass view fields and listeners, and must run after a layout is set, since
     * findViewById returns null before that.
     */
    private void afterSetContentView_() {
        viewBottom = findViewById(R.id.view_lawyer_subject_bottom);
        lvMainSubject = ((CGCustomListViewEmpty) findViewById(R.id.cgListView_lawyer_subject_main));
        tvCheckedNumber = ((TextView) findViewById(R.id.textView_checked_number));
        viewTop = findViewById(R.id.view_lawyer_subject_top);
        btnSure = ((Button) findViewById(R.id.button_lawyer_subject_subfield_sure));
        // The button is looked up again by the same id; when the layout lacks it, the null check
        // skips wiring instead of throwing.
        View view = findViewById(R.id.button_lawyer_subject_subfield_sure);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    doFinish();
                }

            }
            );
        }
        // The list is treated as a plain AdapterView here, so any view with this id that extends
        // AdapterView works; a click at position p is forwarded as listViewItemClick(p).
        AdapterView<?> adapterView = (AdapterView<?> ) findViewById(R.id.cgListView_lawyer_subject_main);
        if (adapterView!= null) {
            adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                    listViewItemClick(position);
                }

            }
            );
        }
        // Called last so that afterViews in the superclass can rely on every field above already
        // being assigned.
        afterViews();
    }

    /**
     * All three overloads re-run the binding, so calling setContentView a second time re-assigns
     * the fields and replaces the listeners with new ones.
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
     * Below API level 5 (ECLAIR) the platform does not route the back key to onBackPressed, so a
     * first, non-repeated BACK press calls it here; the event still goes on to super.onKeyDown in
     * every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()) <(Build.VERSION_CODES.ECLAIR)) {
            if (((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for other screens, for example intent(this).flags(f).start().
     */
    public static ActivityLawyerSubjectListSubfield_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerSubjectListSubfield_.IntentBuilder_(context);
    }

    /**
     * Returns at once and delivers the list to the superclass later on handler_'s thread, which
     * lets the background loadData call this without touching views off that thread.
     */
    @Override
    public void onLoadData(final List<ItemIdValuePair> dataList) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerSubjectListSubfield_.super.onLoadData(dataList);
                } catch (RuntimeException e) {
                    // A RuntimeException thrown by the superclass body is logged and swallowed, so
                    // the caller never sees it and the handler's looper keeps running.
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The exception and callback are captured as finals and handled later on handler_'s thread;
     * the caller continues right away.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerSubjectListSubfield_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerSubjectListSubfield_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * This and the dialog, toast and progress overrides below only queue work, so anything shown
     * appears after the current message finishes, in the order the calls were made.
     */
    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerSubjectListSubfield_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Being queued too, a hideProgress issued right after showProgress still runs after it,
     * keeping the two in order.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerSubjectListSubfield_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerSubjectListSubfield_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerSubjectListSubfield_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs the superclass loadData on a BackgroundExecutor thread and returns immediately;
     * overridden UI methods that it calls are re-posted to handler_ by the overrides above.
     */
    @Override
    public void loadData(final int subjectMainId) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerSubjectListSubfield_.super.loadData(subjectMainId);
                } catch (RuntimeException e) {
                    // Failures on the background thread are only logged here; nothing is reported
                    // back to the UI by this catch.
                    Log.e("ActivityLawyerSubjectListSubfield_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Wraps one Intent targeting this class; flags, get and start all act on that same instance.
     */
    public static class IntentBuilder_ {

        /**
         * Kept so start and startForResult can launch through the context given at construction.
         */
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerSubjectListSubfield_.class);
        }

        /**
         * Returns the live Intent, not a copy, so changes made by the caller affect later start
         * calls.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them; returns this for
         * chaining.
         */
        public ActivityLawyerSubjectListSubfield_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A result is only delivered when the context is an Activity; for any other context the
         * screen is started plainly and requestCode is ignored.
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
