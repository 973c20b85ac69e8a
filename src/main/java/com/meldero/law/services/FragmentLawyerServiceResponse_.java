/*
 * Adds view binding, click wiring and thread handoff around the consultation-response fragment
 * base class. onCreateView stores the root view, and then onViewCreated binds the fields and both
 * click listeners before calling init(). checkConsultationStateAndConfirm runs the base body on
 * BackgroundExecutor. The UI-facing overrides post the base call to a Handler, so the background
 * check's result and its error toast are handled on the handler's thread. Fragments come from
 * builder(), which attaches an empty argument Bundle; init() then finishes the activity unless
 * arguments were supplied.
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
import android.widget.TextView;

import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.views.ProgressView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentLawyerServiceResponse_
    extends FragmentLawyerServiceResponse
{

    /**
     * Set in onCreateView; until then findViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Bound to the Looper of the thread that constructs the fragment; posted calls run there
     * later, in the order they were posted.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty, so the only effect is that anything placed in it would run before the
        // base onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public static FragmentLawyerServiceResponse_.FragmentBuilder_ builder() {
        return new FragmentLawyerServiceResponse_.FragmentBuilder_();
    }

    /**
     * Called from onViewCreated, so the fields point at the current view each time the view is
     * created.
     */
    private void afterSetContentView_() {
        btnCancel = ((Button) findViewById(com.meldero.law.R.id.btn_cancel));
        progress = ((ProgressView) findViewById(com.meldero.law.R.id.progress));
        tvUserMsg = ((TextView) findViewById(com.meldero.law.R.id.tv_user_msg));
        {
            // Both buttons route to the same cancel method, which tells them apart by view id.
            View view = findViewById(com.meldero.law.R.id.btn_cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FragmentLawyerServiceResponse_.this.cancel(view);
                    }

                }
                );
            }
        }
        {
            // btn_ok is not kept in a field but still gets a listener; the null check skips
            // layouts without it.
            View view = findViewById(com.meldero.law.R.id.btn_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FragmentLawyerServiceResponse_.this.cancel(view);
                    }

                }
                );
            }
        }
        // init() runs after binding because it writes to tvUserMsg and reads the arguments.
        init();
    }

    @Override
    public void onCheckConsultationStateAndConfirm(final boolean isStated) {
        // The base background check calls this with its result; posting moves the confirm-or-toast
        // step onto the handler's thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.onCheckConsultationStateAndConfirm(isStated);
                } catch (RuntimeException e) {
                    // A RuntimeException from the base call is only logged; nothing is returned to
                    // the background caller.
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg) {
        // Like the other posted wrappers, the dialog is shown after this method has returned.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // The exception and callback are captured as final so the runnable can pass them on
        // unchanged.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        // The catch block of the background check calls this String overload with the exception
        // message, so the toast is posted to the handler's thread instead of running on the
        // worker.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        // Posts share one queue, so a hide posted after a show runs after it.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void checkConsultationStateAndConfirm(final int consultationId) {
        // The consultation check runs on BackgroundExecutor. The id argument is passed explicitly
        // rather than read from the field at run time.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServiceResponse_.super.checkConsultationStateAndConfirm(consultationId);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServiceResponse_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the base returns no view, and it is not attached to the
        // container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.meldero.law.R.layout.fragment_lawyer_serivces_response, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already stored contentView_, so the lookups in afterSetContentView_ can
        // find views.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * The Bundle is created in the private constructor and has no setters, so build always
     * attaches empty arguments; init() then finds no consultation data unless arguments are
     * replaced later.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the base type, but the instance is this subclass so its thread wrappers apply.
         */
        public FragmentLawyerServiceResponse build() {
            FragmentLawyerServiceResponse_ fragment_ = new FragmentLawyerServiceResponse_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
