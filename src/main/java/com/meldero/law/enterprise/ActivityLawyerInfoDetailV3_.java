/*
 * Opens the lawyer detail screen and adapts its parent activity to Android threading. On creation
 * it copies the intent extras into the parent's fields before super.onCreate. Setting the layout
 * then triggers afterSetContentView_, which looks up the views, attaches three click handlers and
 * calls init(). Most parent methods that touch the screen are overridden to post onto handler_ so
 * they run on the main thread. loadData, checkOrder and doRelationOperation are sent to
 * BackgroundExecutor instead. IntentBuilder_ builds the launching Intent and writes the same three
 * extra keys that injectExtras_ reads.
 */
package com.meldero.law.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.scrollable.library.ScrollableLayout;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerInfoDetailV3_
    extends ActivityLawyerInfoDetailV3
{

    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the activity,
     * which for an Activity is the main thread. Runnables posted here therefore run on the UI
     * thread, so the posting overrides below can be called from any thread.
     */
    private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Extras are injected before super.onCreate so the parent's fields already hold the intent
	    // values when its own onCreate logic runs.
	    init_(savedInstanceState);
		super.onCreate(savedInstanceState);
        // This goes through the setContentView(int) override below, so view binding and init()
        // happen inside this call, after super.onCreate has returned.
        setContentView(R.layout.activity_lawyer_info_detail_v3);
	}

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * findViewById returns null for an id missing from the inflated layout, and the matching field
     * then stays null. Only the three click bindings below check for that case.
     */
    private void afterSetContentView_() {
        tvCity = ((TextView) findViewById(R.id.tv_city));
        viewPager = ((ViewPager) findViewById(R.id.viewpager));
        tvName = ((TextView) findViewById(R.id.tv_name));
        ivAvatar = ((ImageView) findViewById(R.id.iv_avatar));
        btnTabBar = ((ButtonTabBar2) findViewById(R.id.bottom_bar));
        tvUserType = ((TextView) findViewById(R.id.tv_user_type));
        tvSubjects = ((TextView) findViewById(R.id.tv_subjects));
        btnConsult = ((Button) findViewById(R.id.btn_consult));
        tvWorkYears = ((TextView) findViewById(R.id.tv_work_years));
        tvSoldTimes = ((TextView) findViewById(R.id.tv_sold_times));
        mScrollableLayout = ((ScrollableLayout) findViewById(R.id.scrollable_layout));
        {
            // btn_consult is looked up a second time here; a click calls onCheckOrder.
            View view = findViewById(R.id.btn_consult);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onCheckOrder();
                    }

                }
                );
            }
        }
        {
            // This view has no field of its own; a click calls checkLawyerIntro.
            View view = findViewById(R.id.menuview_intro);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        checkLawyerIntro();
                    }

                }
                );
            }
        }
        {
            // A click calls checkLawyerService.
            View view = findViewById(R.id.menuview_service);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        checkLawyerService();
                    }

                }
                );
            }
        }
        // init() runs last so it can rely on every field above being assigned and every listener
        // being attached.
        init();
    }

    /**
     * Each of the three setContentView overloads calls afterSetContentView_. Setting the content a
     * second time therefore rebinds the fields, replaces the listeners and calls init() again.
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
        // Android releases with SDK level below 5 do not route the back key to onBackPressed. Here
        // the first, non-repeated back press calls it by hand, and the event still reaches
        // super.onKeyDown in every case.
        if (SdkVersionHelper.getSdkInt()<5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typical use: intent(context).uid(42).leanCloudId(id).start(), which sets two extras and
     * launches this subclass.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * getExtras returns null when the intent carries no extras, and then nothing changes. Each
     * extra is copied only if its key is present. A value of the wrong type is logged and the
     * field keeps whatever value it had before.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_is_view_recommended_lawyer")) {
                try {
                    isShowViewRecommendLawyer = ((Boolean) extras_.get("extra_is_view_recommended_lawyer"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_relation_uid")) {
                try {
                    // The value must be boxed as an Integer. If a caller put 7L under this key,
                    // the stored Long fails the cast, the catch logs it and uid is left unchanged.
                    uid = ((Integer) extras_.get("extra_relation_uid"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_leancloud_id")) {
                try {
                    // cast_ performs no check itself, but the compiler adds a cast to the field's
                    // type where the result is assigned. A wrong type therefore still throws
                    // ClassCastException inside this try.
                    leanCloudId = cast_(extras_.get("extra_leancloud_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-runs injection. Keys present in it overwrite the fields, while keys it
        // lacks leave the values from the earlier intent in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @SuppressWarnings("unchecked")
    private<T >T cast_(Object object) {
        return ((T) object);
    }

    @Override
    public void onOperateResult() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.onOperateResult();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onOperateResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.onOperateResult(result);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onDataLoaded(final LawyerInfoDetail info) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.onDataLoaded(info);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void doConsult(final boolean isStated) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.doConsult(isStated);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerInfoDetailV3_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void checkOrder() {
       BackgroundExecutor.execute(new Runnable() {


           @Override
           public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.checkOrder();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }

       }
       );
    }

    @Override
    public void doRelationOperation(final boolean hasRelation) {
       BackgroundExecutor.execute(new Runnable() {


           @Override
           public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.doRelationOperation(hasRelation);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }

       }
       );
    }

    @Override
    public void loadData() {
       BackgroundExecutor.execute(new Runnable() {


           @Override
           public void run() {
                try {
                    ActivityLawyerInfoDetailV3_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerInfoDetailV3_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }

       }
       );
    }

    /**
     * IntentBuilder_ is a fluent builder: the extra setters return the builder, and start or
     * startForResult launches the Intent built so far.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The Intent names this subclass explicitly, so the launched activity gets the extras
            // injection and thread routing defined above.
            intent_ = new Intent(context, ActivityLawyerInfoDetailV3_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier instead of adding to them.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A request code only applies when the context is an Activity. Any other context gets
            // a plain launch, and no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityLawyerInfoDetailV3_ .IntentBuilder_ isShowViewRecommendLawyer(boolean isShowViewRecommendLawyer) {
            // The boolean is stored boxed as a Boolean, which matches the cast in injectExtras_.
            intent_.putExtra("extra_is_view_recommended_lawyer", isShowViewRecommendLawyer);
            return this;
        }

        public ActivityLawyerInfoDetailV3_ .IntentBuilder_ uid(int uid) {
            // The int is stored boxed as an Integer, which matches the cast in injectExtras_.
            intent_.putExtra("extra_relation_uid", uid);
            return this;
        }

        public ActivityLawyerInfoDetailV3_ .IntentBuilder_ leanCloudId(String leanCloudId) {
            // A null leanCloudId is still written under this key, so injection finds the key and
            // assigns null to the field.
            intent_.putExtra("extra_leancloud_id", leanCloudId);
            return this;
        }
    }

}
