/*
 * Extends ActivitySetting to connect its settings views, clicks and threading. onCreate sets the
 * layout, and each of the three setContentView overloads then runs afterSetContentView_, which
 * fills the toggle, text and group fields, attaches the pattern, sign-out and password listeners
 * and ends with initView(). doSignOut runs on BackgroundExecutor, while onSignOut and the toast,
 * progress, dialog and exception methods are re-posted through one Handler to the thread that
 * created the activity. onActivityResult sends two request codes to the pattern result handlers. A
 * nested builder makes the Intent that starts this subclass.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivitySetting_
    extends ActivitySetting
{

    /**
     * Bound to the looper of the thread that constructs the activity, which for a
     * framework-created activity is the main thread. Posted work runs there in call order.
     */
    private Handler handler_ = new Handler();

    /**
     * The layout is set only after super.onCreate returns. Because setContentView leads to
     * initView(), that method always sees a finished base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Looks up every field first; a missing id leaves its field null without an error. Of the
     * fields set here, only vgModifyPattern also gets a click listener. The three CompoundButton
     * toggles and vgToggleRecieveUserAsk receive none in this method, so any handling for them has
     * to come from initView() or the base class.
     */
    private void afterSetContentView_() {
        tbRecieveUserAsk = ((CompoundButton) findViewById(R.id.checkbox_recieve_user_ask));
        tbCreatePattern = ((CompoundButton) findViewById(R.id.checkbox_create_pattern));
        tvModifyPwd = ((TextView) findViewById(R.id.textview_modify_pwd));
        vgToggleRecieveUserAsk = ((RelativeLayout) findViewById(R.id.vg_toggle_recieve_user_ask));
        tbNotDistubMe = ((CompoundButton) findViewById(R.id.checkbox_distub_me));
        vgModifyPattern = ((LinearLayout) findViewById(R.id.vg_modify_pattern));
        tvSignOut = ((TextView) findViewById(R.id.textview_sign_out));
        {
            // The id is looked up again for the listener. If the layout lacks it, no listener is
            // attached and nothing throws.
            View view = findViewById(R.id.vg_modify_pattern);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivitySetting_.this.modifyPattern();
                    }

                }
);
            }
        }
        {
            // A tap only calls praparedSignOut. The actual sign-out work sits in doSignOut, which
            // runs off this thread.
            View view = findViewById(R.id.textview_sign_out);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivitySetting_.this.praparedSignOut();
                    }

                }
);
            }
        }
        {
            // Same null-guarded pattern as above, for the password text view.
            View view = findViewById(R.id.textview_modify_pwd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivitySetting_.this.praparedModifyPwd();
                    }

                }
);
            }
        }
        // Called after all fields and listeners exist, so initView can read the toggles and change
        // their state safely.
        initView();
    }

    /**
     * Each overload installs the content first and then rebinds. Setting the content again later
     * replaces the fields and listeners and runs initView() once more.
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
     * Below platform version 5, back presses are not routed to onBackPressed by the framework, so
     * the first press (repeat count 0) is forwarded manually. The base onKeyDown is still called
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ActivitySetting_.IntentBuilder_ intent(Context context) {
        return new ActivitySetting_.IntentBuilder_(context);
    }

    /**
     * Posted rather than run directly, so a sign-out result reported from the doSignOut background
     * thread is handled on the handler's thread.
     */
    @Override
    public void onSignOut() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.onSignOut();
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySetting_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showErrorDialog(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.showErrorDialog(message);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Within the catch, e is the RuntimeException raised by the base method, not the handled
     * argument, because the catch parameter shadows it inside the Runnable.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySetting_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Both resource ids are captured as given; any check of their values happens in the base
     * method when the message runs.
     */
    @Override
    public void showToast(final int msgId, final int durationId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.showToast(msgId, durationId);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msgId, final String actionButtonName, final DialogInterface.OnClickListener actionClick) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.showCustomDialoOneButtonAction(msgId, actionButtonName, actionClick);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySetting_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener okClick, final DialogInterface.OnClickListener closeClick) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.showCustomDialogTwoButton(msg, okClick, closeClick);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySetting_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySetting_.super.showCustomDialogTwoButton(msg, okClick);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySetting_.super.showErrorDialog(msg, posiButtonListener);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showToast(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.showToast(message);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Queued behind any earlier showProgress post, so a show followed by a hide is applied in that
     * order even when both come from a background thread.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    @Override
    public void showErrorDialog(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.showErrorDialog(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Returns immediately and runs the base doSignOut on BackgroundExecutor. Its UI follow-up must
     * go through the overridden methods here, such as onSignOut or showErrorDialog, which post
     * back to handler_. A RuntimeException is only logged, so a failed sign-out shows nothing
     * unless the base body reports it.
     */
    @Override
    public void doSignOut() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySetting_.super.doSignOut();
                } catch (RuntimeException e) {
                    Log.e("ActivitySetting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
);
    }

    /**
     * Activity's handling runs first, then the request code picks a handler. resultCode and data
     * are passed on unchanged, so data may be null when the started screen sets no result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // This must match the request code used when that screen was started; if they differ,
            // the result falls to default and is ignored.
            case 1003 :
                onCreatePatternResult(resultCode, data);
                break;
            case 1004 :
                onModifyPatternResult(resultCode, data);
                break;
            // Any other request code, including results meant for the base class, gets no extra
            // handling here.
            default:
                break;
        }
    }

    /**
     * Wraps one explicit Intent aimed at this subclass, so the started screen gets the bindings
     * and threading above.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivitySetting_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags overwrites earlier flags, so chaining flags(a).flags(b) leaves only b.
         */
        public ActivitySetting_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A result can only come back to an Activity. With any other context the code falls back
         * to a plain start, the request code is lost, and onActivityResult is never called.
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
