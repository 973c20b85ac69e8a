/*
 * Hosts the add/edit lawyer service screen: it fills the inherited fields from launch intent
 * extras, binds the inherited view fields once a layout is set, and moves inherited work between
 * threads. Extras are read in init_ before super.onCreate, and views are looked up inside every
 * setContentView override before afterViews runs. UI-facing methods are re-posted to handler_, so
 * they run on the thread that built the activity, while loadData and doServiceSave run through
 * BackgroundExecutor. The nested IntentBuilder_ writes under the same extra keys that
 * injectExtras_ reads, so a screen started through intent(context) gets its fields filled.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerServiceAddV5_
    extends ActivityLawyerServiceAddV5
{


    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the activity, which for a framework-launched activity is the main thread; every
     * posted override below runs there.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate so the parent's onCreate, and anything it
        // calls, already sees the launch values in serviceId, isEnterprise, isPredefined and the
        // other fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This goes through the override below, so view binding and afterViews happen here, after
        // super.onCreate has returned.
        setContentView(R.layout.activity_lawyer_service_add_v5);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Binds the inherited view fields by id from the current layout; findViewById gives null for
     * an id the layout lacks, and a cast of null does not throw, so a missing view leaves its
     * field null rather than failing here.
     */
    private void afterSetContentView_() {
        mvServiceNamePersonal = ((MenuView) findViewById(R.id.menuview_lawyer_service_add_service_name_v5_personal));
        mvServiceName = ((MenuView) findViewById(R.id.menuview_lawyer_service_add_service_name_v5));
        layoutPersonal = ((LinearLayout) findViewById(R.id.layout_edit_service_personal));
        layoutEnterprise = ((LinearLayout) findViewById(R.id.layout_edit_service_enterprise));
        edtNote = ((EditText) findViewById(R.id.edittext_lawyer_service_add_service_note_v5));
        edtPrice = ((EditText) findViewById(R.id.edittext_lawyer_service_add_price_v5));
        scrollView = ((ScrollView) findViewById(R.id.scrollView_service_add_v5));
        edtCustomName = ((EditText) findViewById(R.id.edit_custom_name_v5));
        {
            // Looks the personal service-name view up again instead of using
            // mvServiceNamePersonal; the null check means a layout without that id simply gets no
            // click handler.
            View view = findViewById(R.id.menuview_lawyer_service_add_service_name_v5_personal);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(android.view.View view) {
                        chosePersonalServiceName();
                    }

                }
                );
            }
        }
        // Runs last so afterViews can rely on every field above being assigned and the click
        // listener being attached.
        afterViews();
    }

    /**
     * All three setContentView variants rebind, so calling any of them again repeats the lookups,
     * replaces the listener and runs afterViews a second time.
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
        // Only on platform levels below 5, and only for the first back-key event (repeat count 0),
        // is onBackPressed called by hand; super.onKeyDown still runs afterwards in every case.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for callers: returns a builder whose intent targets this class, e.g.
     * intent(ctx).serviceId(7).isShowViewAdd(false).start().
     */
    public static ActivityLawyerServiceAddV5_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServiceAddV5_.IntentBuilder_(context);
    }

    /**
     * Null extras change nothing. Each key is handled on its own: an absent key leaves its field
     * at its current value, and a value of the wrong type is logged and also leaves the field
     * unchanged, e.g. a Long stored under the service-id key fails the Integer cast and serviceId
     * keeps its old value.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_lawyer_service_v5_predefined_add_id")) {
                try {
                    // The builder stores this as an int, which the Bundle boxes to Integer, so the
                    // Integer cast matches what serviceNameIdV5(int) writes.
                    serviceNameIdV5 = ((Integer) extras_.get("extra_lawyer_service_v5_predefined_add_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_img_url")) {
                try {
                    // cast_ is unchecked, but the String cast at this call still checks the type
                    // at run time, so a non-String value reaches the catch below.
                    mImgUrl = ((String) cast_(extras_.get("extra_lawyer_service_img_url")));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_edit_price")) {
                try {
                    // servicePrice(double) stores a boxed Double; a value put under this key as an
                    // Integer or Float would fail this cast and leave servicePrice as it was.
                    servicePrice = ((Double) extras_.get("extra_lawyer_service_edit_price"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_edit_note")) {
                try {
                    serviceIntro = ((String) cast_(extras_.get("extra_lawyer_service_edit_note")));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_id")) {
                try {
                    // Read from the same key that IntentBuilder_.serviceId writes.
                    serviceId = ((Integer) extras_.get("extra_lawyer_service_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_add_or_edit")) {
                try {
                    // Filled from the key written by IntentBuilder_.isShowViewAdd.
                    isShowViewAdd = ((Boolean) extras_.get("extra_lawyer_service_add_or_edit"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_predefined_add_url")) {
                try {
                    mImgUrlV5 = ((String) cast_(extras_.get("extra_lawyer_service_v5_predefined_add_url")));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_predefined_or_custom")) {
                try {
                    // Like the other Boolean extras, only a value stored as a Boolean is accepted;
                    // anything else is logged and ignored.
                    isPredefined = ((Boolean) extras_.get("extra_lawyer_service_v5_predefined_or_custom"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_lawyer_type")) {
                try {
                    isLawyerTypeAuth = ((Boolean) extras_.get("extra_lawyer_service_v5_lawyer_type"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_predefined_add_name")) {
                try {
                    serviceNameV5 = ((String) cast_(extras_.get("extra_lawyer_service_v5_predefined_add_name")));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_v5_type_personal_or_enterprise")) {
                try {
                    // Read from the key that IntentBuilder_.isEnterprise writes.
                    isEnterprise = ((Boolean) extras_.get("extra_lawyer_service_v5_type_personal_or_enterprise"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_add_choise_name")) {
                try {
                    // Last of the keys read; the order of the checks carries no meaning, since
                    // every key writes a different field.
                    serviceName = ((String) cast_(extras_.get("extra_lawyer_service_add_choise_name")));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Re-runs injection on a replacement intent, so fields whose keys appear in the new extras are
     * overwritten, while fields whose keys are absent keep their values from the earlier intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Unchecked generic cast that only satisfies the compiler; the real type check happens at the
     * caller's explicit cast.
     */
    private<T >T cast_(Object object) {
        return ((T) object);
    }

    /**
     * Returns at once and runs the parent method later on handler_'s thread, so it can be called
     * from background work such as doServiceSave; a RuntimeException there is logged and swallowed
     * instead of reaching the caller.
     */
    @Override
    public void onServiceSaveResult() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.onServiceSaveResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * service is captured by the posted Runnable, so the parent receives the same reference on the
     * handler thread once the message is handled.
     */
    @Override
    public void onLoadData(final LawyerServices service) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.onLoadData(service);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Deferred like the other posted methods: the parent's finishShowEditView runs only when the
     * handler processes the message, not before this call returns.
     */
    @Override
    public void finishShowEditView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.finishShowEditView();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The message id is captured and shown later on the handler thread.
     */
    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Calls to showProgress and hideProgress are posted to the same handler, so they reach the
     * parent in the order they were made.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The positive listener is passed through unchanged and runs on whatever thread the dialog
     * later dispatches clicks to.
     */
    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * One of three showErrorDialog overloads (String, String plus listener, resource id); each
     * posts its own Runnable to the parent overload with the same arguments.
     */
    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The two-argument and three-argument overloads are posted separately and call the matching
     * parent overload.
     */
    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The catch parameter e shadows the captured exception e inside the catch block, so the log
     * records the exception thrown by the parent handler, not the one passed in.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Overload that also carries a listener for the dialog; both values are captured for the
     * deferred call.
     */
    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * showToast has three overloads here (resource id, text, id plus duration), each posted to the
     * matching parent method.
     */
    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posted, so a hideProgress issued right after showProgress runs after it on the handler
     * thread.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The text is captured and the toast is shown only when the handler runs the message.
     */
    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * As in the single-argument form, the callback is captured and the catch-block e shadows the
     * captured exception.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Resource-id overload, posted like the String forms.
     */
    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Adds a negative listener to the two-button dialog; all three values are captured for the
     * deferred call.
     */
    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Both the message id and the duration are passed through unchanged to the parent.
     */
    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs the parent's loadData on a BackgroundExecutor thread and returns at once; if that work
     * reports through onLoadData, hideProgress or the dialog methods, those calls are re-posted to
     * handler_ by the overrides above.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The save runs off the calling thread; the caller gets no return value or exception, and a
     * RuntimeException inside the save is only logged.
     */
    @Override
    public void doServiceSave() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAddV5_.super.doServiceSave();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAddV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for this class; each setter writes one extra under the key that
     * injectExtras_ reads, and returns the builder so calls can be chained.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The explicit component is this class, so a launch through the builder always goes
            // through the extra injection and thread routing above.
            intent_ = new Intent(context, ActivityLawyerServiceAddV5_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set before rather than adding to them, so the last call
         * wins.
         */
        public ActivityLawyerServiceAddV5_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            this.context_.startActivity(intent_);
        }

        /**
         * A result can only be delivered to an Activity; for any other Context this falls back to
         * a plain start, and no result will come back.
         */
        public void startForResult(int requestCode) {
            if (this.context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * Stored as a primitive int, which injectExtras_ reads back as an Integer into
         * serviceNameIdV5.
         */
        public ActivityLawyerServiceAddV5_ .IntentBuilder_ serviceNameIdV5(int serviceNameIdV5) {
            intent_.putExtra("extra_lawyer_service_v5_predefined_add_id", serviceNameIdV5);
            return this;
        }

        public ActivityLawyerServiceAddV5_ .IntentBuilder_ mImgUrl(String mImgUrl) {
            intent_.putExtra("extra_lawyer_service_img_url", mImgUrl);
            return this;
        }

        /**
         * Stored as a double, so injectExtras_ reads it back as a Double; for example
         * servicePrice(120.5) yields servicePrice 120.5 on the screen.
         */
        public ActivityLawyerServiceAddV5_ .IntentBuilder_ servicePrice(double servicePrice) {
            intent_.putExtra("extra_lawyer_service_edit_price", servicePrice);
            return this;
        }

        public ActivityLawyerServiceAddV5_ .IntentBuilder_ serviceIntro(String serviceIntro) {
            intent_.putExtra("extra_lawyer_service_edit_note", serviceIntro);
            return this;
        }

        public ActivityLawyerServiceAddV5_ .IntentBuilder_ serviceId(int serviceId) {
            intent_.putExtra("extra_lawyer_service_id", serviceId);
            return this;
        }

        /**
         * Read back by injectExtras_ into isShowViewAdd.
         */
        public ActivityLawyerServiceAddV5_ .IntentBuilder_ isShowViewAdd(boolean isShowViewAdd) {
            intent_.putExtra("extra_lawyer_service_add_or_edit", isShowViewAdd);
            return this;
        }

        public ActivityLawyerServiceAddV5_ .IntentBuilder_ mImgUrlV5(String mImgUrlV5) {
            intent_.putExtra("extra_lawyer_service_v5_predefined_add_url", mImgUrlV5);
            return this;
        }

        /**
         * Read back into isPredefined.
         */
        public ActivityLawyerServiceAddV5_ .IntentBuilder_ isPredefined(boolean isPredefined) {
            intent_.putExtra("extra_lawyer_service_v5_predefined_or_custom", isPredefined);
            return this;
        }

        public ActivityLawyerServiceAddV5_ .IntentBuilder_ isLawyerTypeAuth(boolean isLawyerTypeAuth) {
            intent_.putExtra("extra_lawyer_service_v5_lawyer_type", isLawyerTypeAuth);
            return this;
        }

        public ActivityLawyerServiceAddV5_ .IntentBuilder_ serviceNameV5(String serviceNameV5) {
            intent_.putExtra("extra_lawyer_service_v5_predefined_add_name", serviceNameV5);
            return this;
        }

        /**
         * Read back into isEnterprise.
         */
        public ActivityLawyerServiceAddV5_ .IntentBuilder_ isEnterprise(boolean isEnterprise) {
            intent_.putExtra("extra_lawyer_service_v5_type_personal_or_enterprise", isEnterprise);
            return this;
        }

        /**
         * Read back into serviceName, the last field injectExtras_ handles.
         */
        public ActivityLawyerServiceAddV5_ .IntentBuilder_ serviceName(String serviceName) {
            intent_.putExtra("extra_lawyer_service_add_choise_name", serviceName);
            return this;
        }

    }

}
