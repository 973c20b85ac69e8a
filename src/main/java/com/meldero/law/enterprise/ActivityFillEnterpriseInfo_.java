/*
 * Extends ActivityFillEnterpriseInfo to wire up its screen. Three intent extras are copied into
 * superclass fields before the superclass onCreate runs. After every setContentView the views are
 * bound, three click listeners are attached and afterViews is called. The dialog, toast, progress,
 * exception and upload-success methods are re-posted to handler_ and run later on that handler's
 * thread. uploadEnterpriseInfo instead runs the superclass body on BackgroundExecutor.
 * IntentBuilder_ builds the launch Intent under the same extra keys that injectExtras_ reads back.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meldero.law.R;
import com.meldero.law.http.enterprise.EnterpriseInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityFillEnterpriseInfo_ extends ActivityFillEnterpriseInfo {
    
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates it,
     * which for an activity instance is the main thread, so every runnable posted here runs on the
     * UI thread.
     */
    private Handler handler_ = new Handler();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate so that enterFromWhere, enterpriseInfo and
        // action already hold their launch values when the superclass onCreate and afterViews run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Because setContentView is overridden below, this call also binds the views and triggers
        // afterViews.
        setContentView(R.layout.activity_fill_enterprise_info);
    }
    
    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }
    
    /**
     * Each findViewById returns null when the id is absent from the current layout, so the
     * matching field is left null. Listeners are attached only to views that exist. afterViews
     * runs last, so it can rely on every field above having been assigned.
     */
    private void afterSetContentView_() {
        etContactPhone = ((EditText) findViewById(R.id.et_contact_number));
        etCompanyName = ((EditText) findViewById(R.id.et_company_name));
        imgCorporation = ((ImageView) findViewById(R.id.img_corporation));
        etContactName = ((EditText) findViewById(R.id.et_contact_name));
        imgBusinessLicence = ((ImageView) findViewById(R.id.img_business_licence));
        vgAddCorporationImage = ((LinearLayout) findViewById(R.id.vg_add_corporation_image));
        rootView = ((ScrollView) findViewById(R.id.root_view));
        etCompanyMail = ((EditText) findViewById(R.id.et_company_mail));
        btnCommitData = ((Button) findViewById(R.id.btn_commit_enterprise_info));
        vgAddBusinessLicenceImage = ((LinearLayout) findViewById(R.id.vg_add_business_licence_image));
        etCompanyAddress = ((EditText) findViewById(R.id.et_company_address));
        
        {
            View view = findViewById(R.id.img_corporation);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        ActivityFillEnterpriseInfo_.this.addCorporationPicture();
                    }
                }
                );
            }
        }
        {
            View view = findViewById(R.id.btn_commit_enterprise_info);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        ActivityFillEnterpriseInfo_.this.commitEnterpriseInfo();
                    }
                }
                );
            }
        }
        {
            View view = findViewById(R.id.img_business_licence);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        ActivityFillEnterpriseInfo_.this.addBusinessLicencePicture();
                    }
                }
                );
            }
        }
        // Runs after each setContentView call, so setting content a second time rebinds the fields
        // and runs afterViews again.
        afterViews();
    }
    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }
    
    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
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
        // Below SDK level 5 the framework does not route the back key to onBackPressed itself, so
        // a first, non-repeated back press is forwarded here. super.onKeyDown still runs
        // afterwards in every case.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Shortcut for new IntentBuilder_(context); pass an Activity if the result of startForResult
     * is needed.
     */
    public static ActivityFillEnterpriseInfo_.IntentBuilder_ intent(Context context) {
        return new ActivityFillEnterpriseInfo_.IntentBuilder_(context);
    }
    
    /**
     * Reads at most three extras. If the Intent has no extras bundle, or a key is absent, the
     * field keeps whatever value it already held. A value of the wrong type is logged and skipped;
     * for example, a String "2" under "extra_view_action" fails the Integer cast and leaves action
     * unchanged.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_enterprise_from_where")) {
                try {
                    // The cast to Integer happens before the value is stored, so a Long or String
                    // under this key lands in the catch rather than corrupting the field.
                    enterFromWhere = ((Integer) extras_.get("extra_enterprise_from_where"));
                } catch (ClassCastException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_enterprise_info")) {
                try {
                    // cast_ does no check itself. The checkcast is made here, against the declared
                    // type of enterpriseInfo, so a mismatched object still throws inside this try.
                    enterpriseInfo = cast_(extras_.get("extra_enterprise_info"));
                } catch (ClassCastException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_view_action")) {
                try {
                    action = ((Integer) extras_.get("extra_view_action"));
                } catch (ClassCastException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }
    
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever a new Intent is set, so the fields follow it. Keys missing
        // from the new Intent leave the earlier values in place.
        injectExtras_();
    }
    
    /**
     * Unchecked generic cast. T is inferred from the assignment target, and any type failure
     * surfaces at the caller's assignment, not inside this method.
     */
    private<T >T cast_(Object object) {
        return ((T) object);
    }
    
    @Override
    public void onUploadEnterpriseInfoSuccess() {
        // Posting means the superclass body runs later on handler_'s thread, not before this
        // method returns, even when called from that same thread.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                // A RuntimeException from the superclass body is logged and swallowed, so it never
                // reaches the Looper. The same wrapper is used by every posted method below.
                try {
                    ActivityFillEnterpriseInfo_.super.onUploadEnterpriseInfoSuccess();
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        // msgId is a String here, despite the Id suffix; it is captured as final so the runnable
        // can use it after this method returns.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showErrorDialog(final int resId) {
        // Resource-id overload; the int is captured and passed through unchanged.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // The listener is captured with the message, so it fires on whatever dialog the superclass
        // builds once the post runs.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showProgress(final String message) {
        // Calls to showProgress and hideProgress are applied in the order they were posted,
        // because a Handler runs its queue in FIFO order.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void hideProgress() {
        // A hideProgress posted right after a showProgress still runs after it, so the indicator
        // ends hidden.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showToast(final int msgId, final int duration) {
        // Both the message id and the duration are captured unchanged.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void onHandleException(final Exception e) {
        // The catch clause's e is a new exception thrown by the superclass handler; it shadows the
        // captured e that is being handled.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        // Two-button dialog with only a positive listener; the negative button behaviour is left
        // to the superclass.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Same as the one-argument form, with the callback also passed through to the superclass.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Three-argument overload; both listeners are captured as final for the runnable.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showErrorDialog(final String msg) {
        // Plain-message error dialog, posted like the rest.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showToast(final String msg) {
        // String toast, posted like the int overloads.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showToast(final int msgId) {
        // Resource-id toast without a duration, posted like the rest.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        // The caller supplies the positive button text as well as its listener.
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    ActivityFillEnterpriseInfo_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    @Override
    public void uploadEnterpriseInfo() {
        // Returns at once; the superclass upload body runs on BackgroundExecutor's thread. Any of
        // the UI methods above that the body calls are re-posted to handler_, so they still reach
        // the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                try {
                    // A RuntimeException during the upload is only logged, so no UI method is
                    // triggered by it here.
                    ActivityFillEnterpriseInfo_.super.uploadEnterpriseInfo();
                } catch (RuntimeException e) {
                    Log.e("ActivityFillEnterpriseInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    
    /**
     * Builds the launch Intent. For example, intent(ctx).action(2).enterFromWhere(1).start() puts
     * 2 under "extra_view_action" and 1 under "extra_enterprise_from_where". injectExtras_ then
     * reads them back into action and enterFromWhere.
     */
    public static class IntentBuilder_ {
        
        private Context context_;
        private final Intent intent_;
        
        public IntentBuilder_(Context context) {
            context_ = context;
            // Explicit Intent aimed at this class, so the extras are read by injectExtras_ above.
            intent_ = new Intent(context, ActivityFillEnterpriseInfo_.class);
        }
        
        public Intent get() {
            return intent_;
        }
        
        public ActivityFillEnterpriseInfo_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already set rather than adding to them, so combine all
            // flags into one call.
            intent_.setFlags(flags);
            return this;
        }
        
        public void start() {
            // Starts the activity with no result expected.
            context_.startActivity(intent_);
        }
        
        public void startForResult(int requestCode) {
            // Only an Activity can start for a result. Any other Context falls back to a plain
            // start, so requestCode is ignored and no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }
        
        public ActivityFillEnterpriseInfo_.IntentBuilder_ enterFromWhere(int enterFromWhere) {
            // Stored as an int extra, which matches the Integer cast in injectExtras_.
            intent_.putExtra("extra_enterprise_from_where", enterFromWhere);
            return this;
        }
        
        public ActivityFillEnterpriseInfo_.IntentBuilder_ enterpriseInfo(EnterpriseInfo enterpriseInfo) {
            // enterpriseInfo is passed to putExtra here and read back under the same key through
            // cast_ in injectExtras_.
            intent_.putExtra("extra_enterprise_info", enterpriseInfo);
            return this;
        }
        
        public ActivityFillEnterpriseInfo_.IntentBuilder_ action(int action) {
            // Stored as an int extra, so the Integer cast when it is read back succeeds.
            intent_.putExtra("extra_view_action", action);
            return this;
        }
    }
}
