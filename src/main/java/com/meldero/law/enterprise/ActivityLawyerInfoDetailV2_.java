/*
 * Opens a screen for one record identified by a numeric uid. It copies three intent extras into
 * inherited fields, inflates a layout, binds its views and four click handlers to inherited action
 * methods, and then calls the inherited init(). Extras must be injected before super.onCreate
 * runs, and views are bound only once setContentView has inflated them. Overridden UI methods are
 * re-posted to the thread that built the activity, while doRelationOperation and loadData are
 * pushed onto BackgroundExecutor, so callers never block on them. The nested IntentBuilder_ writes
 * the same three extra keys that injectExtras_ reads back.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Adds extra injection, view binding and thread routing around ActivityLawyerInfoDetailV2. Every
 * field it assigns (uid, the views, the flags) is inherited, and every action it wires up runs in
 * the superclass.
 */
public final class ActivityLawyerInfoDetailV2_ extends ActivityLawyerInfoDetailV2 {
    /**
     * A Handler created with no arguments binds to the Looper of the constructing thread. Android
     * builds activities on the main thread, so every runnable posted here runs on the main thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so uid, isShowViewRecommendLawyer and
        // leanCloudId already hold their intent values when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This call goes through the override below, which binds the views and ends by calling
        // init(). So init() runs inside onCreate, after the superclass's onCreate.
        setContentView(R.layout.activity_lawyer_info_detail_v2);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Assigns each view field from the inflated layout. A view missing from the layout leaves its
     * field null, because findViewById returns null and casting null succeeds.
     */
    private void afterSetContentView_() {
        tvWorkYears = ((TextView) findViewById(R.id.tv_work_years));
        btnSendMessage = ((Button) findViewById(R.id.btn_send_message));
        btnOperate = ((Button) findViewById(R.id.btn_relation_operate));
        ivAvatar = ((ImageView) findViewById(R.id.iv_avatar));
        tvName = ((TextView) findViewById(R.id.tv_name));
        mvService = ((MenuView) findViewById(R.id.menuview_service));
        mvIntro = ((MenuView) findViewById(R.id.menuview_intro));
        tvUid = ((TextView) findViewById(R.id.tv_uid));
        tvUserType = ((TextView) findViewById(R.id.tv_user_type));
        tvCity = ((TextView) findViewById(R.id.tv_city));
        tvSoldTimes = ((TextView) findViewById(R.id.tv_sold_times));
        {
            // Every listener is attached behind a null check, so a layout without one of these ids
            // silently skips that handler instead of throwing.
            View view = findViewById(R.id.btn_send_message);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLawyerInfoDetailV2_.this.sendMessage();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.menuview_intro);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLawyerInfoDetailV2_.this.checkLawyerIntro();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.menuview_service);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLawyerInfoDetailV2_.this.checkLawyerService();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.btn_relation_operate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLawyerInfoDetailV2_.this.relationOperate();
                    }
                });
            }
        }
        // init() is called last so it sees every view field and listener already in place. Calling
        // setContentView again would re-bind the views and run init() a second time.
        init();
    }

    /**
     * All three setContentView overloads end in afterSetContentView_, so binding follows whichever
     * form the superclass or this class uses.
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
        // Only below SDK level 5 is the back key mapped to onBackPressed by hand, and only on the
        // first press (repeat count 0), so holding the key does not fire it repeatedly.
        if (SdkVersionHelper.getSdkInt()<5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        // The event is always passed on to the superclass as well, even after onBackPressed ran
        // above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for callers: for example, intent(ctx).uid(42).start() launches this activity
     * with extra_relation_uid set to 42.
     */
    public static ActivityLawyerInfoDetailV2_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerInfoDetailV2_.IntentBuilder_(context);
    }

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras at all, every field keeps whatever value it already had. A key that is
        // absent likewise leaves its field untouched.
        if (extras_!= null) {
            if (extras_.containsKey("extra_relation_uid")) {
                try {
                    // The extra is cast to Integer, matching the int that IntentBuilder_.uid
                    // boxes. An extra of another type under this key is logged and ignored rather
                    // than crashing the screen.
                    uid = ((Integer) extras_.get("extra_relation_uid"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_is_view_recommended_lawyer")) {
                try {
                    // Reads the Boolean that IntentBuilder_.isShowViewRecommendLawyer stores. A
                    // mismatched type takes the same log-and-skip path.
                    isShowViewRecommendLawyer = ((Boolean) extras_.get("extra_is_view_recommended_lawyer"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_leancloud_id")) {
                try {
                    // cast_ is unchecked, so any type check happens at this assignment. The
                    // assignment sits inside the same try, so a mismatch is still caught here.
                    leanCloudId = cast_(extras_.get("extra_leancloud_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // When a new intent is set, the extras are read again. Only the keys present in the new
        // intent overwrite fields; the others keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Because of erasure this cast does nothing at runtime. The target type is inferred from the
     * assignment at the call site.
     */
    private<T >T cast_(Object object) {
        return ((T) object);
    }

    @Override
    public void onOperateResult() {
        // Each override from here to hideProgress and beyond follows one pattern: post the
        // superclass method to handler_ and return at once. The work therefore runs later on the
        // main thread, even when the caller is already on it, and the caller never sees its result
        // or exceptions.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass method is called explicitly, which avoids re-entering this
                    // override and posting again forever.
                    ActivityLawyerInfoDetailV2_.super.onOperateResult();
                } catch (RuntimeException e) {
                    // A RuntimeException thrown by the superclass is logged and swallowed, so a
                    // failure in a UI update does not reach the Looper and does not crash the app.
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void freshOperateButtonState() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV2_.super.freshOperateButtonState();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onOperateResult(final int result) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV2_.super.onOperateResult(result);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onDataLoaded(final LawyerInfoDetail info) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // info is captured as a final parameter, so the posted runnable delivers the
                    // exact object passed in, even if the caller later loads another one.
                    ActivityLawyerInfoDetailV2_.super.onDataLoaded(info);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // Inside the catch block the caught RuntimeException named e shadows the
                    // parameter e, so the log records the new exception rather than the one being
                    // handled.
                    ActivityLawyerInfoDetailV2_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV2_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void doRelationOperation(final boolean hasRelation) {
        // BackgroundExecutor runs the superclass method on a worker thread, and this call returns
        // immediately. Methods such as onOperateResult and showToast post to handler_, so code on
        // that worker can call them without touching views off the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV2_.super.doRelationOperation(hasRelation);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // loadData also runs off the main thread. onDataLoaded is posted back through handler_,
        // which gives a loaded result a path to the UI.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV2_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Fluent builder that holds one Intent. Each setter mutates that intent and returns the
     * builder, so the calls can be chained before get, start or startForResult.
     */
    public static class IntentBuilder_ {
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // An explicit intent aimed at this subclass, so the injection and binding above always
            // run for screens opened through the builder.
            intent_ = new Intent(context, ActivityLawyerInfoDetailV2_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityLawyerInfoDetailV2_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already set rather than adding to them, so calling flags
            // twice keeps only the last value.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity context can receive a result. Any other context falls back to a
            // plain start, and requestCode is then ignored.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityLawyerInfoDetailV2_.IntentBuilder_ uid(int uid) {
            // These key strings must stay identical to those in injectExtras_. Otherwise the extra
            // is never read and the field keeps its default.
            intent_.putExtra("extra_relation_uid", uid);
            return this;
        }

        public ActivityLawyerInfoDetailV2_.IntentBuilder_ isShowViewRecommendLawyer(boolean isShowViewRecommendLawyer) {
            intent_.putExtra("extra_is_view_recommended_lawyer", isShowViewRecommendLawyer);
            return this;
        }

        public ActivityLawyerInfoDetailV2_.IntentBuilder_ leanCloudId(String leanCloudId) {
            intent_.putExtra("extra_leancloud_id", leanCloudId);
            return this;
        }

    }

}
