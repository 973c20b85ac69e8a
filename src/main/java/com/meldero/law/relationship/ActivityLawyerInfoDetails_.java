/*
 * Extends ActivityLawyerInfoDetails so that its screen gets wired up and its work runs on the
 * right thread. On creation it copies three Intent extras into inherited fields, then sets the
 * layout. Each setContentView variant then binds the views, attaches the two click handlers and
 * calls init(). Dialog, toast, progress, error and data callbacks are re-posted through one
 * Handler to the thread that built the activity, while loadData and doRelationOperation are handed
 * to BackgroundExecutor. The nested IntentBuilder_ writes the same extra keys that injectExtras_
 * reads back, so an Intent built with intent(context) arrives with the fields already filled.
 */
package com.meldero.law.relationship;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.CGCustomeTabHost2;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Declared final, so the injection and thread-hopping overrides below are the last word for this
 * screen; behaviour changes go into the parent class.
 */
public final class ActivityLawyerInfoDetails_
    extends ActivityLawyerInfoDetails
{

    /**
     * Created while the activity is being constructed, so it is bound to that thread's Looper,
     * which is the main thread for an activity the framework starts. Runnables posted to it run
     * one at a time in the order they were posted, so UI calls keep their calling order.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so the parent's onCreate already sees uid,
        // leanCloudId and isShowViewRecommendLawyer.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This goes through the overridden setContentView below, which is what binds the views and
        // calls init(); skipping it would leave every view field null.
        setContentView(R.layout.activity_lawyer_info_details);
    }

    /**
     * savedInstanceState is ignored, so after a restart the fields come back from the Intent
     * extras, not from saved state.
     */
    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Runs after every setContentView variant. findViewById returns null for an id the current
     * layout lacks, leaving that field null. A view of another type there throws
     * ClassCastException at the cast.
     */
    private void afterSetContentView_() {
        tvUid = ((TextView) findViewById(R.id.tv_uid));
        tvCity = ((TextView) findViewById(R.id.tv_city));
        tvUserType = ((TextView) findViewById(R.id.tv_user_type));
        btnOperate = ((Button) findViewById(R.id.btn_relation_operate));
        ivAvatar = ((ImageView) findViewById(R.id.iv_avatar));
        tvSoldTimes = ((TextView) findViewById(R.id.tv_sold_times));
        tvWorkYears = ((TextView) findViewById(R.id.tv_work_years));
        tvName = ((TextView) findViewById(R.id.tv_name));
        tabhost = ((CGCustomeTabHost2) findViewById(R.id.ct));
        btnSendMessage = ((Button) findViewById(R.id.btn_send_message));
        {
            // The button is looked up again instead of reusing btnOperate. If it is missing, the
            // null check skips it and no listener is attached.
            View view = findViewById(R.id.btn_relation_operate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Click listeners run on the main thread, so relationOperate starts there.
                        relationOperate();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.btn_send_message);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        sendMessage();
                    }

                });
            }
        }
        // Called last, so init() can rely on every view field being assigned and both listeners
        // being attached.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent must inflate the layout first, or none of the lookups in afterSetContentView_
        // would find their views.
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
        // Below API level 5 the platform does not call onBackPressed by itself, so the first BACK
        // press is routed there here. Example: on SDK 4, BACK with repeat count 0 calls
        // onBackPressed, while held-key repeats (count 1, 2, ...) do not. On SDK 5 and above this
        // block is skipped entirely.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        // Reached in every case, so the default key handling still runs even after onBackPressed
        // was called.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for launching this screen; chain uid, leanCloudId and isShowViewRecommendLawyer,
     * then call start or get.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * A field is written only when the bundle exists and holds its key; otherwise it keeps its
     * current value. A value of the wrong type throws ClassCastException, which is logged and
     * leaves that field as it was. For example, a String "12" under extra_relation_uid leaves uid
     * unchanged.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_relation_uid")) {
                try {
                    uid = ((Integer) extras_.get("extra_relation_uid"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_leancloud_id")) {
                try {
                    // cast_ does no check itself; the explicit String cast around it is what can
                    // throw and land in the catch.
                    leanCloudId = ((String) cast_(extras_.get("extra_leancloud_id")));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_is_view_recommended_lawyer")) {
                try {
                    // The extra must be a Boolean object; a String such as "true" fails the cast
                    // and is only logged.
                    isShowViewRecommendLawyer = ((Boolean) extras_.get("extra_is_view_recommended_lawyer"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting makes the fields follow the replacement Intent. Keys that are absent from
        // the new Intent keep the values from the old one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @SuppressWarnings("unchecked")
    private<T >T cast_(Object object) {
        return ((T) object);
    }

    @Override
    public void onOperateResult() {
        // post returns at once and the parent method runs later on the Handler's thread. A
        // RuntimeException thrown there is logged and swallowed, so the caller never learns the
        // call failed.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.onOperateResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void freshOperateButtonState() {
        // Same pattern as onOperateResult. The parent runs on the Handler thread whichever thread
        // calls this, so it can be called safely from the background methods below.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.freshOperateButtonState();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onDataLoaded(final LawyerInfoDetail info) {
        // info is captured as final and delivered on a later loop turn, not during this call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.onDataLoaded(info);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialog(final String errString) {
        // The message string is captured now. The dialog appears only when the queued runnable
        // runs, after any UI calls posted before it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.showCustomDialog(errString);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // Inside run, the catch clause's e shadows the parameter, so the log records
                    // the RuntimeException from the parent call, not the exception being handled.
                    ActivityLawyerInfoDetails_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // The callback is passed through unchanged; any thread it fires on is decided
                    // by the parent method.
                    ActivityLawyerInfoDetails_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        // Because showProgress and hideProgress share the queue, a hide posted after a show always
        // runs after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetails_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // The progress indicator shows only once the main thread processes the runnable, not when
        // this method returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetails_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Both listeners are captured and handed on as they are; they fire from the dialog, not
        // from this runnable.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetails_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // Overloads of showToast and showErrorDialog each forward to the matching parent overload,
        // with the same posting and exception logging.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetails_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetails_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetails_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetails_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetails_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // Runs the parent loadData on a BackgroundExecutor thread and returns immediately. Views
        // touched directly from there would be off the main thread; the overridden UI methods
        // above route such calls back through the Handler.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.loadData();
                } catch (RuntimeException e) {
                    // Runtime failures in the background load are only logged, so no error dialog
                    // follows unless the parent code reports one through onHandleException.
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void doRelationOperation(final boolean hasRelation) {
        // hasRelation is captured when called. The background run sees that value even if the
        // relation state changes before it starts.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetails_.super.doRelationOperation(hasRelation);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Builds the Intent for this screen; each setter returns this so calls can be chained.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The explicit component names this subclass rather than the parent, so the extras
            // injection and thread handling above take effect.
            intent_ = new Intent(context, ActivityLawyerInfoDetails_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityLawyerInfoDetails_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier instead of adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // With a non-Activity context, requestCode is dropped and a plain startActivity is
            // used, so no result comes back.
            if (context_ instanceof Activity) {
                Activity activity = ((Activity) context_);
                activity.startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * 律师id
         */
        public ActivityLawyerInfoDetails_.IntentBuilder_ uid(int uid) {
            // This key must match the one injectExtras_ checks. It is stored as an int, which is
            // read back there as an Integer.
            intent_.putExtra("extra_relation_uid", uid);
            return this;
        }

        /**
         * 用户leanCloud
         */
        public ActivityLawyerInfoDetails_.IntentBuilder_ leanCloudId(String leanCloudId) {
            // A null leanCloudId is still stored under the key, so injection will set the field to
            // null.
            intent_.putExtra("extra_leancloud_id", leanCloudId);
            return this;
        }

        /**
         * 当前页填入的是否是“我的推荐律师”律师id
         */
        public ActivityLawyerInfoDetails_.IntentBuilder_ isShowViewRecommendLawyer(boolean isShowViewRecommendLawyer) {
            // Stored as a boolean and read back as a Boolean under the same key.
            intent_.putExtra("extra_is_view_recommended_lawyer", isShowViewRecommendLawyer);
            return this;
        }

    }

}
