/*
 * Wraps ActivityEnterpriseServiceMatchingLawyer so that launch extras, view setup and threading
 * are handled around the parent's own methods. onCreate first copies four intent extras into
 * inherited fields, then runs the parent's onCreate and sets the layout, and each setContentView
 * overload calls afterViews once the content is attached. The toast, dialog, progress, onLoadData
 * and exception-handling overrides post the parent call to handler_, so they run on the activity's
 * main thread, while loadData runs the parent's body on BackgroundExecutor. Each deferred call
 * logs a RuntimeException instead of letting it escape. IntentBuilder_ writes extras under the
 * keys injectExtras_ reads.
 */
package com.meldero.law.enterprise;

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

import com.meldero.law.R;
import com.meldero.law.http.enterprise.RecommendedEnterpriseServiceInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityEnterpriseServiceMatchingLawyer_
    extends ActivityEnterpriseServiceMatchingLawyer
{

    /**
     * Created during construction, so it is bound to the Looper of the thread that builds the
     * activity, which for an activity is the main thread; runnables posted to it run there one at
     * a time in posting order.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the parent's onCreate so the extra-backed fields already hold their launch
        // values during the parent's onCreate and afterViews.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Dispatches to the override below, so afterViews runs here, after the parent's onCreate
        // has finished and the layout is inflated.
        setContentView(R.layout.activity_enterprise_service_matching_lawyer);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Called from every setContentView overload, so afterViews runs again each time the content
     * view is replaced, not just once.
     */
    private void afterSetContentView_() {
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent attaches the content first; calling afterViews earlier would run it before
        // the views exist.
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
        // Very old platforms do not call onBackPressed() on their own
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))
        {
            // A repeat count of 0 limits this to the first key-down of a press, so holding Back
            // does not fire onBackPressed repeatedly.
            onBackPressed();
        }
        // The event is still passed to the platform handler afterwards, whether or not
        // onBackPressed ran above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for launching; for example intent(ctx).serviceId(12).isTop(true).start() starts
     * this subclass with two extras set, and the other two fields are not touched by
     * injectExtras_.
     */
    public static ActivityEnterpriseServiceMatchingLawyer_.IntentBuilder_ intent(Context context) {
        return new ActivityEnterpriseServiceMatchingLawyer_.IntentBuilder_(context);
    }

    /**
     * Copies each of four extras into its field only when its key is present; a missing extras
     * Bundle skips all four, and a missing key skips only that field.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_service_id")) {
                try {
                    // A value stored under this key with another type fails the cast: for example
                    // an extra put as the long 12L throws ClassCastException, which is logged
                    // while the field keeps its old value.
                    serviceId = ((Integer) extras_.get("extra_service_id"));
                }  catch (ClassCastException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_service_promotion_desc")) {
                try {
                    // This field is filled from the key extra_service_promotion_desc, the same key
                    // IntentBuilder_.showServiceInfo writes, so the two must change together.
                    showServiceInfo = ((Boolean) extras_.get("extra_service_promotion_desc"));
                }  catch (ClassCastException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_service_top")) {
                try {
                    isTop = ((Boolean) extras_.get("extra_service_top"));
                }  catch (ClassCastException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_service_promotion_type")) {
                try {
                    // IntentBuilder_.servicePromotionType stores an int, which Bundle.get returns
                    // boxed as Integer, so this cast succeeds for intents built that way.
                    servicePromotionType = ((Integer) extras_.get("extra_service_promotion_type"));
                }  catch (ClassCastException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent, so keys it carries overwrite the fields while keys
        // it lacks keep the values from the earlier intent.
        injectExtras_();
    }

    @Override
    public void onLoadData(final RecommendedEnterpriseServiceInfo info, final boolean showServiceInfo, final int serviceId) {
        // Posting lets callers on any thread, such as a BackgroundExecutor thread, hand results to
        // the parent, whose body then runs on handler_'s thread; this method returns before that
        // happens.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The qualified super call reaches the parent's implementation; calling
                    // onLoadData unqualified would hit this override and post again without end.
                    ActivityEnterpriseServiceMatchingLawyer_.super.onLoadData(info, showServiceInfo, serviceId);
                } catch (RuntimeException e) {
                    // Only RuntimeException is caught and logged, since the caller has already
                    // returned and cannot receive it; an Error still propagates on handler_'s
                    // thread.
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showToast(final int msgId) {
        // Toasts share handler_'s queue with the other posted calls, so a toast posted after
        // hideProgress shows only after the progress is hidden.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseServiceMatchingLawyer_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    // Inside this catch the parameter e hides the captured exception, so the log
                    // records the exception thrown by the parent's handler, not the one passed in.
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        // Hiding is deferred too, so a showProgress followed by hideProgress from one thread still
        // runs in that order on handler_'s thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseServiceMatchingLawyer_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityEnterpriseServiceMatchingLawyer_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadData(final int serviceId, final boolean showServiceInfo) {
        // Unlike the overrides above, this returns immediately and runs the parent's loadData on a
        // BackgroundExecutor thread, so any view work in that body needs to go through the posted
        // methods above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityEnterpriseServiceMatchingLawyer_.super.loadData(serviceId, showServiceInfo);
                } catch (RuntimeException e) {
                    // A RuntimeException in the background load is only logged here; the screen
                    // learns of it only if the parent's code reports it itself.
                    Log.e("ActivityEnterpriseServiceMatchingLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Fluent builder for the launch Intent; each setter puts one extra and returns the builder so
     * calls chain.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The explicit component names this subclass rather than the parent, so the extra
            // injection and thread routing above apply to the started activity.
            intent_ = new Intent(context, ActivityEnterpriseServiceMatchingLawyer_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityEnterpriseServiceMatchingLawyer_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier instead of adding to them, so
            // flags(a).flags(b) leaves only b.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // When context_ is not an Activity, the platform requires FLAG_ACTIVITY_NEW_TASK,
            // which callers must add through flags().
            context_.startActivity(intent_);
        }

        /**
         * With a non-Activity context there is no caller to receive a result, so it falls back to
         * a plain start and requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityEnterpriseServiceMatchingLawyer_ .IntentBuilder_ serviceId(int serviceId) {
            // Each of the four setters uses the same key string injectExtras_ checks; a key
            // changed on only one side leaves the field unset on launch.
            intent_.putExtra("extra_service_id", serviceId);
            return this;
        }

        public ActivityEnterpriseServiceMatchingLawyer_ .IntentBuilder_ showServiceInfo(boolean showServiceInfo) {
            intent_.putExtra("extra_service_promotion_desc", showServiceInfo);
            return this;
        }

        public ActivityEnterpriseServiceMatchingLawyer_ .IntentBuilder_ isTop(boolean isTop) {
            intent_.putExtra("extra_service_top", isTop);
            return this;
        }

        public ActivityEnterpriseServiceMatchingLawyer_ .IntentBuilder_ servicePromotionType(int servicePromotionType) {
            intent_.putExtra("extra_service_promotion_type", servicePromotionType);
            return this;
        }

    }

}
