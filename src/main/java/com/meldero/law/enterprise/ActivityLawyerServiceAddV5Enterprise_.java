/*
 * Extends ActivityLawyerServiceAddV5Enterprise with the wiring around it. It copies launch extras
 * into the inherited fields name, desc, price, url and id, binds four views after every
 * setContentView call, and then calls afterView. It also moves a set of inherited methods onto
 * other threads: addServiceEnterprise runs on BackgroundExecutor, while the dialog, toast,
 * progress and exception methods, and onAddServiceEnterprise, are posted to a Handler created with
 * the activity. The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads, so
 * a launching screen passes values in through it.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerServiceAddV5Enterprise_
    extends ActivityLawyerServiceAddV5Enterprise
{

    /**
     * Created during construction, so it is bound to the Looper of the thread that builds the
     * activity, which for activities is the main thread; every posted override below runs its base
     * body there, later and in posting order.
     */
    private Handler handler_ = new Handler();

    /**
     * The order matters here: the extras are injected before the base onCreate runs, so that code
     * already sees name, desc, price, url and id. The layout is then set, which binds the views
     * and triggers afterView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_service_add_v5_enterprise);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Runs after every setContentView overload, so a later call to any of them looks the four
     * views up again and runs afterView a second time. With a layout that lacks these ids,
     * findViewById returns null and the fields become null before afterView sees them.
     */
    private void afterSetContentView_() {
        mScrollView = ((ScrollView) findViewById(R.id.scrollView_service_add_v5_enterprise));
        tvNote = ((TextView) findViewById(R.id.edittext_lawyer_service_add_service_note_v5_enterprise));
        tbPrise = ((TextView) findViewById(R.id.edittext_lawyer_service_add_price_v5_enterprise));
        mvName = ((MenuView) findViewById(R.id.menuview_lawyer_service_add_service_name_v5_enterprise));
        // Called only after all four view fields are assigned, so afterView can rely on them being
        // bound.
        afterView();
    }

    /**
     * Each overload first lets the framework install the content and only then binds the views;
     * binding before super would find nothing.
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
     * onBackPressed only exists from API level 5, and older platforms do not dispatch to it
     * themselves. On those platforms the first back press (repeat count 0) is routed to it by
     * hand. The event is still passed to super afterwards, whatever the branch did.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for launching this screen, e.g. intent(ctx).name(n).id(7).start().
     */
    public static ActivityLawyerServiceAddV5Enterprise_ .IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServiceAddV5Enterprise_ .IntentBuilder_(context);
    }

    /**
     * The cast is unchecked and erased at runtime, so a wrong type only fails when the result is
     * stored into the typed field at the call site. Those stores sit inside the try blocks in
     * injectExtras_, so the ClassCastException is caught there.
     */
    private <T >T cast_(Object object) {
        return ((T)object);
    }

    /**
     * Copies each extra that is present into its field and leaves fields untouched for absent keys
     * or when the intent has no extras at all. A value of the wrong type is logged and the field
     * keeps whatever it held before.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("extra_lawyer_service_v5_predefined_add_name")) {
                try {
                    // If the extra holds, say, an Integer while the field expects another type,
                    // the exception is raised at this assignment and lands in the catch below.
                    name = cast_(extras_.get("extra_lawyer_service_v5_predefined_add_name"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_enterprise_service_desc")) {
                try {
                    desc = cast_(extras_.get("extra_enterprise_service_desc"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_enterprise_service_price")) {
                try {
                    price = cast_(extras_.get("extra_enterprise_service_price"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_predefined_add_url")) {
                try {
                    url = cast_(extras_.get("extra_lawyer_service_v5_predefined_add_url"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_predefined_add_id")) {
                try {
                    // The Object is cast to Integer and unboxed, so a non-Integer value such as a
                    // String "7" throws ClassCastException and id keeps its previous value.
                    id = ((int) extras_.get("extra_lawyer_service_v5_predefined_add_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced. Keys missing from the new intent do not
     * reset their fields, so values from the earlier intent stay.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Returns immediately; the base method runs on the handler's thread afterwards. Any
     * RuntimeException it throws is logged and swallowed, so the caller never sees it.
     */
    @Override
    public void onAddServiceEnterprise() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5Enterprise_.super.onAddServiceEnterprise();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Like every posted override here, this can be called from a background thread such as the one
     * addServiceEnterprise uses; the base dialog code still runs on the handler's thread.
     */
    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5Enterprise_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The exception is captured for the deferred call. A RuntimeException raised while handling it
     * is only logged, not passed back.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5Enterprise_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Posted like the rest, so a showProgress followed by hideProgress from the same thread reach
     * the base methods in that same order.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5Enterprise_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAddV5Enterprise_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Hands the base body to BackgroundExecutor, so it runs off the calling thread and must not
     * touch views directly; the posted overrides above are the way back to the handler's thread.
     */
    @Override
    public void addServiceEnterprise() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5Enterprise_.super.addServiceEnterprise();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5Enterprise_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Fluent builder for the launching Intent: each setter stores one extra under the key
     * injectExtras_ looks up, and start or startForResult sends it.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The target class is this subclass rather than the base, so the launched screen gets
            // the extra injection and view binding above.
            intent_ = new Intent(context, ActivityLawyerServiceAddV5Enterprise_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces every flag already on the intent instead of adding to them, so only
         * the last value passed survives.
         */
        public ActivityLawyerServiceAddV5Enterprise_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A result can only come back to an Activity. From any other Context the intent is started
         * plainly, requestCode is ignored, and no result is delivered.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityLawyerServiceAddV5Enterprise_ .IntentBuilder_ name(String name) {
            intent_.putExtra("extra_lawyer_service_v5_predefined_add_name", name);
            return this;
        }

        public ActivityLawyerServiceAddV5Enterprise_ .IntentBuilder_ desc(String desc) {
            intent_.putExtra("extra_enterprise_service_desc", desc);
            return this;
        }

        public ActivityLawyerServiceAddV5Enterprise_ .IntentBuilder_ price(String price) {
            intent_.putExtra("extra_enterprise_service_price", price);
            return this;
        }

        public ActivityLawyerServiceAddV5Enterprise_ .IntentBuilder_ url(String url) {
            intent_.putExtra("extra_lawyer_service_v5_predefined_add_url", url);
            return this;
        }

        /**
         * Stored as an int extra, which matches the Integer unboxing in injectExtras_; any other
         * type under this key would leave id unchanged.
         */
        public ActivityLawyerServiceAddV5Enterprise_ .IntentBuilder_ id(int id) {
            intent_.putExtra("extra_lawyer_service_v5_predefined_add_id", id);
            return this;
        }

    }

}
