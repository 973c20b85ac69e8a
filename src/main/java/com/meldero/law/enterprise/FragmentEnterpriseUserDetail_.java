/*
 * Subclasses FragmentEnterpriseUserDetail to inflate its layout, fill its view fields and hand its
 * UI calls to a Handler. The order is: onCreateView stores the root in contentView_, onViewCreated
 * binds the eight fields and the modify click, and then afterViews reads the arguments and fills
 * those views. Every dialog, toast, progress, result and exception override posts the superclass
 * call to handler_ and logs any RuntimeException it raises instead of throwing it.
 * FragmentBuilder_ attaches an empty Bundle, and afterViews needs an EnterpriseInfo under its key
 * in that Bundle.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;

public final class FragmentEnterpriseUserDetail_ extends FragmentEnterpriseUserDetail {

    /**
     * Null until onCreateView runs. findViewById depends on it.
     */
    private View contentView_;

    /**
     * No Looper is passed, so the Handler is bound to the Looper of the thread that constructs the
     * fragment.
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
     * Every field bound here is read by initViews. Each id must exist in the layout, since
     * initViews uses each field without a null check.
     */
    private void afterSetContentView_() {
        tvContactNumber = ((TextView) findViewById(R.id.textView_contact_number));
        btnModify = ((Button) findViewById(R.id.btn_commit_enterprise_info));
        tvContactName = ((TextView) findViewById(R.id.textView_contact_name));
        tvCompanyAddress = ((TextView) findViewById(R.id.textView_company_address));
        imgIdCardCorporation = ((ImageView) findViewById(R.id.img_corporation));
        imgLicence = ((ImageView) findViewById(R.id.img_business_licence));
        tvCompanyName = ((TextView) findViewById(R.id.textView_company_name));
        tvCompanyEmail = ((TextView) findViewById(R.id.textView_company_mail));
        {
            // Wires the modify click with a separate lookup. If the id is absent, the lookup
            // returns null and no listener is set.
            View view = findViewById(R.id.btn_commit_enterprise_info);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Routes to the outer fragment's toModifyView, which launches the edit
                        // activity with request code 1.
                        FragmentEnterpriseUserDetail_.this.toModifyView();
                    }
                });
            }
        }
        // Runs last so that the title setup, the argument read and initViews all see bound views.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as is. Only a null triggers inflating
        // fragment_enterprise_user_info_detail, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enterprise_user_info_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView so that it follows super.onViewCreated
        // each time a new view is created.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Scoped to this fragment's root. Before onCreateView sets contentView_, every id yields
        // null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // The call returns at once. The superclass dialog is shown later on handler_'s thread,
        // with msg and listener captured as finals.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserDetail_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserDetail_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        // Shares handler_ with showProgress, so progress calls are handled in the order they were
        // made.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserDetail_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserDetail_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserDetail_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserDetail_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserDetail_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserDetail_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserDetail_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Both onHandleException overloads are routed the same way. The catch uses e1 because e
        // names the captured exception.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserDetail_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    FragmentEnterpriseUserDetail_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        });
    }

    @Override
    public void onResult(final int result) {
        // The int is captured by the Runnable and reaches the superclass only when the post runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserDetail_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * Private, so instances come only from builder().
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Creates a new fragment on each call, typed as the base class and carrying args_ as its
         * arguments.
         */
        public FragmentEnterpriseUserDetail build() {
            FragmentEnterpriseUserDetail_ fragment_ = new FragmentEnterpriseUserDetail_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
