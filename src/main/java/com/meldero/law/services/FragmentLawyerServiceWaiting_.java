/*
 * Carries out the annotations of FragmentLawyerServiceWaiting: it inflates the layout, binds the
 * annotated views and click handlers once the view exists, then calls init(). Methods meant for
 * the UI thread are overridden to post the parent's version to a Handler, and methods meant for
 * the background are overridden to run the parent's version through BackgroundExecutor, so either
 * kind can be called from any thread. Each posted or queued body catches a RuntimeException and
 * logs it instead of letting it propagate. A static builder creates instances with an arguments
 * bundle attached.
 */
package com.meldero.law.services;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.views.ProgressView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * Create instances through builder(): the parent class by itself binds no views and moves no work
 * between threads.
 */
public final class FragmentLawyerServiceWaiting_
        extends FragmentLawyerServiceWaiting {

    /**
     * Root view returned by onCreateView(); findViewById() searches inside it and returns null
     * until it is set.
     */
    private View contentView_;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment, and every
     * UI-thread override posts through it.
     */
    private Handler handler_ = new Handler();

    /**
     * Does nothing, so onCreate() adds no work before the parent registers its receiver.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Views are looked up only from onViewCreated(), when contentView_ is set; an id missing
        // from the layout leaves its field null.
        this.progressBar = ((ProgressBar) findViewById(R.id.progressbar_horizontal));
        this.btnPay = ((Button) findViewById(R.id.btn_pay));
        this.viewPayment = ((ViewGroup) findViewById(R.id.ll_payment));
        this.viewWaiting = ((ViewGroup) findViewById(R.id.ll_waiting));
        this.progress = ((ProgressView) findViewById(R.id.progress));
        this.btnCancel = ((Button) findViewById(R.id.btn_cancel));
        {
            // Click wiring skips a button that is missing from the layout instead of failing.
            View view = findViewById(R.id.btn_pay);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Calls this class's toPayConsultation(): progress is shown on the UI
                        // thread, then the order request continues in the background.
                        FragmentLawyerServiceWaiting_.this.toPayConsultation();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.btn_cancel);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Calls this class's cancelConsultation(), so the server call is queued on
                        // a background thread.
                        FragmentLawyerServiceWaiting_.this.cancelConsultation();
                    }

                });
            }
        }
        // init() runs last, so every field it uses is already bound.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the base class's view if it returns one. Otherwise the layout is inflated without
        // attaching it, because the fragment manager adds the returned view to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ =
                    inflater.inflate(R.layout.fragment_lawyer_serivces_waiting,
                            container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the base class has handled the new view.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Searches only this fragment's root view, and yields null before onCreateView() has run.
        return (this.contentView_ == null) ? null : this.contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCheckOrderState(final boolean isOrderFinished) {
        // Posting makes the call return at once on the calling thread; the parent's method runs
        // later, in order with other posts.
        handler_.post(new Runnable() {
            public void run() {
                try {
                    // The qualified super call reaches the parent's code; an unqualified call
                    // would resolve to this override and post again.
                    FragmentLawyerServiceWaiting_.super.onCheckOrderState(isOrderFinished);
                } catch (RuntimeException e) {
                    // A runtime exception is logged and dropped, leaving the UI in whatever state
                    // the failed call reached.
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void exit() {
        // Posted so that cancelConsultation() can close the activity from its background thread.
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.exit();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void onPayConsultation(final int orderId) {
        // Reached from payConsultation() on a worker thread once the order id is known.
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.onPayConsultation(orderId);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void onConsultation(final int consultationId) {
        // Reached from startConsultation(); the parent then starts the timer on the UI thread.
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.onConsultation(consultationId);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        // Base class helpers are wrapped the same way, so the reject and payment paths can call
        // them from any thread.
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void hideProgress() {
        // Even when called from the UI thread, hiding is deferred until the current message has
        // finished.
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showToast(final String msg) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void onResult(final int result) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void onHandleException(final Exception e) {
        // Every background failure in the parent ends up here. A further runtime failure while
        // handling it is logged as e1, so the original exception e is not shadowed.
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        });
    }

    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showProgress(final String message) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Overload that also takes a callback, wrapped the same way as the one above.
        handler_.post(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        });
    }

    public void checkOrderState(final int orderId) {
        // Queues the parent's server check, so the dialog click that triggers it returns right
        // after queuing.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.checkOrderState(orderId);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void startConsultation() {
        // Started from init(). The consultation id is written on the worker thread and read later
        // by the cancel path.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.startConsultation();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void cancelConsultation() {
        // Reached from the cancel button and the cancel dialog; both calls are queued here, so the
        // server call stays off the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.cancelConsultation();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void payConsultation() {
        // Queued after toPayConsultation() has shown progress; reads orderId and may set it on the
        // worker thread.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    FragmentLawyerServiceWaiting_.super.payConsultation();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceWaiting_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        /**
         * Starts as a new empty Bundle, and build() attaches it as the fragment's arguments.
         */
        private Bundle args_;

        /**
         * Private; obtain a builder through builder().
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FragmentLawyerServiceWaiting build() {
            FragmentLawyerServiceWaiting_ fragment_ =
                    new FragmentLawyerServiceWaiting_();
            // Attaching the arguments before the fragment is added lets init() read them through
            // getArguments().
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
