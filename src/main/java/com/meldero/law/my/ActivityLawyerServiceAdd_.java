/*
 * Lets a user add or edit a lawyer service, as a subclass of ActivityLawyerServiceAdd that wires
 * its inherited fields and methods. Before the parent's onCreate it copies the launching intent's
 * extras into inherited fields. Every setContentView call then binds the views and click listeners
 * and runs afterViews. The overridden dialog, toast and result callbacks are posted to the main
 * thread, and the load and save work runs on BackgroundExecutor. IntentBuilder_ writes the same
 * extra keys that injectExtras_ reads, so a caller can build a matching intent.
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
import android.widget.EditText;

import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerServiceAdd_
        extends ActivityLawyerServiceAdd
{
    /**
     * Handler() binds to the Looper of the constructing thread, which is the main thread for
     * activities the system creates, so every runnable posted through it runs on the UI thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras must be read first: setContentView below triggers afterSetContentView_, which
        // calls afterViews, and that code may already read the injected fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_service_add);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Runs after every setContentView overload, so each call looks the views up again, attaches
     * fresh listeners and calls afterViews once more.
     */
    private void afterSetContentView_() {
        edtPrice = ((EditText) findViewById(R.id.edittext_lawyer_service_add_price));
        edtNote = ((EditText) findViewById(R.id.edittext_lawyer_service_add_service_note));
        mvServiceName = ((MenuView) findViewById(R.id.menuview_lawyer_service_add_service_name));
        btnSave = ((Button) findViewById(R.id.btn_save));
        View view = findViewById(R.id.btn_save);
        // The null check lets a layout without this id skip the listener instead of throwing.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLawyerServiceAdd_.this.preparedSaveService();
                }
            });
        }
        // The service-name row is a MenuView and is clickable as a whole; tapping it opens the
        // name choice rather than editing text.
        view = findViewById(R.id.menuview_lawyer_service_add_service_name);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLawyerServiceAdd_.this.choseServiceName();
                }
            });
        }
        afterViews();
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
        // Before API level 5 the framework did not call onBackPressed, so the back key is mapped
        // to it by hand; the repeat-count test fires it once per press, not again while the key is
        // held.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        // The key event still goes to the parent afterwards, so on old platforms the default back
        // handling runs as well.
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityLawyerServiceAdd_ .IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServiceAdd_ .IntentBuilder_(context);
    }

    /**
     * Each extra is optional: a missing key leaves the field unchanged. A value of the wrong type
     * is logged and also leaves it unchanged. For example, a price stored as the String "100"
     * fails the Integer cast and servicePrice keeps its previous value.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_lawyer_service_add_or_edit")) {
                try {
                    // The Boolean is unboxed into the add-or-edit flag that selects between the
                    // two modes of the screen.
                    isShowViewAdd = ((Boolean)(extras_.get("extra_lawyer_service_add_or_edit")));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_img_url")) {
                try {
                    imgUrl = cast_(extras_.get("extra_lawyer_service_img_url"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_add_choise_name")) {
                try {
                    serviceName = cast_(extras_.get("extra_lawyer_service_add_choise_name"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_edit_note")) {
                try {
                    serviceIntro = cast_(extras_.get("extra_lawyer_service_edit_note"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_edit_price")) {
                try {
                    // The Integer cast matches IntentBuilder_.servicePrice, which stores a plain
                    // int extra.
                    servicePrice = ((Integer) extras_.get("extra_lawyer_service_edit_price"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_lawyer_service_id")) {
                try {
                    serviceId = ((Integer) extras_.get("extra_lawyer_service_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServiceAdd_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again so fields follow the new extras; keys absent from the
        // new intent keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The generic cast itself is unchecked; the real type check happens where the result is
     * assigned to a typed field. That point is still inside the caller's try block, so a mismatch
     * is caught there.
     */
    @SuppressWarnings("unchecked")
    private<T >T cast_(Object object) {
        return ((T) object);
    }

    @Override
    public void onLoadData(final LawyerServices service) {
        // Background code may call this, so the parent's handler is deferred to the main thread
        // and the caller returns at once.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The qualified super call reaches the parent's implementation; calling
                    // onLoadData here would re-enter this override and post again forever.
                    ActivityLawyerServiceAdd_.super.onLoadData(service);
                } catch (final RuntimeException e) {
                    // A RuntimeException is logged and swallowed, so a failing UI update does not
                    // crash the main thread.
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onServiceSave(final int result) {
        // Same main-thread relay as onLoadData, carrying the save result code to the parent's
        // handler.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.onServiceSave(result);
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void finishShowEditView() {
        // Also deferred through handler_, so it runs after any UI runnables posted earlier, in
        // posting order.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.finishShowEditView();
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Builds an explicit intent for this activity. Each setter returns the builder, so extras can
     * be chained before get, start or startForResult.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerServiceAdd_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already on the intent rather than adding to them.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result, so any other Context falls back to a plain start
         * and no result comes back.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public IntentBuilder_ isShowViewAdd(boolean isShowViewAdd) {
            // Key read back in injectExtras_ into isShowViewAdd.
            intent_.putExtra("extra_lawyer_service_add_or_edit", isShowViewAdd);
            return this;
        }

        public IntentBuilder_ imgUrl(String imgUrl) {
            intent_.putExtra("extra_lawyer_service_img_url", imgUrl);
            return this;
        }

        public IntentBuilder_ serviceName(String serviceName) {
            intent_.putExtra("extra_lawyer_service_add_choise_name", serviceName);
            return this;
        }

        public IntentBuilder_ serviceIntro(String serviceIntro) {
            intent_.putExtra("extra_lawyer_service_edit_note", serviceIntro);
            return this;
        }

        public IntentBuilder_ servicePrice(int servicePrice) {
            intent_.putExtra("extra_lawyer_service_edit_price", servicePrice);
            return this;
        }

        public IntentBuilder_ serviceId(int serviceId) {
            intent_.putExtra("extra_lawyer_service_id", serviceId);
            return this;
        }

    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // Dialogs must be shown on the UI thread, so the message and listener are captured and
        // passed on through handler_.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showErrorDialog(msg, listener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAdd_.super.showErrorDialog(resId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showToast(final int msgId) {
        // Toasts go through the same relay, so background save or load code can report progress.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.showToast(msgId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAdd_.super.showErrorDialog(msg);
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerServiceAdd_.super.showToast(msg);
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void doServiceSave() {
        // The parent's save runs on a worker thread. Any UI method it calls that is overridden
        // above is sent back to the main thread through handler_.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.doServiceSave();
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Loading also runs off the main thread; results shown through onLoadData or the dialog
        // overrides reach the UI thread by way of handler_.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerServiceAdd_.super.loadData();
                } catch (final RuntimeException e) {
                    Log.e("ActivityLawyerServiceAdd_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
