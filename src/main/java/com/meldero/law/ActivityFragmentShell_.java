/*
 * Extends ActivityFragmentShell so that it reads its settings from the launching Intent and routes
 * its UI helper calls through a Handler. On creation, the Intent extras are copied into superclass
 * fields before super.onCreate runs. Then the activity_fragment_shell layout is set, and
 * afterViews runs right after that content view is attached. setIntent copies extras again from
 * the new Intent. IntentBuilder_ writes the same five extra keys that injectExtras_ reads, so the
 * key strings in both places must match. Dialog, toast, progress and exception methods each post a
 * Runnable that later calls the superclass version and logs any RuntimeException.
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

public final class ActivityFragmentShell_
    extends ActivityFragmentShell
{
    /**
     * Bound to the Looper of the thread that constructs the activity; every posted call below runs
     * there in posting order.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected first so that super.onCreate can already read shouldShowRightButton,
        // rightButtonText, extraFragmentClsName, extraTitle and fragmentArgs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The overridden setContentView is used, which then calls afterViews. By that point the
        // fields from the extras and the inflated layout are both in place.
        setContentView(R.layout.activity_fragment_shell);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    private void afterSetContentView_() {
        // Runs after every setContentView overload, so calling setContentView again later would
        // run afterViews a second time.
        afterViews();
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
        // onBackPressed is only dispatched by the platform from API level 5. On older versions the
        // first Back event goes to it here, and the superclass result is still returned.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityFragmentShell_.IntentBuilder_ intent(Context context) {
        return new ActivityFragmentShell_.IntentBuilder_(context);
    }

    /**
     * A missing extras bundle leaves every field at its current value. Each key is copied only if
     * present, and a value of the wrong type is logged and skipped, so one bad extra does not stop
     * the others from loading.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_right_button_should_show")) {
                try {
                    // An explicit Boolean cast. For example, if a String were stored under this
                    // key, a ClassCastException would be thrown here and caught below.
                    shouldShowRightButton = ((Boolean) extras_.get("extra_right_button_should_show"));
                } catch (ClassCastException e) {
                    Log.e("ActivityFragmentShell_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_right_button_text")) {
                try {
                    // cast_ performs no check itself. The type check happens when the result is
                    // assigned to the field's declared type, and that is where the
                    // ClassCastException caught below arises.
                    rightButtonText = cast_(extras_.get("extra_right_button_text"));
                } catch (ClassCastException e) {
                    Log.e("ActivityFragmentShell_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_fragment_class")) {
                try {
                    extraFragmentClsName = cast_(extras_.get("extra_fragment_class"));
                } catch (ClassCastException e) {
                    Log.e("ActivityFragmentShell_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_title")) {
                try {
                    extraTitle = cast_(extras_.get("extra_title"));
                } catch (ClassCastException e) {
                    Log.e("ActivityFragmentShell_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_fragment_args")) {
                try {
                    // Reads back the Bundle stored by IntentBuilder_.fragmentArgs; any other value
                    // type fails the assignment and is logged.
                    fragmentArgs = cast_(extras_.get("extra_fragment_args"));
                } catch (ClassCastException e) {
                    Log.e("ActivityFragmentShell_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are injected again from the new Intent. Keys it lacks keep the values from the
        // earlier Intent, and afterViews is not run again.
        injectExtras_();
    }

    private<T >T cast_(Object object) {
        // An unchecked cast; the real check is left to the assignment at the call site.
        return ((T) object);
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        // Returns at once; the dialog is built when the looper reaches this Runnable, so
        // background threads can call it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityFragmentShell_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    // The caller has already returned, so the exception is logged and dropped
                    // here, and later posts still run.
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityFragmentShell_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityFragmentShell_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityFragmentShell_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // The exception is captured and handled later on the handler's thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityFragmentShell_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // Shares the same queue as showProgress, so a hide posted after a show from the same
        // thread always runs after it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityFragmentShell_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityFragmentShell_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // The callback is captured and passed to the superclass only when the Runnable runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityFragmentShell_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityFragmentShell_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        // The message is captured when posted; the dialog shows that value even if the caller
        // later changes its variables.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityFragmentShell_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityFragmentShell_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityFragmentShell_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final String msg) {
        // Toasts from several threads appear in the order their posts reach the handler.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityFragmentShell_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // The resource id and duration are forwarded unchanged.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityFragmentShell_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityFragmentShell_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Builds an explicit Intent for this class. Its setter methods write the extras that
     * injectExtras_ copies into fields when the activity starts.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityFragmentShell_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityFragmentShell_.IntentBuilder_ flags(int flags) {
            // setFlags replaces every existing flag, so the full combination must be passed in one
            // call.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // With a non-Activity Context the code falls back to startActivity, so the requestCode
            // is ignored and no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityFragmentShell_.IntentBuilder_ shouldShowRightButton(boolean shouldShowRightButton) {
            // The primitive is stored boxed as a Boolean, which matches the explicit Boolean cast
            // in injectExtras_.
            intent_.putExtra("extra_right_button_should_show", shouldShowRightButton);
            return this;
        }

        public ActivityFragmentShell_.IntentBuilder_ rightButtonText(String rightButtonText) {
            intent_.putExtra("extra_right_button_text", rightButtonText);
            return this;
        }

        public ActivityFragmentShell_.IntentBuilder_ extraFragmentClsName(String extraFragmentClsName) {
            // The stored name ends up in extraFragmentClsName; nothing here checks that it names
            // an existing class.
            intent_.putExtra("extra_fragment_class", extraFragmentClsName);
            return this;
        }

        public ActivityFragmentShell_.IntentBuilder_ extraTitle(String extraTitle) {
            intent_.putExtra("extra_title", extraTitle);
            return this;
        }

        public ActivityFragmentShell_.IntentBuilder_ fragmentArgs(Bundle fragmentArgs) {
            // The Bundle is nested as one extra and read back whole into fragmentArgs.
            intent_.putExtra("extra_fragment_args", fragmentArgs);
            return this;
        }

    }

}
