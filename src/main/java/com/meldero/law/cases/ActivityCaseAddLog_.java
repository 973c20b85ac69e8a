/*
 * Subclass that wires ActivityCaseAddLog's annotations into the activity lifecycle. onCreate reads
 * the intent extras before the base onCreate, and every setContentView overload looks up the two
 * views and then calls init. The inherited UI helpers are overridden so the real call is posted to
 * a Handler on the main thread. addCaseLog is handed to BackgroundExecutor, so the save runs on a
 * worker thread while its hideProgress and onHandleException calls land back on the main thread.
 * IntentBuilder_ builds the launching Intent with the case id extra.
 */
package com.meldero.law.cases;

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
import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityCaseAddLog_
    extends ActivityCaseAddLog
{

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the activity, the main thread. Posted calls run there in the order they were posted.
     */
    private Handler handler_ = new Handler();

    public void onCreate(Bundle savedInstanceState) {
        // Extras go in before anything else, so caseId is already set by the time init or the Save
        // button reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This resolves to the override below, so the view lookup and init() follow straight after
        // inflation.
        setContentView(R.layout.activity_case_add_log);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * The fields must be assigned before init(), which passes etLogContent to the validator;
     * calling init first would hand it null.
     */
    private void afterSetContentView_() {
        btnVoiceToString = ((Button) findViewById(R.id.btn_add_case_log_voice_to_string));
        etLogContent = ((EditText) findViewById(R.id.edittext_log_content));
        init();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the platform does not dispatch onBackPressed, so key code 4
        // (KEYCODE_BACK) on its first press is routed there by hand. On later levels this block is
        // skipped and the platform does it.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case 4:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;

                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typical use is intent(ctx).caseId(id).startForResult(requestCode).
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras, or no such key, caseId keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey("extra_case_id")) {
                try {
                    // The cast needs a boxed Integer. An extra stored as a Long or a String throws
                    // ClassCastException, which is logged, and caseId stays unchanged.
                    caseId = ((Integer) extras_.get("extra_case_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityCaseAddLog_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Extras are read again whenever a new intent replaces the current one, so caseId follows the
     * latest intent.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        // The call is only queued. It runs after the current main-thread work finishes, even when
        // the caller is already on the main thread. A RuntimeException inside it is logged rather
        // than crashing the app; the other wrappers below behave the same way.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.onHandleException(e, callback);
                } catch (RuntimeException ex) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", ex);
                }
            }
        });
    }

    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * When called from addCaseLog, this is queued and the worker thread goes straight on to
     * setResult and finish. The hide can therefore run after finish has been requested.
     */
    public void hideProgress() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * addCaseLog calls this on failure. Posting moves the error handling from the worker thread to
     * the main thread, where dialogs can be shown.
     */
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.onHandleException(e);
                } catch (RuntimeException ex) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", ex);
                }
            }
        });
    }

    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Only the String overload is wrapped. rightBtnOnclick passes a resource id, which reaches an
     * overload not overridden here, so that call runs directly on the main thread that clicked.
     */
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void addCaseLog(final int id, final String content, final String sessionId) {
        // execute returns at once, and the base method runs on a worker thread. The base method
        // already catches Exception inside its try, so this catch only sees runtime exceptions
        // thrown outside that try, such as from getCasesManager.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityCaseAddLog_.super.addCaseLog(id, content, sessionId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseAddLog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The Intent targets this subclass rather than ActivityCaseAddLog, so the injection and
     * threading above take effect.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityCaseAddLog_.class);
        }

        /**
         * Returns the builder's own Intent, so later builder calls still change it.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * requestCode is used only when the context is an Activity. Otherwise the screen starts as
         * a plain activity, and the RESULT_OK set after a save reaches no caller.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                Activity activity_ = ((Activity) context_);
                activity_.startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * The key must match the one read in injectExtras_. The int is boxed to an Integer in the
         * extras, which the cast there expects.
         */
        public IntentBuilder_ caseId(int caseId) {
            intent_.putExtra("extra_case_id", caseId);
            return this;
        }

    }

}
