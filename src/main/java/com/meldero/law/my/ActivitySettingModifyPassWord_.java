/*
 * Subclass of ActivitySettingModifyPassWord that puts its AndroidAnnotations annotations into
 * effect at run time. onCreate sets the layout, and after each setContentView the view fields and
 * click listener are bound and init is called. The parent's @Background methods are overridden to
 * hand the parent body to BackgroundExecutor. The @UiThread methods, and the dialog, toast,
 * progress and error helpers inherited from ActivityBase, are overridden to post the parent body
 * to a Handler. Each wrapped body catches RuntimeException and logs it, so it does not escape the
 * runnable. IntentBuilder_ builds and starts an Intent that targets this class.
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
import android.widget.Button;

import com.meldero.law.CGEditTextDeleteBtn;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * The parent's view fields and the button listener are assigned only here, so the screen relies on
 * being launched as this class.
 */
public final class ActivitySettingModifyPassWord_
    extends ActivitySettingModifyPassWord
{

    /**
     * The Handler is bound to the thread that constructs the activity. Every UI-side override
     * below posts through it even when it is already on that thread, so the body runs on a later
     * loop pass rather than inline.
     */
    private Handler handler_ = new Handler();

    /**
     * init_ runs before super.onCreate, and setContentView runs after it; the overridden
     * setContentView then binds the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_modify_password);
    }

    /**
     * Empty hook that runs before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    /**
     * init is called last, so setActivityTitle runs with all fields bound. Because every
     * setContentView overload calls this, a second call rebinds the fields, sets a new listener
     * and runs init again.
     */
    private void afterSetContentView_() {
        cgEdtOld = ((CGEditTextDeleteBtn) findViewById(R.id.edt_cg_setting_modify_pwd_old));
        cgEdtNew = ((CGEditTextDeleteBtn) findViewById(R.id.edt_cg_setting_modify_pwd_new));
        cgEdtNewSure = ((CGEditTextDeleteBtn) findViewById(R.id.edt_cg_setting_modify_pwd_sure));
        btnSure = ((Button) findViewById(R.id.btn_setting_modify_pwd_sure));
        {
            View view = findViewById(R.id.btn_setting_modify_pwd_sure);
            // If the layout has no such button, no listener is set and no error is raised.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Calls the overridable method, so the validation and the background
                        // dispatch set up in this class both apply.
                        ActivitySettingModifyPassWord_.this.prepareModify();
                    }

                });
            }
        }
        init();
    }

    /**
     * All three setContentView overloads end in afterSetContentView_, whichever way the layout is
     * supplied.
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
     * Below SDK level 5, a first back-key press (repeat count 0) is forwarded to onBackPressed by
     * hand. The key is still passed to the superclass on every level.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for opening this screen; the returned builder wraps an explicit Intent for this
     * class.
     */
    public static ActivitySettingModifyPassWord_.IntentBuilder_ intent(Context context) {
        return new ActivitySettingModifyPassWord_.IntentBuilder_(context);
    }

    /**
     * Called from doSignOut's background body; posting moves the logout, preference clearing and
     * navigation onto the Handler's thread.
     */
    @Override
    public void onSignOut(final int role) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.onSignOut(role);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * doModify's catch runs on the background thread, and this post is what moves the error dialog
     * onto the Handler's thread.
     */
    @Override
    public void onHandleModifyPasswordException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.onHandleModifyPasswordException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Like every helper below, this overrides a parent method only to run it through the same
     * post-and-log wrapper.
     */
    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySettingModifyPassWord_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySettingModifyPassWord_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * onSignOut already runs on the Handler's thread, but its showToast and hideProgress calls are
     * posted again. They therefore run after the login activity has been started and finish() has
     * been called.
     */
    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Variant that forwards a callback together with the exception; it is posted the same way.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySettingModifyPassWord_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * On the failure path, this post is queued before the dialog post from
     * onHandleModifyPasswordException, so the indicator is hidden before the message appears.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySettingModifyPassWord_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySettingModifyPassWord_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySettingModifyPassWord_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Validation errors caught in prepareModify come through here; even though the click already
     * runs on the main thread, the dialog is shown on a later pass.
     */
    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySettingModifyPassWord_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Reached from onHandleModifyPasswordException, which is itself posted, so the generic
     * handling is queued a second time.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivitySettingModifyPassWord_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * doModify's body calls this from its worker thread, and it submits a new background task
     * instead of continuing on the same thread.
     */
    @Override
    public void doSignOut(final int role) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.doSignOut(role);
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Returns to prepareModify as soon as the task is queued; the parent body runs later on the
     * executor.
     */
    @Override
    public void doModify() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivitySettingModifyPassWord_.super.doModify();
                } catch (RuntimeException e) {
                    Log.e("ActivitySettingModifyPassWord_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds the launching context and one Intent; each call on the builder changes that same
     * Intent.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivitySettingModifyPassWord_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already on the Intent instead of adding to them.
         */
        public ActivitySettingModifyPassWord_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * With a non-Activity context, it falls back to a plain startActivity, so no result is
         * ever delivered for requestCode.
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
