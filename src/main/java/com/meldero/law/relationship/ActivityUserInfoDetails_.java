/*
 * Wraps ActivityUserInfoDetails so that its intent extras, views and threading are wired up around
 * the parent's own logic. On creation the intent extras are copied into the parent's fields before
 * super.onCreate runs. Every setContentView overload then binds the four views, attaches click
 * handlers that call into the parent, and finally calls init(). UI callbacks such as dialogs,
 * toasts and result handlers are re-posted to a Handler, while loadData, doModify and
 * doRelationOperate are sent to BackgroundExecutor; on both paths a RuntimeException is logged and
 * dropped. The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.finder.SettingView;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import org.json.JSONObject;

public final class ActivityUserInfoDetails_
    extends ActivityUserInfoDetails
{


    /**
     * Created when the activity object is constructed, so it binds to that thread's looper,
     * normally the main one; every runnable posted below runs on that thread.
     */
    private Handler handler_ = new Handler();

    /**
     * Extras are injected before super.onCreate so that the parent's onCreate already sees uid,
     * role, leanCloudId and isViewPersonaInfo. setContentView comes last and, through the override
     * below, binds the views and runs init().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Looks the views up into the parent's fields, then registers listeners. Each lookup is
     * null-checked, so a layout lacking an id simply gets no handler. init() runs only after all
     * fields and listeners are in place, and this whole method reruns on any later setContentView
     * call.
     */
    private void afterSetContentView_() {
        btnOperate = ((Button) findViewById(R.id.btn_relation_operate));
        settingRemark = ((SettingView) findViewById(R.id.setting_remark));
        btnSendMessage = ((Button) findViewById(R.id.btn_send_message));
        listView = ((ListView) findViewById(R.id.user_info_list));
        {
            // Clicking the remark row calls setRemark, the operate button calls relationOperate
            // and the message button calls sendMsg.
            View view = findViewById(R.id.setting_remark);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        setRemark();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.btn_relation_operate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        relationOperate();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.btn_send_message);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        sendMsg();
                    }

                }
                );
            }
        }
        {
            // The list's item-click listener forwards only the position to onListViewClick; the
            // row view and id are ignored.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.user_info_list));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onListViewClick(position);
                    }

                }
                );
            }
        }
        init();
    }

    /**
     * All three overloads funnel into afterSetContentView_, so the views are bound whichever form
     * the parent or a subclass uses.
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
     * On SDK levels below 5 the framework does not call onBackPressed for the back key, so a
     * first, non-repeated back press is routed there by hand. The key event is still passed to
     * super afterward.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for starting this screen: chain the extra setters on the returned builder, then
     * call start or startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Each extra is read only when its key is present; a missing key or a value of the wrong type
     * leaves the field at whatever it held before. For example, if extra_relation_uid was put as
     * the String "42", the Integer cast throws, the error is logged and uid is left unchanged.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_is_view_personnal_info")) {
                try {
                    isViewPersonaInfo = ((Boolean) extras_.get("extra_is_view_personnal_info"));
                } catch (ClassCastException e) {
                    Log.e("ActivityUserInfoDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_leancloud_id")) {
                try {
                    // Because cast_ is unchecked, the type check happens on assignment to
                    // leanCloudId, which is still inside this try.
                    leanCloudId = cast_(extras_.get("extra_leancloud_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityUserInfoDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_relation_uid")) {
                try {
                    uid = ((Integer) extras_.get("extra_relation_uid"));
                } catch (ClassCastException e) {
                    Log.e("ActivityUserInfoDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_relation_role")) {
                try {
                    role = ((Integer) extras_.get("extra_relation_role"));
                } catch (ClassCastException e) {
                    Log.e("ActivityUserInfoDetails_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Re-reads extras from the new intent; keys absent from it keep their earlier values rather
     * than being reset.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Type erasure means this cast cannot fail by itself; any mismatch surfaces at the caller's
     * assignment instead.
     */
    private<T >T cast_(Object object) {
        return ((T) object);
    }

    /**
     * Like every handler_-posted override below, this queues the parent's method on the handler's
     * looper and returns at once, even when already on that thread. The parent's code therefore
     * runs later, in message order, and a RuntimeException it throws is logged here instead of
     * propagating to the caller.
     */
    @Override
    public void onModifyResult() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.onModifyResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The result is captured as a final parameter so the posted runnable can still pass it on
     * after this method has returned.
     */
    @Override
    public void onOperateResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.onOperateResult(result);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void freshOperateButtonState() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.freshOperateButtonState();
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The JSON object and both arrays are handed over by reference, so the parent sees any change
     * the caller makes to them before the runnable runs.
     */
    @Override
    public void onLoadedData(final JSONObject json, final String[] sortedKeys, final String[] sortedTitles) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.onLoadedData(json, sortedKeys, sortedTitles);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onOperateResult() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.onOperateResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * These dialog and toast requests may come from BackgroundExecutor threads; posting them here
     * keeps the view work on the handler's thread.
     */
    @Override
    public void showCustomDialog(final String errString) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.showCustomDialog(errString);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * showProgress and hideProgress share one handler queue, so a show followed by a hide, posted
     * from any thread, runs in that order.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The catch parameter shadows the captured exception e, so the log records the
     * RuntimeException thrown by the parent's handler, not the exception being handled.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityUserInfoDetails_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * This and the two overrides after it run the parent's method on BackgroundExecutor rather
     * than the handler, so the parent's body runs off the UI thread. UI methods it calls on this
     * instance, such as onOperateResult or hideProgress, are re-posted to the handler by the
     * overrides above.
     */
    @Override
    public void doRelationOperate(final boolean hasRelation) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.doRelationOperate(hasRelation);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void doModify(final String key, final String value) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.doModify(key, value);
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Returns immediately; whatever loadData produces arrives later, and a RuntimeException thrown
     * inside it is only logged.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityUserInfoDetails_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityUserInfoDetails_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Mutates a single Intent that targets this class. Every setter returns the builder for
     * chaining, and get returns that same instance rather than a copy.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityUserInfoDetails_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set before rather than adding to them.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A result is delivered only when the context is an Activity; for any other context this
         * falls back to a plain start and requestCode is ignored.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * Each setter writes under the exact key that injectExtras_ reads. Changing a key on one
         * side only leaves that field at its default.
         */
        public IntentBuilder_ isViewPersonaInfo(boolean isViewPersonaInfo) {
            intent_.putExtra("extra_is_view_personnal_info", isViewPersonaInfo);
            return this;
        }

        public IntentBuilder_ leanCloudId(String leanCloudId) {
            intent_.putExtra("extra_leancloud_id", leanCloudId);
            return this;
        }

        /**
         * uid and role are stored as ints, which injectExtras_ reads back through Integer casts.
         */
        public IntentBuilder_ uid(int uid) {
            intent_.putExtra("extra_relation_uid", uid);
            return this;
        }

        public IntentBuilder_ role(int role) {
            intent_.putExtra("extra_relation_role", role);
            return this;
        }

    }

}
