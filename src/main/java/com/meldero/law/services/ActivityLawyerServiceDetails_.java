/*
 * Extends ActivityLawyerServiceDetails to bind its views, read its launch extras and move selected
 * calls onto the right thread. During onCreate, the extras are copied into the parent's fields
 * before super.onCreate runs. Setting the layout then looks up the detail views and calls the
 * parent's init(). Callbacks such as dialogs, toasts, progress and load results are re-posted to a
 * Handler created with the activity, so the parent's code for them runs on that Handler's thread
 * even when a worker thread calls them. loadData goes the other way, onto BackgroundExecutor.
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads back.
 */
package com.meldero.law.services;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.CGCustomeTabHost2;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerServiceDetails_
    extends ActivityLawyerServiceDetails
{

    /**
     * Created when the activity is constructed, so it is bound to that thread's Looper, which is
     * the main thread when the framework creates the activity. Every posted callback below runs
     * there after the work already queued, so UI calls made from loadData's worker thread arrive
     * in the order they were made.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras must be in the fields before super.onCreate, so any parent code that runs
        // during onCreate already sees promotionType, serviceId and the flags instead of their
        // defaults.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This goes through the overridden setContentView below, which binds the views and calls
        // init(); init() therefore runs inside onCreate, after super.onCreate has returned.
        setContentView(R.layout.activity_lawyer_service_details);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * The lookups must follow setContentView, because findViewById finds nothing before a layout
     * is set. init() comes last so it can rely on every bound view. All three setContentView
     * overloads call this method, so setting content again rebinds the views and runs init() a
     * second time.
     */
    private void afterSetContentView_() {
        tvRight = ((TextView) findViewById(R.id.textView_lawyer_services_detail_right));
        tvLeft = ((TextView) findViewById(R.id.textView_lawyer_services_detail_left));
        tabhost = ((CGCustomeTabHost2) findViewById(R.id.cgcTabHost));
        imgView = ((ImageView) findViewById(R.id.imageView_lawyer_services_detail_img));
        layoutAllView = ((LinearLayout) findViewById(R.id.layout_detail_all_view));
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
        // Below platform level 5 the framework does not call onBackPressed itself, so a first back
        // press (repeat count 0) is routed to it here and repeats from a held key are ignored. The
        // event is still passed on to super.onKeyDown afterwards.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This is how callers open the screen. For example,
     * intent(ctx).serviceId(12).canModify(true).start() builds an Intent for this subclass that
     * carries those two extras and starts it.
     */
    public static ActivityLawyerServiceDetails_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServiceDetails_.IntentBuilder_(context);
    }

    /**
     * An extra is copied only when its key is present, so a missing key leaves the field at its
     * current value. A value of the wrong type is logged and skipped instead of thrown. When the
     * Intent has no extras bundle at all, nothing changes.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("extra_lawyer_service_v5_promotion_type")) {
                try {
                    // The boxed Integer is unboxed into the field, so promotionType(3) in the
                    // builder arrives here as 3.
                    promotionType = ((Integer) extras_.get("extra_lawyer_service_v5_promotion_type"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_lawyer_type")) {
                try {
                    // A Boolean extra unboxes the same way. For example, isLawyerTypeAuth(true)
                    // set on the builder becomes true here.
                    isLawyerTypeAuth = ((Boolean) extras_.get("extra_lawyer_service_v5_lawyer_type"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_is_look_lawyer_service_self_and_can_modify")) {
                try {
                    canModify = ((Boolean) extras_.get("extra_is_look_lawyer_service_self_and_can_modify"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_type_personal_or_enterprise")) {
                try {
                    isEnterpriseService = ((Boolean) extras_.get("extra_lawyer_service_v5_type_personal_or_enterprise"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_talker_client_id")) {
                try {
                    // cast_ takes its target type from the field being assigned, so the type check
                    // happens on this assignment, which is still inside the try.
                    talerClientId = cast_(extras_.get("extra_talker_client_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_details_service_id")) {
                try {
                    serviceId = ((Integer) extras_.get("extra_lawyer_service_details_service_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_send_service_enable")) {
                try {
                    sendServiceEnable = ((Boolean) extras_.get("extra_send_service_enable"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // setIntent replaces what getIntent() returns, so the extras are read again straight away.
        // A key missing from the new Intent keeps the old field value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @SuppressWarnings("unchecked")
    private<T >T cast_(Object object) {
        return ((T)(object));
    }

    @Override
    public void onLoadEnterpriseServiceDetailError(final int errorCode, final String errorReason) {
        // The call is posted instead of run directly, so a load error reported from a worker
        // thread reaches the parent's handler on the Handler's thread. This method returns at
        // once, and the parent's code runs later.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // Any RuntimeException from the parent is logged and dropped so that it cannot
                    // escape the Runnable into the looper. The same guard wraps every posted call
                    // below.
                    ActivityLawyerServiceDetails_.super.onLoadEnterpriseServiceDetailError(errorCode, errorReason);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onLoadServiceDetailSuccess(final LawyerServices lawyerService) {
        // The LawyerServices result is captured by the Runnable and rendered later on the
        // Handler's thread, once any work queued ahead of it has run.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceDetails_.super.onLoadServiceDetailSuccess(lawyerService);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final int resId) {
        // The resource id is captured and resolved by the parent only when the Runnable runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceDetails_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceDetails_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Both listeners are captured and handed to the parent exactly as given.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceDetails_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // Because hideProgress and showProgress both go through the same queue, a hide posted
        // after a show from the same thread runs after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceDetails_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceDetails_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showProgress(final String message) {
        // The message String is captured as it is at call time.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceDetails_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceDetails_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceDetails_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // The exception is passed on unchanged. The inner catch names its variable e1 because e is
        // already the captured parameter.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceDetails_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        // Both the message id and the duration are captured; no toast appears until the posted
        // Runnable runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceDetails_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceDetails_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceDetails_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceDetails_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // The callback is handed to the parent unchanged, so whatever the parent does with it
        // happens on the Handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceDetails_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        }
        );
    }

    @Override
    public void loadData() {
        // Of the overrides shown, this is the only one sent off the Handler's thread. The parent's
        // loadData runs on a BackgroundExecutor worker, so its blocking work does not hold the UI,
        // and any UI results it produces must come back through the posting overrides above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    // A RuntimeException that the parent's loadData does not catch itself is
                    // logged here and not rethrown.
                    ActivityLawyerServiceDetails_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Collects extras on one Intent that targets this subclass. Each setter returns the builder
     * for chaining. get() returns that same Intent object, so changes made to it later also apply
     * to the builder.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerServiceDetails_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityLawyerServiceDetails_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already set instead of adding to them, so the last call
            // wins.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // startActivityForResult exists only on Activity. From any other Context the request
            // code is dropped and a plain startActivity is used, so no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityLawyerServiceDetails_.IntentBuilder_ promotionType(int promotionType) {
            // The key must match the one injectExtras_ checks, or the value never reaches
            // promotionType.
            intent_.putExtra("extra_lawyer_service_v5_promotion_type", promotionType);
            return this;
        }

        /**
         * 律师类型
         */
        public ActivityLawyerServiceDetails_.IntentBuilder_ isLawyerTypeAuth(boolean isLawyerTypeAuth) {
            intent_.putExtra("extra_lawyer_service_v5_lawyer_type", isLawyerTypeAuth);
            return this;
        }

        /**
         * 是否是自己发布的服务（可修改）
         */
        public ActivityLawyerServiceDetails_.IntentBuilder_ canModify(boolean canModify) {
            intent_.putExtra("extra_is_look_lawyer_service_self_and_can_modify", canModify);
            return this;
        }

        /**
         * 个人服务or企业服务
         * @param isEnterpriseService true 企业服务  false个人服务
         */
        public ActivityLawyerServiceDetails_.IntentBuilder_ isEnterpriseService(boolean isEnterpriseService) {
            intent_.putExtra("extra_lawyer_service_v5_type_personal_or_enterprise", isEnterpriseService);
            return this;
        }

        /**
         * talker的id
         */
        public ActivityLawyerServiceDetails_.IntentBuilder_ talerClientId(String talerClientId) {
            // injectExtras_ reads this back through cast_, so the String put here is what the
            // details screen gets as talerClientId.
            intent_.putExtra("extra_talker_client_id", talerClientId);
            return this;
        }

        /**
         * 服务的id
         */
        public ActivityLawyerServiceDetails_.IntentBuilder_ serviceId(int serviceId) {
            // The value is stored as an int extra; injectExtras_ reads it back as an Integer into
            // serviceId.
            intent_.putExtra("extra_lawyer_service_details_service_id", serviceId);
            return this;
        }

        public ActivityLawyerServiceDetails_.IntentBuilder_ sendServiceEnable(boolean sendServiceEnable) {
            intent_.putExtra("extra_send_service_enable", sendServiceEnable);
            return this;
        }

    }

}
