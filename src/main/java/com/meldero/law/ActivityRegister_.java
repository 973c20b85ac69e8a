/*
 * Subclass of ActivityRegister that supplies its runtime wiring. It reads the extra_register_type
 * extra into showViewForget, binds every view field and click listener once the layout is set, and
 * then calls init. Methods marked for the background run their parent body on BackgroundExecutor.
 * Result, dialog, toast and progress methods post their parent body to handler_ on the thread that
 * created the activity. Because these overrides replace the parent's methods, even calls made from
 * the UI thread are queued rather than run at once. IntentBuilder_ builds the starting intent and
 * sets the same extra that injectExtras_ reads.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.ui.SmsIdentifyingCodeButton;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRegister_ extends ActivityRegister {

    /**
     * Created together with the activity on the thread that constructs it, so every post below
     * runs on that thread, in the order posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate and before the layout is set, so
        // showViewForget already holds its final value when init reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Setting the layout triggers afterSetContentView_ through the overrides below, and that
        // is what binds the views and calls init.
        setContentView(R.layout.activity_register);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Each field is looked up by id and cast to its declared type; an id absent from the layout
     * leaves that field null. init is called last, after all fields and listeners exist, because
     * initView touches these views.
     */
    private void afterSetContentView_() {
        tvPwd = ((TextView) findViewById(R.id.textView_register_pwd));
        cbDeal = ((CheckBox) findViewById(R.id.checkBox_register_deal));
        edtPwdSure = ((CGEditTextDeleteBtn) findViewById(R.id.myedt_register_pwd_sure));
        tvToLogin = ((TextView) findViewById(R.id.textView_to_login_direct));
        tvDeal = ((TextView) findViewById(R.id.textView_register_agreement));
        edtCode = ((EditText) findViewById(R.id.editText_verification_code));
        btnRegister = ((Button) findViewById(R.id.btn_register));
        btnGetCode = ((SmsIdentifyingCodeButton) findViewById(R.id.btn_get_verification_code));
        layoutCheckBox = ((LinearLayout) findViewById(R.id.layout_check_box));
        edtPwd = ((CGEditTextDeleteBtn) findViewById(R.id.myedt_register_pwd));
        edtPhone = ((CGEditTextDeleteBtn) findViewById(R.id.myedt_register_phonenumber));
        // A listener is attached only when its view exists, so a layout without one of these ids
        // simply has no handler for it.
        View view = findViewById(R.id.btn_register);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    toRegister();
                }
            });
        }
        view = findViewById(R.id.textView_to_login_direct);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    toLoginActivity();
                }
            });
        }
        view = findViewById(R.id.textView_register_agreement);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    toReadAgreement();
                }
            });
        }
        init();
    }

    /**
     * All three setContentView variants run afterSetContentView_, so setting content again
     * re-binds the fields, re-attaches the listeners and calls init again.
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
        // Below platform version 5, the first back press (repeat count 0) is turned into
        // onBackPressed here. The event still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityRegister_.IntentBuilder_ intent(Context context) {
        return new ActivityRegister_.IntentBuilder_(context);
    }

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras, or no such key, showViewForget keeps its default of false.
        if (extras_!= null) {
            if (extras_.containsKey("extra_register_type")) {
                try {
                    showViewForget = ((Boolean) extras_.get("extra_register_type"));
                } catch (ClassCastException e) {
                    Log.e("ActivityRegister_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extra, so it can switch showViewForget; views already
        // set up by init are not redone here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each posted override runs the parent body later on handler_'s thread. It logs any
     * RuntimeException instead of letting it propagate out of the runnable.
     */
    @Override
    public void onHandleExceptionRegister(final Exception e) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.onHandleExceptionRegister(e);
                } catch (RuntimeException e1) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        });
    }

    @Override
    public void onHandleExceptionValidatorCode(final Exception e) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.onHandleExceptionValidatorCode(e);
                } catch (RuntimeException e1) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        });
    }

    @Override
    public void onValidatorCodeResult() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.onValidatorCodeResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * When the posted parent body runs, its own hideProgress and showToast calls dispatch to the
     * overrides here and are posted again. They therefore run after that body's call to
     * setReslutParentActivityWithBudle.
     */
    @Override
    public void onRegisterResult(final String phone) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.onRegisterResult(phone);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityRegister_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityRegister_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityRegister_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityRegister_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    ActivityRegister_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    ActivityRegister_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityRegister_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityRegister_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityRegister_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * onMobileCheck and toRegister call this on failure. Because it is queued, the dialog appears
     * only after the current callback has returned.
     */
    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Queued like the others, so a hide requested from a background result takes effect only when
     * the handler reaches it.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityRegister_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The parent body catches its own exceptions and reports through the posted handlers, and here
     * it runs on BackgroundExecutor. Only a RuntimeException escaping that body is logged.
     */
    @Override
    public void doRegister() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.doRegister();
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The second argument goes unchanged to the parent's getValidatorCode; initView passes the
     * negation of showViewForget.
     */
    @Override
    public void getValidatorCode(final String mobile, final boolean isRegistered) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRegister_.super.getValidatorCode(mobile, isRegistered);
                } catch (RuntimeException e) {
                    Log.e("ActivityRegister_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Collects settings on a new explicit intent for this class. Call the setters before start or
     * startForResult, since both use the intent as it is at that moment.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityRegister_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityRegister_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * The request code takes effect only when the context is an Activity; otherwise the intent
         * is started plainly and no result comes back.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * Writes the extra under the same key that injectExtras_ reads into showViewForget.
         */
        public ActivityRegister_.IntentBuilder_ showViewForget(boolean showViewForget) {
            intent_.putExtra("extra_register_type", showViewForget);
            return this;
        }

    }

}
