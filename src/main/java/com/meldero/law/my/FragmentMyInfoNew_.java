/*
 * Binds the widgets of a FragmentMyInfoNew screen, wires their clicks to the parent's actions, and
 * moves a set of inherited methods onto fixed threads. onCreateView keeps the root view in
 * contentView_, and onViewCreated then resolves every field and listener through findViewById,
 * which searches only that root, before calling init(). The display methods (initView, counts,
 * badges, toasts, dialogs, progress, exception handling) are reposted through handler_, so the
 * parent body runs later on that handler's thread. loadData, updateTotalUnreadCount and
 * updateBadge go to BackgroundExecutor instead, and instances are obtained through builder().
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentMyInfoNew_
    extends FragmentMyInfoNew
{

    /**
     * Root view returned by onCreateView; it stays null until then, and while it is null
     * findViewById returns null for every id.
     */
    private View contentView_;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this fragment, and
     * throws a RuntimeException if that thread has none. Every posted method below therefore runs
     * on the constructing thread, in the order the posts were made.
     */
    private Handler handler_ = new Handler();

    /**
     * Empty hook: nothing is read from savedInstanceState here, so no field is restored from saved
     * state by this class.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hook runs before super.onCreate, so anything it set would already be in place when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs contentView_ to be set, so it may only run after onCreateView. An id missing from the
     * layout leaves its field null, and an id bound to a different widget type makes its cast
     * throw ClassCastException.
     */
    private void afterSetContentView_() {
        myQuestionsLayout = ((LinearLayout) findViewById(R.id.layout_my_questions));
        imgAvatar = ((ImageView) findViewById(R.id.imageView_avatar));
        tvUid = ((TextView) findViewById(R.id.textview_my_info_uid));
        tvLawyerRole = ((TextView) findViewById(R.id.textview_my_info_lawyer_role));
        mvCase = ((MenuView) findViewById(R.id.menuview_setting_case));
        viewMyServices = findViewById(R.id.view_my_services);
        mvFeedback = ((MenuView) findViewById(R.id.menuview_feedback));
        mvUseNorm = ((MenuView) findViewById(R.id.menuview_use_norm));
        tvName = ((TextView) findViewById(R.id.textview_my_info_name));
        viewBar = ((RelativeLayout) findViewById(R.id.layout_action_bar));
        myOrdersLayout = ((LinearLayout) findViewById(R.id.layout_my_orders));
        mvQuestions = ((MenuView) findViewById(R.id.menuview_setting_my_questions));
        mvSet = ((MenuView) findViewById(R.id.menuview_setting_set));
        mvAboutUs = ((MenuView) findViewById(R.id.menuview_setting_about_us));
        mvShare = ((MenuView) findViewById(R.id.menuview_setting_share));
        tvLawyerPhoneNumber = ((TextView) findViewById(R.id.textview_my_info_lawyer_phone_number));
        mvOrders = ((MenuView) findViewById(R.id.menuview_setting_my_orders));
        mvMessages = ((MenuView) findViewById(R.id.menuview_setting_my_messages));
        {
            // Each listener block looks up its id again and skips the listener when the view is
            // absent, so a layout without that row simply loses the click instead of crashing.
            View view = findViewById(R.id.menuview_setting_set);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Qualified with the outer class because, inside the anonymous listener, a
                        // bare call would be looked up on the listener first.
                        FragmentMyInfoNew_.this.showSettingView();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.menuview_use_norm);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentMyInfoNew_.this.showWebViewUseNorm();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.menuview_setting_about_us);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentMyInfoNew_.this.showAboutUsView();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.menuview_setting_my_questions);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentMyInfoNew_.this.showMyPuestions();
                    }

                }
                );
            }
        }
        {
            // This header container has no field of its own; a click anywhere inside it that no
            // child handles opens the lawyer's detail view.
            View view = findViewById(R.id.linearlayout_my_info_top);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Goes through the fragment instance, so any override of this action in
                        // the class hierarchy is the one that runs.
                        FragmentMyInfoNew_.this.showBaseInfoDetailOfLawyer();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.menuview_setting_case);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentMyInfoNew_.this.showCaseView();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.menuview_feedback);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Same pattern as the rows above: the feedback row opens the feedback view
                        // through the parent's method.
                        FragmentMyInfoNew_.this.showViewFeecBack();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.menuview_setting_my_orders);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentMyInfoNew_.this.showMyOrders();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.menuview_setting_share);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The share row calls the parent's share action directly on the click
                        // thread.
                        FragmentMyInfoNew_.this.shareOurApp();
                    }

                }
                );
            }
        }
        // Runs last, after every field and listener is bound, so init() can read the widgets;
        // calling it earlier would see null fields.
        init();
    }

    /**
     * The parent gets the first chance to supply a view; only when it returns null is
     * fragment_my_info_new inflated. attachToRoot is false because the fragment framework adds the
     * returned view to the container itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_info_new, container, false);
        }
        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated has finished, so the parent's onViewCreated
        // still sees the widget fields unset.
        afterSetContentView_();
    }

    /**
     * Searches only the fragment's own root view, never the hosting activity; before onCreateView
     * it returns null, which the listener blocks above check for.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Builders start with an empty argument Bundle, and each build() yields a new
     * FragmentMyInfoNew_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Returns at once; the parent's initView runs later on handler_'s thread with the captured
     * baseInfo. The caller never sees its exceptions: a RuntimeException is logged and dropped,
     * and any other kind is not caught here.
     */
    public void initView(final BaseInfo baseInfo) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The super call reaches the parent's body directly; a plain call would hit
                    // this override again and repost without end.
                    FragmentMyInfoNew_.super.initView(baseInfo);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posts the count to handler_'s thread, so several quick calls are applied in order and the
     * last one posted wins on screen.
     */
    public void setUnreadCount(final int count) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.setUnreadCount(count);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Same reposting pattern: the badge count is applied later on handler_'s thread, not during
     * this call.
     */
    public void onUpdateBadge(final int count) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.onUpdateBadge(count);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The toast is queued rather than shown immediately, so a toast requested from a background
     * thread still runs on handler_'s thread.
     */
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Only the message and positive listener are captured; the listener runs whenever the dialog's
     * positive button is pressed, long after this method returned.
     */
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The result code is delivered asynchronously; code that calls onResult cannot rely on the
     * parent's handling being finished when it returns.
     */
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Queues the one-button closing dialog on handler_'s thread with the given message.
     */
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Single-argument overload; it queues the parent's error dialog without a listener.
     */
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Queued like the rest, so a showProgress followed by hideProgress from any thread runs in
     * that order on handler_'s thread.
     */
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Overload that also passes the listener through unchanged to the parent's error dialog.
     */
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Carries the positive button text as well as its listener to the parent's one-button dialog.
     */
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Three-argument overload that adds a negative listener; it is queued independently of the
     * two-argument form.
     */
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Hiding is queued behind any pending showProgress post, so it never overtakes a show
     * requested earlier.
     */
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The incoming exception and callback are captured and handled later on handler_'s thread.
     */
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Single-argument overload with the same deferred handling and the same reuse of the name e in
     * its catch.
     */
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The parent's loadData runs on a BackgroundExecutor thread, not the caller's. Any call it
     * makes to the display methods overridden above dispatches to these overrides, which post the
     * work back to handler_'s thread.
     */
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Counting runs off the calling thread; a result passed to setUnreadCount is brought back to
     * handler_'s thread by that override.
     */
    public void updateTotalUnreadCount() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.updateTotalUnreadCount();
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs the parent's updateBadge in the background, and any onUpdateBadge call it makes is
     * reposted to handler_'s thread.
     */
    public void updateBadge() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoNew_.super.updateBadge();
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoNew_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Collects fragment arguments; it has no setters, so every built fragment receives an empty
     * Bundle.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The declared return type is the parent class, but the object is this subclass, so the
         * view binding and thread routing above stay active.
         */
        public FragmentMyInfoNew build() {
            FragmentMyInfoNew_ fragment_ = new FragmentMyInfoNew_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
