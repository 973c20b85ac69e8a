/*
 * Subclass of ActivityLawyerServiceAdd that supplies the behaviour its annotations ask for.
 * onCreate copies intent extras into the annotated fields first, then setContentView binds the
 * views, attaches the click listeners and calls afterViews, so the extras are in place before
 * afterViews runs. Methods meant for the UI thread are overridden to post the parent's code to
 * handler_, and methods meant for the background hand it to BackgroundExecutor. In both cases the
 * override returns at once, and runtime exceptions are logged instead of thrown. IntentBuilder_
 * builds explicit intents for this class, using the same extra keys the injection reads.
 */
package com.meldero.law.services;

import android.app.Activity;
import android.content.Context;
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
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerServiceAdd_
    extends ActivityLawyerServiceAdd
{

    /**
     * Created together with the activity, on the thread that creates activities (the main thread),
     * so posted runnables run on its looper. Posts run first in, first out: in doServiceSave's
     * error path, hideProgress runs before the error dialog queued after it.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras must be injected before super.onCreate and setContentView, because afterViews
        // reads isShowViewAdd, and loadData reads serviceId.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the override below, which binds views and runs afterViews.
        setContentView(R.layout.activity_lawyer_service_add);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    private void afterSetContentView_() {
        // The fields are filled from the layout just set; afterViews, onLoadData and the click
        // handlers all rely on them.
        edtNote = ((EditText) findViewById(R.id.edittext_lawyer_service_add_service_note));
        edtPrice = ((EditText) findViewById(R.id.edittext_lawyer_service_add_price));
        btnSave = ((Button) findViewById(R.id.btn_save));
        mvServiceName = ((MenuView) findViewById(R.id.menuview_lawyer_service_add_service_name));
        {
            View view = findViewById(R.id.menuview_lawyer_service_add_service_name);
            if (view!= null) {
                // Clicks on the name row open the picker through choseServiceName; if the layout
                // has no such view, no listener is attached.
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        choseServiceName();
                    }
                }
                );
            }
        }
        {
            // Clicks on the save button go to preparedSaveService, which validates before any
            // background work starts.
            View view = findViewById(R.id.btn_save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        preparedSaveService();
                    }
                }
                );
            }
        }
        // Runs last, so views and listeners exist when afterViews sets the title and may start
        // loadData.
        afterViews();
    }

    /**
     * Each setContentView variant runs afterSetContentView_, so views are bound whichever variant
     * is used; a second call rebinds them and runs afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not dispatch onBackPressed, so the first back-key
        // press is routed to it here; later levels call it themselves. The event is still passed
        // on to super in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityLawyerServiceAdd_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServiceAdd_.IntentBuilder_(context);
    }

    /**
     * Unchecked cast: the real type check happens where the result is assigned to a field, inside
     * the callers' try blocks, so an extra of the wrong type raises ClassCastException there.
     */
    private <T >T cast_(Object object) {
        return ((T) object);
    }

    /**
     * Only keys present in the extras overwrite fields; absent keys or a null bundle leave the
     * field initialisers in place, e.g. isShowViewAdd stays true and servicePrice stays -1.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle bundle_ = intent_.getExtras();
        if (bundle_!= null) {
            if (bundle_.containsKey("extra_lawyer_service_edit_note")) {
                try {
                    serviceIntro = cast_(bundle_.get("extra_lawyer_service_edit_note"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (bundle_.containsKey("extra_lawyer_service_add_choise_name")) {
                try {
                    serviceName = cast_(bundle_.get("extra_lawyer_service_add_choise_name"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (bundle_.containsKey("extra_lawyer_service_id")) {
                try {
                    // Primitive fields are cast through their boxed type; a value of another type
                    // is logged and the field keeps its default.
                    serviceId = ((Integer) bundle_.get("extra_lawyer_service_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (bundle_.containsKey("extra_lawyer_service_add_or_edit")) {
                try {
                    isShowViewAdd = ((Boolean) bundle_.get("extra_lawyer_service_add_or_edit"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (bundle_.containsKey("extra_lawyer_service_edit_price")) {
                try {
                    servicePrice = ((Double) bundle_.get("extra_lawyer_service_edit_price"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (bundle_.containsKey("extra_lawyer_service_img_url")) {
                try {
                    mImgUrl = cast_(bundle_.get("extra_lawyer_service_img_url"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onServiceSaveResult() {
        // Like every UI-thread override below, this posts the parent method to handler_ rather
        // than calling it, even from the main thread, so it runs after the current call returns.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.onServiceSaveResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onLoadData(final LawyerServices mLawyerServices) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.onLoadData(mLawyerServices);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void finishShowEditView() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.finishShowEditView();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Only showProgress(String) is routed through the handler here; the no-argument showProgress
     * that this activity calls is not overridden in this class.
     */
    @Override
    public void showProgress(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showProgress(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showErrorDialog(final String msg, final android.content.DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showErrorDialog(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showErrorDialog(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void doServiceSave() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.doServiceSave();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Fluent builder for starting this screen: each setter writes one extra under the key
     * injectExtras_ reads and returns the builder for chaining.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            super();
            context_ = context;
            // The explicit intent targets this subclass, so the injection and thread routing above
            // apply to the started screen.
            intent_ = new Intent(context, ActivityLawyerServiceAdd_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityLawyerServiceAdd_.IntentBuilder_ flags(int flags) {
            // Intent.setFlags replaces any flags set earlier rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
            // supplied through flags(); the builder does not add it.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Without an Activity there is no caller to receive a result, so the builder falls
            // back to a plain start and requestCode is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityLawyerServiceAdd_.IntentBuilder_ serviceIntro(String serviceIntro) {
            // Same key that onServiceSaveResult writes the edited note back under.
            intent_.putExtra("extra_lawyer_service_edit_note", serviceIntro);
            return this;
        }

        public ActivityLawyerServiceAdd_.IntentBuilder_ serviceName(String serviceName) {
            intent_.putExtra("extra_lawyer_service_add_choise_name", serviceName);
            return this;
        }

        public ActivityLawyerServiceAdd_.IntentBuilder_ serviceId(int serviceId) {
            intent_.putExtra("extra_lawyer_service_id", serviceId);
            return this;
        }

        public ActivityLawyerServiceAdd_.IntentBuilder_ isShowViewAdd(boolean isShowViewAdd) {
            // Pass false for edit mode; serviceId must then be set as well, since loadData fetches
            // by it.
            intent_.putExtra("extra_lawyer_service_add_or_edit", isShowViewAdd);
            return this;
        }

        public ActivityLawyerServiceAdd_.IntentBuilder_ servicePrice(double servicePrice) {
            // The price goes in as a double to match the Double cast in injectExtras_; an extra
            // stored as an int would fail that cast and leave servicePrice at -1.
            intent_.putExtra("extra_lawyer_service_edit_price", servicePrice);
            return this;
        }

        public ActivityLawyerServiceAdd_.IntentBuilder_ mImgUrl(String mImgUrl) {
            // Same key the name picker's result and the edit result use for the image.
            intent_.putExtra("extra_lawyer_service_img_url", mImgUrl);
            return this;
        }

    }

}
