/*
 * Concrete subclass of FragmentEnterpriseInfoCheckState that supplies the layout, view lookup,
 * click wiring and thread dispatch the parent class relies on. onCreateView keeps the root view in
 * contentView_. onViewCreated then binds the parent's view fields and click listeners through the
 * local findViewById, and finally calls the parent's aftetViews hook. Every overridden dialog,
 * toast, progress, result and exception method reposts the parent's implementation onto handler_,
 * so the caller returns at once and the real work runs later on that handler's looper. builder()
 * returns a FragmentBuilder_ that creates instances with an arguments Bundle attached.
 */
package com.meldero.law.enterprise;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;

public final class FragmentEnterpriseInfoCheckState_ extends FragmentEnterpriseInfoCheckState {

    /**
     * Root view returned from onCreateView; findViewById searches only inside it and returns null
     * while it is unset.
     */
    private View contentView_;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; every UI override below runs its parent call through it.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before the parent's onCreate, so anything it sets up is in place before the
        // parent's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Fills the parent's view fields from contentView_; an id missing from the layout leaves
        // its field null.
        tvEmergencyCall = ((TextView) findViewById(R.id.tv_call_emergency_number));
        btnRefillEnterpriseInfo = ((Button) findViewById(R.id.btn_refill_enterprise_info));
        tvCheckPromption = ((TextView) findViewById(R.id.tv_check_promption));
        tvCheckResultFailedPromption = ((TextView) findViewById(R.id.tv_check_failed_reason));
        checkProcessViewGroup = ((CheckProcessViewGroup) findViewById(R.id.check_process_viewgroup));
        {
            // A listener is attached only when the view exists, so a layout without the
            // emergency-number view simply gets no click handling for it.
            View view = findViewById(R.id.tv_call_emergency_number);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentEnterpriseInfoCheckState_.this.callEmergencyNumber();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.btn_refill_enterprise_info);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentEnterpriseInfoCheckState_.this.reFillEnterpriseInfo();
                    }
                });
            }
        }
        // aftetViews runs last, after the fields and both listeners are set, so the parent's setup
        // code can use them.
        aftetViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; fragment_enterprise_info_check_state is inflated
        // only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_enterprise_info_check_state, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView because contentView_ must already be
        // set for findViewById to find anything.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    /**
     * Each call gives a new builder holding its own empty arguments Bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        // The dialog is shown asynchronously: this method returns before the parent's
        // implementation runs, and that code runs on handler_'s looper even when this is called
        // from a background thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseInfoCheckState_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        // Same posting pattern as the other overrides; several posts made in a row from one thread
        // run in call order on the handler's queue.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseInfoCheckState_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseInfoCheckState_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseInfoCheckState_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseInfoCheckState_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // Progress display is deferred like the dialogs, so it appears only once the handler's
        // looper reaches this message.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseInfoCheckState_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseInfoCheckState_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        // Posted like showProgress, so a hideProgress issued right after showProgress from the
        // same thread still runs after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseInfoCheckState_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onResult(final int result) {
        // The result value is captured as a final local and delivered to the parent later on the
        // handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseInfoCheckState_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseInfoCheckState_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // The exception and callback are passed on unchanged; whatever the parent does with the
        // callback happens on the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseInfoCheckState_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseInfoCheckState_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseInfoCheckState_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public static class FragmentBuilder_ {

        /**
         * Bundle given to every fragment this builder builds, through setArguments.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FragmentEnterpriseInfoCheckState build() {
            // A fresh fragment is created on each build call and returned as the parent type.
            FragmentEnterpriseInfoCheckState_ fragment_ = new FragmentEnterpriseInfoCheckState_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
