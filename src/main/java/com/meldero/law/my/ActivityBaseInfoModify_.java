/*
 * Subclass of ActivityBaseInfoModify that binds its input, unit and note views and moves UI calls
 * onto one handler. onCreate runs the parent's onCreate and then sets the layout. Each
 * setContentView overload then binds edtInput, tvUnit and tvNote and calls the parent's init.
 * Every dialog, toast, progress and exception override posts the parent's method to handler_, so
 * callers on other threads reach the parent on the handler's thread. The nested IntentBuilder_
 * builds Intents that target this subclass.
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
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityBaseInfoModify_
        extends ActivityBaseInfoModify
{
    /**
     * Bound to the Looper of the thread constructing the activity, which for a framework-created
     * activity is the main thread. Posted runnables run there in the order they were posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty, so this call does nothing; code placed in it would run before the
        // parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, so views are bound and init() runs after the
        // parent's onCreate has completed.
        setContentView(R.layout.activity_baseinfo_modify);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after every setContentView overload, so setting the layout again rebinds the three
     * fields and repeats init(). A missing id leaves its field null, because findViewById returns
     * null without throwing.
     */
    private void afterSetContentView_() {
        edtInput = ((EditText) findViewById(R.id.edt_input));
        tvUnit = ((TextView) findViewById(R.id.textView_unit));
        tvNote = ((TextView) findViewById(R.id.textView_note));
        // Called last so init() sees edtInput, tvUnit and tvNote already assigned.
        init();
    }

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
        // On SDK levels below 5, a first back-key press with a zero repeat count is passed to
        // onBackPressed by hand, and held-key repeats are skipped. The default key handling in
        // super.onKeyDown still runs afterwards, and its result is returned.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Use this to open the screen so that the subclass with its view binding runs, not the parent
     * class alone.
     */
    public static ActivityBaseInfoModify_.IntentBuilder_ intent(Context context) {
        return new ActivityBaseInfoModify_.IntentBuilder_(context);
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // Returns before the dialog appears; msg and listener are captured and used when the
        // handler runs the post.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // A RuntimeException from the parent is logged and dropped, so a failed dialog or
                // toast does not reach the caller or end the handler's thread.
                try {
                    ActivityBaseInfoModify_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModify_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModify_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModify_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // Exceptions from any thread are routed to the parent's handler on the handler thread.
        // They are queued behind any UI posts that were already waiting.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The catch variable is e1 because e already names the exception passed in.
                    ActivityBaseInfoModify_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    ActivityBaseInfoModify_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModify_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // Posted like showProgress, so a show followed by a hide from the same thread run in that
        // order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModify_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModify_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModify_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModify_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModify_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModify_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModify_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModify_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Wraps one Intent aimed at this subclass and the Context that will start it; every method
     * works on that same Intent.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityBaseInfoModify_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityBaseInfoModify_.IntentBuilder_ flags(int flags) {
            // setFlags overwrites any flags already set instead of merging them, so only the last
            // flags call takes effect.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Launches the shared Intent through the stored Context with whatever flags it
            // carries.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A non-Activity Context cannot receive results, so the code falls back to
            // startActivity and requestCode is lost.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
