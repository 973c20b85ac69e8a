/*
 * Extends the web-view activity by reading its launch extras into fields, binding its progress bar
 * and web view, and moving its UI calls onto the main thread. onCreate first copies the order id,
 * URL, title and back-navigation flag out of the Intent, then inflates the layout; the
 * setContentView override binds the two views before calling init. Each dialog, toast, progress
 * and exception method is posted through one Handler, so the superclass body runs later on the
 * thread that created the activity. The nested IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads, so the two must use the same strings.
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
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityWebView_
    extends ActivityWebView
{

    /**
     * Bound at construction to the main thread's Looper; every posted override below shares this
     * one queue, so their bodies run in posting order.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields already hold launch values when the
        // superclass onCreate and later init run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the override below, so the views are bound and init has run before onCreate
        // returns.
        setContentView(R.layout.activity_webview);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * No null checks: an id missing from the layout leaves its field null, and init runs right
     * after these lookups with whatever they found.
     */
    private void afterSetContentView_() {
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        webView = ((WebView) findViewById(R.id.webview));
        init();
    }

    /**
     * The superclass must inflate first; otherwise findViewById in afterSetContentView_ would find
     * nothing.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    /**
     * Same ordering for a view built in code with explicit parameters.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    /**
     * Same ordering for a view built in code with default parameters.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform version 5 the back key does not reach onBackPressed on its own, so the
        // first non-repeated press is forwarded; super.onKeyDown still runs and its result is
        // returned.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityWebView_ .IntentBuilder_ intent(Context context) {
        // Callers chain the extra setters on the returned builder, for example
        // intent(ctx).finalUrl(url).title(t).start().
        return new ActivityWebView_ .IntentBuilder_(context);
    }

    /**
     * For each key present, the value is cast and stored; a missing bundle or key leaves the field
     * untouched. Example: if extra_order_id was stored as a String, the Integer cast throws, the
     * error is logged and orderId keeps its earlier value.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_order_id")) {
                try {
                    // The explicit Integer cast checks the type right here, so a mismatch is
                    // caught by the catch below.
                    orderId = ((Integer)(extras_.get("extra_order_id")));
                } catch (ClassCastException e) {
                    Log.e("ActivityWebView_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_webview_url")) {
                try {
                    // cast_ is unchecked, so the cast inside it does nothing at runtime; a wrong
                    // type throws when the result is assigned to the field, which is still inside
                    // this try.
                    finalUrl = cast_(extras_.get("extra_webview_url"));
                } catch (ClassCastException e) {
                    Log.e("ActivityWebView_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_title")) {
                try {
                    title = cast_(extras_.get("extra_title"));
                } catch (ClassCastException e) {
                    Log.e("ActivityWebView_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("canGoBack")) {
                try {
                    // Boolean cast, matching the boolean that the builder's canGoBack stores.
                    canGoBack = ((Boolean)(extras_.get("canGoBack")));
                } catch (ClassCastException e) {
                    Log.e("ActivityWebView_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Re-reads extras so the fields follow the new Intent; keys absent from the new Intent keep
     * the values from the old one.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @SuppressWarnings("unchecked")
    private<T >T cast_(Object object) {
        return ((T) object);
    }

    @Override
    public void onHandleException(final Exception e) {
        // In the catch below, e is the RuntimeException from the superclass, not the exception
        // being handled.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // Returns at once; a RuntimeException from the superclass is logged and dropped.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        // msg is captured at call time and shown when the posted task runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // listener is passed to the superclass dialog unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg) {
        // Posted, so an error found off the main thread can still show a dialog.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Both listeners are captured and passed through without being invoked here.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // Shares the queue with hideProgress, so a hide posted after a show runs after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        // A hide posted before a pending show does not cancel that later show.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        // The three arguments are captured and handed over unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        // One-button dialog, posted like the others.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId) {
        // The resource id is resolved by the superclass on the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        // One-listener form of the two-button dialog.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final int resId) {
        // Resource-id form of the error dialog.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // callback is passed through to the superclass untouched.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityWebView_ .super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityWebView_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds the launch context and one Intent aimed at this activity class; the extra setters
     * below write into that Intent.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityWebView_ .class);
        }

        /**
         * Returns the same Intent instance, not a copy, so later builder calls still change it.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces earlier flags rather than adding to them.
         */
        public ActivityWebView_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Outside an Activity this falls back to startActivity, so requestCode is ignored and no
         * result returns.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * Stored as an int, which the Integer cast in injectExtras_ reads back.
         */
        public ActivityWebView_ .IntentBuilder_ orderId(int orderId) {
            intent_.putExtra("extra_order_id", orderId);
            return this;
        }

        /**
         * The key must match the one injectExtras_ reads into finalUrl.
         */
        public ActivityWebView_ .IntentBuilder_ finalUrl(String finalUrl) {
            intent_.putExtra("extra_webview_url", finalUrl);
            return this;
        }

        public ActivityWebView_ .IntentBuilder_ title(String title) {
            intent_.putExtra("extra_title", title);
            return this;
        }

        /**
         * This key has no extra_ prefix; injectExtras_ reads the same literal, so both sides must
         * change together.
         */
        public ActivityWebView_ .IntentBuilder_ canGoBack(boolean canGoBack) {
            intent_.putExtra("canGoBack", canGoBack);
            return this;
        }

    }

}
