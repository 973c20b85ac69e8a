/*
 * Extends the about-us screen so that its layout is installed in onCreate, its version note view
 * is looked up, and its init() runs as soon as content is set. Every dialog, toast, progress and
 * exception helper it overrides is reposted to a Handler. Callers on any thread therefore get the
 * superclass behaviour later, on the thread that built the activity, and a RuntimeException is
 * logged instead of thrown. A nested builder makes the Intent that opens this screen and starts
 * it, optionally for a result.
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
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityAboutUs_
    extends ActivityAboutUs
{

    /**
     * Created during construction, so it is bound to the Looper of the thread that instantiates
     * the activity, which for an activity is the main thread; every posted helper below runs
     * there, one at a time, in posting order.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Setting the layout goes through the overridden setContentView below, which binds
        // tvBanBenNote and calls init(); so init() runs inside onCreate, after super.onCreate,
        // with the view already present.
        setContentView(R.layout.activity_about_us);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * The view is looked up before init() so that init() can use tvBanBenNote; swapping the two
     * steps would hand init() a null reference on the first call.
     */
    private void afterSetContentView_() {
        tvBanBenNote = ((TextView) findViewById(R.id.textview_ban_ben_note));
        init();
    }

    /**
     * All three overloads end in afterSetContentView_, so any later setContentView call rebinds
     * tvBanBenNote and runs init() again.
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
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only below platform level 5, which lacks the framework's own routing of the Back key to
        // onBackPressed, the first press (repeat count 0) is routed there by hand; held-key
        // repeats are ignored.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        // The event still reaches the base class in every case, whether or not onBackPressed ran
        // above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typical use: ActivityAboutUs_.intent(context).flags(...).start(); the builder keeps the
     * context it was given.
     */
    public static ActivityAboutUs_ .IntentBuilder_ intent(Context context) {
        return new ActivityAboutUs_ .IntentBuilder_(context);
    }

    /**
     * Returns at once, and the superclass dialog appears only when the Handler reaches this
     * Runnable, so the dialog does not yet exist when this method returns.
     */
    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityAboutUs_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    // Logged and swallowed so a failing helper cannot break the thread's message
                    // loop; the caller never sees the exception.
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Show and hide both go through the same Handler queue, so a hideProgress posted after this
     * call runs after the dialog has been shown.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityAboutUs_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityAboutUs_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityAboutUs_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Handled later on the Handler's thread, so the base class sees the exception only after this
     * method has returned.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityAboutUs_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The callback is passed through unchanged and is invoked, if at all, by the superclass after
     * this Runnable runs.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityAboutUs_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityAboutUs_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityAboutUs_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityAboutUs_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityAboutUs_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityAboutUs_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityAboutUs_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityAboutUs_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityAboutUs_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityAboutUs_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Builds an explicit Intent aimed at this class and starts it from the stored context.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityAboutUs_.class);
        }

        /**
         * Returns the builder's own Intent object, so changes made to it afterwards affect a later
         * start().
         */
        public Intent get() {
            return intent_;
        }

        public ActivityAboutUs_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set before rather than adding to them; flags(A) followed
            // by flags(B) leaves only B.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // startActivityForResult exists only on Activity; for any other Context the screen
            // still opens, but no result comes back for requestCode.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
