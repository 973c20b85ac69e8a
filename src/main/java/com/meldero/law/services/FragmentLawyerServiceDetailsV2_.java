/*
 * Adds view binding, click wiring and thread handoff around the service-details fragment base
 * class. Most UI-facing overrides post the base method to a Handler and return at once. buyService
 * instead runs the base body on BackgroundExecutor. The lifecycle order matters: onCreateView
 * stores the root view in contentView_, and then onViewCreated calls afterSetContentView_. That
 * method binds the fields and click listeners through findViewById, and then calls init().
 * Instances come from builder(), which attaches an empty argument Bundle.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.orders.OrderResultWithId;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentLawyerServiceDetailsV2_
    extends FragmentLawyerServiceDetailsV2
{

    /**
     * Root view kept from onCreateView; findViewById searches only inside it, so every lookup made
     * before onCreateView returns null.
     */
    private View contentView_;
    /**
     * Created when the fragment is constructed, so it is bound to the Looper of the constructing
     * thread; every posted wrapper below runs its base call on that thread, after the caller has
     * already returned.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has an empty body, so this call only fixes an order: anything added to init_ would
        // run before the base class's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public static FragmentLawyerServiceDetailsV2_.FragmentBuilder_ builder() {
        return new FragmentLawyerServiceDetailsV2_.FragmentBuilder_();
    }

    @Override
    public void onBuyService(final OrderResultWithId mOrderResultWithId) {
        // The caller returns immediately and the base onBuyService runs later on the handler's
        // thread with the same argument.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.onBuyService(mOrderResultWithId);
                } catch (RuntimeException e) {
                    // Only RuntimeException is caught; it is logged under the class name and never
                    // reaches the original caller, which has already returned.
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Runs once per view creation, from onViewCreated, so a recreated view is rebound to fresh
     * widgets.
     */
    private void afterSetContentView_() {
        lyCallNumber = ((LinearLayout) findViewById(com.meldero.law.R.id.layout_call_emergency_number));
        btnBuyService = ((Button) findViewById(com.meldero.law.R.id.btn_buy_service));
        tvDetails = ((TextView) findViewById(com.meldero.law.R.id.textView_lawyer_services_detail_details));
        tvCallNumber = ((TextView) findViewById(com.meldero.law.R.id.tv_call_emergency_number));
        tvLeft = ((TextView) findViewById(com.meldero.law.R.id.textView_lawyer_services_detail_left));
        tvRight = ((TextView) findViewById(com.meldero.law.R.id.textView_lawyer_services_detail_right));
        imgView = ((ImageView) findViewById(com.meldero.law.R.id.imageView_lawyer_services_detail_img));
        layoutAllView = ((LinearLayout) findViewById(com.meldero.law.R.id.layout_detail_all_view));
        {
            // The button is looked up again for the listener; the null check means a layout
            // without this id simply gets no click handler instead of throwing.
            View view = findViewById(com.meldero.law.R.id.btn_buy_service);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FragmentLawyerServiceDetailsV2_.this.buyServiceClick();
                    }

                }
                );
            }
        }
        {
            // The whole emergency-number layout is the click target, not only its TextView.
            View view = findViewById(com.meldero.law.R.id.layout_call_emergency_number);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FragmentLawyerServiceDetailsV2_.this.callEmergencyNumber();
                    }

                }
                );
            }
        }
        // init() runs last so that it sees every field above already bound and both listeners
        // attached.
        init();
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        // Handler posts run in the order they were queued, so dialogs requested from one thread
        // appear in the same order.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Both listeners are passed through unchanged to the base overload when the runnable runs.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e) {
        // Exceptions reported from any thread are handed to the base handler on the handler's
        // thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // Posted like hideProgress below; because the queue is first-in first-out, a show followed
        // by a hide from the same thread also runs in that order.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void buyService() {
        // Unlike the other overrides, this one uses BackgroundExecutor. The base body therefore
        // runs off the calling thread, and any view work it needs goes through the handler-posted
        // methods above.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceDetailsV2_.super.buyService();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceDetailsV2_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the base returns no view. attachToRoot is false because
        // the fragment manager adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.meldero.law.R.layout.fragment_lawyer_service_details_v2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView, which runs before this callback, so the
        // lookups in afterSetContentView_ can succeed.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null instead of throwing when called before onCreateView has run.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Holds the Bundle that becomes the fragment's arguments. The constructor creates it and no
     * setters exist, so every fragment built here starts with empty arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The declared return type is the base class, but the instance is this subclass, so the
         * posted and background wrappers stay in effect.
         */
        public FragmentLawyerServiceDetailsV2 build() {
            FragmentLawyerServiceDetailsV2_ fragment_ = new FragmentLawyerServiceDetailsV2_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
