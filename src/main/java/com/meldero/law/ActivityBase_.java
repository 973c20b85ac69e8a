/*
 * Wraps ActivityBase so that its dialog, toast, progress and exception-handling methods run later
 * on the handler's thread instead of on the caller's thread. Each such call posts a Runnable that
 * forwards to the superclass version and logs any RuntimeException instead of passing it on.
 * onCreate and the three setContentView overloads pass straight through, with empty hooks around
 * them. onKeyDown maps the Back key to onBackPressed on platform versions below 5. The nested
 * IntentBuilder_ builds an Intent aimed at this class and starts it from a given Context.
 */
package com.meldero.law;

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

import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityBase_ extends ActivityBase
{
    /**
     * Created during construction, so it binds to the Looper of the constructing thread, which for
     * an activity started by the framework is the main thread. Runnables posted to it run one at a
     * time, in the order they were posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so any setup it performed would be ready before the
        // superclass builds the screen; here it does nothing.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Called after every setContentView overload, not only the first, so a second setContentView
     * would run this hook again.
     */
    private void afterSetContentView_() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The superclass call comes first so that the hook sees the views that were just attached.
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
        // Activity.onBackPressed is only dispatched by the platform from API level 5, so older
        // versions route the key here. A repeat count of 0 limits this to the first event of a
        // held key. The superclass result is still returned either way.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for starting this activity, for example intent(ctx).flags(f).start().
     */
    public static ActivityBase_.IntentBuilder_ intent(Context context) {
        return new ActivityBase_.IntentBuilder_(context);
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        // Returns at once; the dialog appears only when the looper reaches this Runnable. A
        // background thread can therefore call it, and a main-thread caller sees the dialog only
        // after its current message finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    // The caller has already returned, so the exception cannot reach it; it is
                    // logged and dropped, and the next posted Runnable still runs.
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // The exception object is captured and handled later on the handler's thread, after the
        // code that reported it has moved on.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds one Intent and the Context used to launch it; the builder methods change that same
     * Intent in place.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // An explicit Intent that names this subclass, not ActivityBase, so this is the class
            // the framework instantiates.
            intent_ = new Intent(context, ActivityBase_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityBase_.IntentBuilder_ flags(int flags) {
            // setFlags replaces every flag already on the Intent instead of adding to them, so
            // callers must pass the full combination at once.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. With any other Context, the code falls back
            // to a plain start, the requestCode is ignored and no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Same posting pattern as the one-argument overload; the callback is also captured and
        // used only when the Runnable runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final String msg) {
        // Toasts requested from several threads appear in the order their posts reach the handler.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showProgress(final String message) {
        // Because show and hide share one queue, a hideProgress posted after this call from the
        // same thread always runs after it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBase_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBase_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        // The message string is captured when posted; changing the caller's variables afterwards
        // does not change what is shown.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBase_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // Deferred like the others, so the progress UI stays visible until the looper reaches this
        // Runnable.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // The listeners are captured and handed to the superclass when the dialog is actually
        // built.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBase_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // The resource id and duration are passed through unchanged; no validation happens here.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // Same as the one-argument showErrorDialog, with the listener forwarded to the superclass.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityBase_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBase_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

}
