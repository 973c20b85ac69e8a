/*
 * Wraps ActivityNewsInformationDetail to fill its fields and handle its threading. Before
 * super.onCreate it reads the launch Intent's integer extra into newsInformationId, then sets the
 * layout. Each setContentView overload looks up the views into the inherited fields, attaches the
 * click handlers and calls afterViews. loadData runs the parent's version on BackgroundExecutor,
 * while the dialog, toast, progress, data and exception methods are reposted to handler_ so
 * callers on any thread reach the UI safely. IntentBuilder_ builds the launching Intent with the
 * same extra key that injectExtras_ reads.
 */
package com.meldero.law.index;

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
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.bean.ArticleDetailItemEntity;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityNewsInformationDetail_
    extends ActivityNewsInformationDetail
{

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread when the framework launches it; every reposted UI call below runs there in
     * posting order.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate so that newsInformationId is already set when
        // the parent's onCreate and afterViews run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, so view binding and afterViews both finish
        // before onCreate returns.
        setContentView(R.layout.activity_news_information_detail);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Must run only after super.setContentView, because findViewById returns null until the layout
     * is inflated. If setContentView is called again, the fields are rebound, new listeners are
     * attached and afterViews runs a second time.
     */
    private void afterSetContentView_() {
        tvEditInScroll = ((TextView) findViewById(R.id.tv_to_edit_comment_inscroll));
        mScrollView = ((ScrollView) findViewById(R.id.scroll));
        layoutAll = ((RelativeLayout) findViewById(R.id.rlayout_all));
        tvShare = ((TextView) findViewById(R.id.tv_to_share));
        layoutShare = ((LinearLayout) findViewById(R.id.layout_bottom_share));
        layoutShareInScroll = ((LinearLayout) findViewById(R.id.layout_bottom_share_inscroll));
        cutLineScrollBottom = ((View) findViewById(R.id.view_cut_line_scroll_bottom));
        gvLawyers = ((GridView) findViewById(R.id.gv_lawyers));
        tvEdit = ((TextView) findViewById(R.id.tv_to_edit_comment));
        tvAskLawyer = ((TextView) findViewById(R.id.tv_to_ask_lawyer));
        webView = ((WebView) findViewById(R.id.web_view_news_information_detail));
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        lyLawyers = ((LinearLayout) findViewById(R.id.layout_recomment_name_lawyer));
        {
            // The bottom bar and the in-scroll copy each have an ask-lawyer and an edit-comment
            // button, and both copies of a button call the same parent method. A listener is
            // attached only when the layout contains that id.
            View view = findViewById(R.id.tv_to_ask_lawyer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {

                        ActivityNewsInformationDetail_.this.toAskLawyer();

                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.tv_to_ask_lawyer_inscroll);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {

                        ActivityNewsInformationDetail_.this.toAskLawyer();

                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.tv_to_edit_comment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {

                        ActivityNewsInformationDetail_.this.toEditComment();

                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.tv_to_edit_comment_inscroll);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {

                        ActivityNewsInformationDetail_.this.toEditComment();

                    }

                }
                );
            }
        }
        // Called last so that afterViews sees every field bound and every click handler in place.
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
        // The platform dispatches onBackPressed only from SDK level 5 upward, so on older devices
        // the first, non-repeated back key press is routed to it here. The event is still passed
        // on to super in every case.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == android.view.KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for launching this screen, for example
     * intent(ctx).newsInformationId(42).start().
     */
    public static ActivityNewsInformationDetail_ .IntentBuilder_ intent(Context context) {
        return new ActivityNewsInformationDetail_ .IntentBuilder_(context);
    }

    /**
     * If there are no extras or the key is absent, newsInformationId keeps its current value. If
     * the value under the key is not an Integer, the cast fails, the error is logged and the field
     * is likewise left unchanged.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_news_information_id")) {
                try {
                    newsInformationId = ((Integer) extras_.get("extra_news_information_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityNewsInformationDetail_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // After the new Intent is stored, getIntent returns it, so re-reading the extras makes
        // newsInformationId follow that Intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Delivers the parent's result handling to the main thread, so it can be called from the
     * background thread that loadData uses. A RuntimeException in the parent is logged and dropped
     * rather than crashing the main thread.
     */
    @Override
    public void onLoadData(final ArticleDetailItemEntity info) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.onLoadData(info);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Exception handling with a retry-style callback is also reposted, so errors raised off the
     * main thread can safely show UI.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The same repost-and-log pattern holds for every UI method that follows. Each call returns at
     * once, and the dialog appears on a later main-thread pass.
     */
    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The two-listener dialog variant; both listeners are captured as final fields of the posted
     * Runnable.
     */
    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityNewsInformationDetail_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The callback-free exception variant goes through the same queue, so it keeps its order
     * relative to the other posted calls.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityNewsInformationDetail_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Because the toast is queued, it shows after any UI call posted earlier from the same thread.
     */
    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityNewsInformationDetail_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posted like showProgress, so a showProgress followed by hideProgress from a background
     * thread runs in that same order on the main thread.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityNewsInformationDetail_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityNewsInformationDetail_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityNewsInformationDetail_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityNewsInformationDetail_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The progress message is captured when the call is made, not when the Runnable runs.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Returns at once and runs the parent's loadData on BackgroundExecutor's worker. Any of the
     * overridden UI methods it calls from there are sent back to the main thread. A
     * RuntimeException is logged and goes no further.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityNewsInformationDetail_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityNewsInformationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds the Context and one Intent aimed at this activity. The setters change that Intent in
     * place and return the builder for chaining.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityNewsInformationDetail_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier instead of adding to them.
         */
        public ActivityNewsInformationDetail_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * When the Context is not an Activity there is nowhere to deliver a result, so requestCode
         * is ignored and a plain start is done.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityNewsInformationDetail_ .IntentBuilder_ newsInformationId(int newsInformationId) {
            // The key must match the one injectExtras_ reads, and the int is boxed to an Integer
            // there, which passes its cast.
            intent_.putExtra("extra_news_information_id", newsInformationId);
            return this;
        }

    }

}
