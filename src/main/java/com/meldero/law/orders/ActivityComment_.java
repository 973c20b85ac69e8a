/*
 * AndroidAnnotations subclass of ActivityComment that connects its annotated fields and methods to
 * Android. onCreate reads the order id extra before super.onCreate. Each setContentView overload
 * then binds the three views and calls init, so init sees assigned views. The overridden UI
 * methods are re-posted to a main-thread Handler, and submitComment is handed to
 * BackgroundExecutor, which lets the background submit show toasts, dialogs and progress through
 * these wrappers. IntentBuilder_ builds the launch intent that carries the order id.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Launch this class rather than ActivityComment, because the parent's view fields, extras and
 * threading behaviour come only from these overrides.
 */
public final class ActivityComment_
        extends ActivityComment
{


    /**
     * Created during construction, so it binds to the thread that constructs the activity, which
     * on Android is the main thread; each post below runs there in posting order.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Usual calls, nothing AndroidAnnotations-specific
        init_(savedInstanceState);
        // Extras are already injected when the base onCreate runs; the setContentView that follows
        // triggers view binding and init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Assigns the fields init uses, which is why the lookups come before init; this runs again on
     * every setContentView overload.
     */
    private void afterSetContentView_() {
        radio_group = ((RadioGroup) findViewById(R.id.radio_group));
        rbtn_0 = ((RadioButton) findViewById(R.id.rbtn_0));
        edtComment = ((EditText) findViewById(R.id.edittext_comment));
        init();
    }

    /**
     * All three overloads call afterSetContentView_, so a second setContentView re-binds the views
     * and re-runs init, re-attaching the radio listener and re-checking rbtn_0.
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
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // onBackPressed exists in the framework only from API level 5, so older devices
                // route the first back press, ignoring key repeats, to it by hand; super.onKeyDown
                // still runs afterwards.
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for callers, as in ActivityComment_.intent(context).orderId(id).start().
     */
    public static ActivityComment_.IntentBuilder_ intent(Context context) {
        return new ActivityComment_.IntentBuilder_(context);
    }

    /**
     * Leaves orderId untouched when there are no extras or no extra_order_id key, so on first
     * creation it stays -1.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_order_id")) {
                try {
                    // A value of another type, such as the String "5", throws ClassCastException
                    // here; the exception is logged and orderId keeps its previous value.
                    orderId= ((Integer) extras_.get("extra_order_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityComment_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Re-reads the order id so that a newer intent overrides the one read in onCreate.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Called from submitComment on the background thread; posting moves the parent's toast,
     * broadcasts and finish onto the main thread.
     */
    @Override
    public void onSubmitCommentResult() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // A RuntimeException from the parent method is logged and swallowed, so it neither
                // crashes the main looper nor reaches the caller, which has already returned.
                try {
                    ActivityComment_.super.onSubmitCommentResult();
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Like the other posted wrappers, this returns before anything is shown; calls made in
     * sequence from one thread still run in that order on the main thread.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityComment_.super.showProgress(message);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityComment_.super.showErrorDialog(msg);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * This int overload is the one ActivityComment uses from the background thread when the error
     * code is 40310.
     */
    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityComment_.super.showToast(msgId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityComment_.super.showCustomDialoOneButtonClose(msgId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityComment_.super.showToast(msgId, duration);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityComment_.super.showToast(msg);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityComment_.super.onHandleException(e, callback);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityComment_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Reached from the background catch in submitComment; posting lets the base exception handling
     * show its UI from the main thread.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityComment_.super.onHandleException(e);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityComment_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityComment_.super.showErrorDialog(msg, listener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityComment_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Called both from the failure path on the background thread and from onSubmitCommentResult on
     * the main thread; either way the dialog closes only when the queued post runs.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityComment_.super.hideProgress();
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityComment_.super.showErrorDialog(resId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Returns immediately, so the dialog click that started the submit does not block; the
     * parent's network call runs on BackgroundExecutor's thread. RuntimeExceptions are logged
     * here, and the parent already catches everything else.
     */
    @Override
    public void submitComment(final String comment) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityComment_.super.submitComment(comment);
                } catch (final RuntimeException e) {
                    Log.e("ActivityComment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The Intent is created once in the constructor, so each builder call changes and returns the
     * same object.
     */
    public static class IntentBuilder_
    {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityComment_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any earlier flags rather than adding to them.
         */
        public ActivityComment_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity context can deliver a result; any other context falls back to a plain
         * start and the requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * Stored under the key injectExtras_ reads, as a boxed Integer, which matches the cast
         * done there.
         */
        public ActivityComment_.IntentBuilder_ orderId(int orderId) {
            intent_.putExtra("extra_order_id", orderId);
            return this;
        }

    }

}
