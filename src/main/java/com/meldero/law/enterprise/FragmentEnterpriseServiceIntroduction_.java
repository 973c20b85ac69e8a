/*
 * Subclasses FragmentEnterpriseServiceIntroduction to supply its view and route its UI calls
 * through a Handler. onCreateView takes the superclass view or inflates
 * fragment_enterprise_service_introduction and keeps it in contentView_. onViewCreated then binds
 * btnUserEnterpriseSerivce, attaches its click listener and calls onAfterViews, so that hook runs
 * only after the button field is set. Every dialog, toast, progress, result and exception override
 * posts the superclass call onto handler_, so callers return at once and the real work runs later,
 * in posting order, on handler_'s thread. FragmentBuilder_ produces instances with an arguments
 * Bundle attached.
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

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;

public final class FragmentEnterpriseServiceIntroduction_ extends FragmentEnterpriseServiceIntroduction {

    /**
     * Root view taken from onCreateView. It stays null until then, which makes findViewById return
     * null for every id.
     */
    private View contentView_;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment. Every posted superclass call below runs on that thread.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, after contentView_ is set, so these lookups search the fragment's
     * own layout. The button field is bound first and onAfterViews is called last, so onAfterViews
     * can rely on btnUserEnterpriseSerivce.
     */
    private void afterSetContentView_() {
        btnUserEnterpriseSerivce = ((Button) findViewById(R.id.btn_use_enterprise_servicde));
        {
            // Looks the button up again as a plain View. If the layout has no such id,
            // findViewById returns null, no click handler is attached and the button field stays
            // null.
            View view = findViewById(R.id.btn_use_enterprise_servicde);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Qualified with the outer class so the call reaches the fragment's
                        // userEnterpriseService, not a member of the anonymous listener.
                        FragmentEnterpriseServiceIntroduction_.this.userEnterpriseService();
                    }
                });
            }
        }
        onAfterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as is, and the layout is inflated only when super
        // returns null. attachToRoot is false because the fragment manager adds the returned view
        // to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enterprise_service_introduction, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated runs first, then view binding and onAfterViews.
        afterSetContentView_();
    }

    /**
     * Searches only contentView_, not the activity, so ids from this fragment's layout resolve
     * here. Before onCreateView runs, it returns null.
     */
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    /**
     * Each call returns a new builder holding a fresh, empty Bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void showErrorDialog(final String msg) {
        // Posting instead of calling directly means the dialog appears only when handler_'s queue
        // reaches it. Code after showErrorDialog(...) cannot assume the dialog is already visible.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceIntroduction_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseServiceIntroduction_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onResult(final int result) {
        // result is final so the Runnable can capture it. The superclass onResult receives it only
        // when the post runs, so the caller cannot assume it has already been handled.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceIntroduction_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseServiceIntroduction_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseServiceIntroduction_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseServiceIntroduction_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // e and callback are captured as given. The catch names its variable e1 because e already
        // names the captured exception.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceIntroduction_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceIntroduction_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        // Queued on the same handler as showProgress. A showProgress followed by hideProgress
        // therefore runs in that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceIntroduction_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseServiceIntroduction_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseServiceIntroduction_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    FragmentEnterpriseServiceIntroduction_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceIntroduction_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Creates the fragment with args_ as its arguments. The builder has no setters, so the Bundle
     * stays empty.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns this subclass typed as FragmentEnterpriseServiceIntroduction, so callers get the
         * view binding and Handler routing without naming this class.
         */
        public FragmentEnterpriseServiceIntroduction build() {
            FragmentEnterpriseServiceIntroduction_ fragment_ = new FragmentEnterpriseServiceIntroduction_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
