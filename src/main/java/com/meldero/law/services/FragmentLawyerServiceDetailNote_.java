/*
 * Extends the service note fragment so its single TextView is bound from the
 * fragment_lawyer_service_detail_note layout before init runs. onCreateView keeps any superclass
 * view or inflates the layout. onViewCreated then binds tv1 and calls init, which shows a note
 * stored earlier by freshViews. Every dialog, toast, progress, result and exception callback is
 * posted through handler_, so the superclass version runs on the handler's thread and runtime
 * failures are only logged. builder() creates instances with an empty argument Bundle.
 */
package com.meldero.law.services;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;

public final class FragmentLawyerServiceDetailNote_
    extends com.meldero.law.services.FragmentLawyerServiceDetailNote
{

    /**
     * Root view kept from onCreateView. findViewById returns null while it is unset.
     */
    private View contentView_;
    /**
     * Built at construction time, so it posts to the Looper of the thread that constructed this
     * fragment.
     */
    private Handler handler_ = new Handler();

    /**
     * An empty hook invoked before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // tv1 stays null until this point. That is why freshViews checks it before use, and why
        // init covers a note that arrived earlier.
        tv1 = ((TextView) findViewById(R.id.textView1));
        // Called after tv1 is set, so init can write a promotionDesc stored by an earlier
        // freshViews call.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any view supplied by the superclass is kept as is. The layout is used only as a
        // fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false: the view is returned for the fragment manager to attach, not
            // added to container here.
            contentView_ = inflater.inflate(R.layout.fragment_lawyer_service_detail_note, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Looks up only inside the content view. An absent id or a call before onCreateView yields
     * null, which afterSetContentView_ stores as is.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return (null);
        }
        return (contentView_.findViewById(id));
    }

    /**
     * Entry point for creating this fragment, since the builder's constructor is private.
     */
    public static FragmentLawyerServiceDetailNote_ .FragmentBuilder_ builder() {
        return new FragmentLawyerServiceDetailNote_ .FragmentBuilder_();
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String mBtnTxt, final DialogInterface.OnClickListener mOnClickListener) {
        // Returns immediately. The superclass dialog is shown when handler_'s queue reaches the
        // runnable, with the captured arguments passed unchanged.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.showCustomDialoOneButtonAction(msg, mBtnTxt, mOnClickListener);
                } catch (RuntimeException e) {
                    // Any RuntimeException is logged with this class name as tag and not rethrown,
                    // so the caller cannot observe it.
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // Deferring exception handling lets it be called from any thread; the handler then runs
        // the superclass logic on its own thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // Posts without delay run in queue order, so a hide queued after a show on this handler
        // takes effect after it.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback exceptionCallBack) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.onHandleException(e, exceptionCallBack);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onResult(final int result) {
        // result is captured as a final copy and forwarded once the post runs.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final String msg) {
        // The toast is shown later on handler_'s thread, not during this call.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailNote_ .super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailNote_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        /**
         * Argument Bundle given to each built fragment. No method here adds to it, so it stays
         * empty.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Creates the subclass but returns it as the parent type, so callers get the bound view
         * and posted callbacks.
         */
        public FragmentLawyerServiceDetailNote build() {
            FragmentLawyerServiceDetailNote_ fragment_ = new FragmentLawyerServiceDetailNote_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
