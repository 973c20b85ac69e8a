/*
 * Subclass of FragmentMyInfoLawyerV2 that supplies its view lifecycle: it inflates the
 * fragment_my_info_lawyer_v2 layout, fills the parent's row and bar fields from that view and then
 * calls afterView. Its dialog, toast, progress, result and exception methods post the parent's
 * version onto a Handler. Callers on any thread therefore get them run on the handler's thread in
 * call order, with runtime errors logged. Creating it through builder() yields this subclass, and
 * a plain FragmentMyInfoLawyerV2 lacks this wiring.
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;

public final class FragmentMyInfoLawyerV2_
    extends FragmentMyInfoLawyerV2
{

    /**
     * The root returned by onCreateView; lookups return null until it is set.
     */
    private View contentView_;
    /**
     * Created when the fragment object is constructed, so it posts to the looper of the
     * constructing thread. The no-argument Handler constructor throws if that thread has no
     * looper.
     */
    private Handler handler_ = new Handler();

    /**
     * Empty; onCreate calls it before the base onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        layoutAboutUs = ((RelativeLayout) findViewById(R.id.layout_fragment_my_info_about_us));
        layoutSetting = ((RelativeLayout) findViewById(R.id.layout_fragment_my_info_setting));
        layoutFeedback = ((RelativeLayout) findViewById(R.id.layout_fragment_my_info_feedback));
        viewBar = ((RelativeLayout) findViewById(R.id.layout_action_bar));
        layoutUseNorm = ((RelativeLayout) findViewById(R.id.layout_fragment_my_info_use_norm));
        layoutMyMessage = ((RelativeLayout) findViewById(R.id.layout_fragment_my_info_my_message));
        layoutShare = ((RelativeLayout) findViewById(R.id.layout_fragment_my_info_share));
        afterView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is kept when it returns one. Otherwise the layout is inflated
        // with attachToRoot false, because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_info_lawyer_v2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when onCreateView has already set contentView_.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Before onCreateView has stored a root there is nothing to search, so null is returned.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Each call returns a fresh builder with an empty argument bundle.
     */
    public static FragmentMyInfoLawyerV2_ .FragmentBuilder_ builder() {
        return new FragmentMyInfoLawyerV2_ .FragmentBuilder_();
    }

    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // The call returns at once. The dialog appears later, when the handler runs the posted
        // task after any tasks posted earlier.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The exception is captured by the task and handled later on the handler's thread, not inside
     * the caller's stack.
     */
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The result value is copied into the task, so later changes by the caller cannot affect it.
     */
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posted like showProgress, so a hide called right after a show still runs after it, since the
     * queue keeps post order.
     */
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Both the exception and its callback are held by the task until it runs, and the callback is
     * passed on to the base method as given.
     */
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * A progress request made from a background thread is shown on the handler's thread through
     * this post.
     */
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same posting and logging as the other overrides; only the base method and its single message
     * argument differ.
     */
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentMyInfoLawyerV2_ .super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentMyInfoLawyerV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Gathers fragment arguments in args_ and hands them to a new instance on build.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as the parent, with the builder's bundle set as its
         * arguments.
         */
        public FragmentMyInfoLawyerV2 build() {
            FragmentMyInfoLawyerV2_ fragment_ = new FragmentMyInfoLawyerV2_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
