/*
 * Adds view binding and thread handoff to FragmentEnterpriseUserInfoCheckFailed. onCreateView
 * keeps the superclass view if it returns one and otherwise inflates the layout. onViewCreated
 * then binds three widgets by searching that stored root and calls afterViews, so the widgets
 * exist only after view creation. Each overridden dialog, progress, toast, result and error method
 * posts the matching superclass call to handler_ instead of running it inline. The call therefore
 * runs later on the handler's thread, and any RuntimeException it throws is logged instead of
 * reaching the caller. builder() creates instances that carry an empty arguments Bundle.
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

public final class FragmentEnterpriseUserInfoCheckFailed_
    extends FragmentEnterpriseUserInfoCheckFailed
{

    /**
     * Root view stored by onCreateView; findViewById searches only inside this tree.
     */
    private View contentView_;
    /**
     * Created with the instance, so it is bound to the Looper of the thread that constructs the
     * fragment; every posted superclass call runs there, in the order it was posted.
     */
    private Handler handler_ = new Handler();

    /**
     * Runs before super.onCreate; the body is empty, so savedInstanceState is not read here.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after contentView_ is set, otherwise every lookup returns null; afterViews is
     * called last so it can use the three bound fields.
     */
    private void afterSetContentView_() {
        btnRightNow = ((Button) findViewById(R.id.btn_right_now));
        tvNote = ((TextView) findViewById(R.id.textView_note));
        tvResult = ((TextView) findViewById(R.id.textView_result));
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view takes precedence; the layout is inflated only when that returns
        // null, with attachToRoot false because the fragment host attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enterprise_user_info_check_failed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the superclass has handled the view, using the root kept in
        // contentView_ rather than the view parameter.
        afterSetContentView_();
    }

    /**
     * Returns null instead of throwing when called before onCreateView has stored a root, or when
     * the id is not in that tree.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Returns at once; the superclass handler runs later on handler_'s thread, so on return the
     * caller cannot assume its effect has happened.
     */
    @Override
    public void onLoadUserInfoError(final int code) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.onLoadUserInfoError(code);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same handoff as above; msg and listener are captured as final values and used when the
     * runnable runs.
     */
    @Override
    public void showErrorDialog(final String msg, final android.content.DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posted like the other UI calls, so dialogs requested from a background thread are shown on
     * the handler's thread.
     */
    @Override
    public void showCustomDialogTwoButton(final String msg, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserInfoCheckFailed_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posted calls run in order, so a showProgress followed by hideProgress from the same thread
     * runs in that same order.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Inside the runnable, the catch parameter e hides the posted exception, so the log records
     * the RuntimeException thrown by the superclass, not the exception that was passed in.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserInfoCheckFailed_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The result code is copied into a final parameter when posted; the superclass sees that value
     * even if the caller's state changes afterwards.
     */
    @Override
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseUserInfoCheckFailed_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The exception and callback are passed to the superclass unchanged; the callback is invoked
     * only if that superclass method calls it.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Hiding is also deferred, so the progress indicator stays visible until the handler gets to
     * this runnable.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseUserInfoCheckFailed_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseUserInfoCheckFailed_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Creates fragments with an arguments Bundle already set; the private constructor allows
     * creation only through builder().
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The declared return type is the superclass, but the object is this subclass, so the
         * posting overrides and view binding still apply.
         */
        public FragmentEnterpriseUserInfoCheckFailed build() {
            FragmentEnterpriseUserInfoCheckFailed_ fragment_ = new FragmentEnterpriseUserInfoCheckFailed_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
