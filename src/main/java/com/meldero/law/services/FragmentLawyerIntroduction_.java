/*
 * Wraps the lawyer introduction fragment so its views are bound from the
 * fragment_lawyer_introduction layout and its UI callbacks run on one thread. onCreateView keeps
 * the superclass view or inflates the layout. onViewCreated then binds the seven TextView fields,
 * wires the introduction click and calls init. Each dialog, toast, progress, result and data
 * callback is posted through handler_, so the superclass version runs later on that handler's
 * thread, while loadData is handed to BackgroundExecutor. Instances come from builder(), which
 * attaches an empty argument Bundle.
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
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentLawyerIntroduction_
    extends com.meldero.law.services.FragmentLawyerIntroduction
{

    /**
     * Root view returned by onCreateView. It is null until then, and findViewById relies on it.
     */
    private View contentView_;
    /**
     * Created as part of the fragment object, so it is bound to the Looper of the thread that
     * constructs the fragment. Every posted callback below runs on that thread.
     */
    private Handler handler_ = new Handler();

    /**
     * Does nothing with the saved state. It is only the step run before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Fields are filled only here, after onViewCreated, so code reading them earlier sees
        // null. An id absent from the layout also leaves its field null.
        tvAdoptRate = ((TextView) findViewById(R.id.tv_count_adopt_rate));
        tvIntroduction = ((TextView) findViewById(R.id.tv_introduction));
        tvNumberOrder = ((TextView) findViewById(R.id.tv_count_order_number));
        tvScore = ((TextView) findViewById(R.id.tv_count_adopt_score));
        tvSubject = ((TextView) findViewById(R.id.tv_subject));
        tvNumberAnswer = ((TextView) findViewById(R.id.tv_count_answer_number));
        tvInfo = ((TextView) findViewById(R.id.tv_info));
        {
            // The view is looked up again rather than reusing tvIntroduction. Because of the null
            // check, a layout without this id simply gets no click handler.
            View view = findViewById(R.id.tv_introduction);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        onClickIntroduction();
                    }

                }
                );
            }
        }
        // Runs last so the superclass init sees every bound field and the listener already set.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins. The layout is inflated only when that returns null,
        // with attachToRoot false because the fragment manager adds the returned view to container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lawyer_introduction, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding after super.onViewCreated keeps the superclass work ahead of the field binding
        // and init.
        afterSetContentView_();
    }

    /**
     * Searches only inside contentView_. It returns null before onCreateView has run or when the
     * id is absent.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return (null);
        }
        return (contentView_.findViewById(id));
    }

    /**
     * Only way to get a builder, since the builder's constructor is private.
     */
    public static FragmentLawyerIntroduction_ .FragmentBuilder_ builder() {
        return new FragmentLawyerIntroduction_ .FragmentBuilder_();
    }

    @Override
    public void onDataLoaded(final LawyerInfoDetail info) {
        // Returns at once. The superclass onDataLoaded runs later on handler_'s thread, so a
        // caller on a background thread never touches views directly.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerIntroduction_ .super.onDataLoaded(info);
                } catch (RuntimeException e) {
                    // Failures in the posted work are logged under the class name and swallowed.
                    // They never reach the caller, which has already returned.
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final String msg) {
        // Same pattern as onDataLoaded: the toast is deferred to handler_'s thread, and any
        // RuntimeException is only logged.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerIntroduction_ .super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentLawyerIntroduction_ .super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // Posts without delay run in queue order, so a hide queued after a showProgress on this
        // same handler takes effect after the show.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerIntroduction_ .super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentLawyerIntroduction_ .super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onResult(final int result) {
        // The int result is captured and handed unchanged to the superclass once the post runs.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerIntroduction_ .super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentLawyerIntroduction_ .super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // Exception handling is deferred like the dialogs, so it may be called from a background
        // thread while the superclass work still runs on handler_'s thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerIntroduction_ .super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentLawyerIntroduction_ .super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentLawyerIntroduction_ .super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentLawyerIntroduction_ .super.onHandleException(e, exceptionCallBack);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String mBtnTxt, final DialogInterface.OnClickListener mOnClickListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerIntroduction_ .super.showCustomDialoOneButtonAction(msg, mBtnTxt, mOnClickListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentLawyerIntroduction_ .super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadData() {
        // Unlike the UI callbacks, loading runs off the calling thread through BackgroundExecutor.
        // Data it passes to onDataLoaded is then posted back through handler_.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerIntroduction_ .super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds the argument Bundle handed to each built fragment. Nothing in this builder adds
     * entries, so the arguments stay empty.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as its parent, so callers get the view binding and posted
         * callbacks without naming this class.
         */
        public FragmentLawyerIntroduction build() {
            FragmentLawyerIntroduction_ fragment_ = new FragmentLawyerIntroduction_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
