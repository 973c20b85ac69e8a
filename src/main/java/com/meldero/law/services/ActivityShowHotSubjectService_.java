/*
 * Subclass of ActivityShowHotSubjectService that supplies the plumbing around it: reading the
 * service id from the launch intent, binding view fields once the layout is set, wiring a click on
 * the call layout, and choosing the thread each callback runs on. The lifecycle flow is onCreate,
 * extra injection, super.onCreate, then setContentView, which triggers view binding and
 * afterViews. Toast, dialog, progress, exception and onLoadData calls are queued on handler_, so
 * the superclass versions run there, while loadData runs off that thread. IntentBuilder_ produces
 * the Intent that starts this screen.
 */
package com.meldero.law.services;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityShowHotSubjectService_
    extends ActivityShowHotSubjectService
{

    /**
     * Built by the no-argument constructor during construction, so it posts to the looper of the
     * thread that creates the activity, which on Android is the main thread; every UI override
     * below queues its work here.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so serviceId already holds the intent's value
        // when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hot_subject_service);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Runs after each setContentView overload. It binds the view fields to layout ids, attaches
     * the click listener, and only then calls afterViews, so afterViews sees the fields already
     * set. An id missing from the layout leaves its field null, because findViewById returns null.
     */
    private void afterSetContentView_() {
        tvDetails = ((TextView) findViewById(R.id.textView_lawyer_services_detail_details));
        tvRight = ((TextView) findViewById(R.id.textView_lawyer_services_detail_right));
        imgView = ((ImageView) findViewById(R.id.imageView_lawyer_services_detail_img));
        tvCallNumber = ((TextView) findViewById(R.id.tv_call_emergency_number));
        tvLeft = ((TextView) findViewById(R.id.textView_lawyer_services_detail_left));
        layoutCall = ((LinearLayout) findViewById(R.id.layout_call_emergency_number));
        layoutAllView = ((LinearLayout) findViewById(R.id.layout_detail_all_view));
        {
            // The listener is attached only when the call layout exists in the current content
            // view; each click calls callEmergencyNumber on this activity.
            View view = findViewById(R.id.layout_call_emergency_number);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityShowHotSubjectService_.this.callEmergencyNumber();
                    }

                });
            }
        }
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * On SDK levels below 5, the first press of the back key (repeat count 0) is routed to
     * onBackPressed. The event is still passed to super.onKeyDown in every case, and that result
     * is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for launching this activity. It returns a builder whose Intent targets this
     * class, e.g. intent(ctx).serviceId(7).start().
     */
    public static ActivityShowHotSubjectService_.IntentBuilder_ intent(Context context) {
        return new ActivityShowHotSubjectService_.IntentBuilder_(context);
    }

    /**
     * Reads serviceId from the same extra key that IntentBuilder_.serviceId writes. With no extras
     * or no such key, serviceId keeps its current value; a value that is not an Integer is logged
     * and also leaves serviceId unchanged.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_service_receiver_id")) {
                try {
                    serviceId = ((Integer) extras_.get("extra_service_receiver_id"));
                } catch (ClassCastException e) {
                    Log.e("ActivityShowHotSubjectService_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Re-reads the extras after the intent is replaced, so serviceId follows the new intent; if
     * the new intent lacks the key, the old id stays.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onLoadData(final LawyerServices lawyerService) {
        // Posting defers the superclass call to the handler's thread, even when the caller is
        // already on it, so it runs after the current message finishes. A RuntimeException it
        // throws is logged and is not propagated to the caller.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.onLoadData(lawyerService);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same posting pattern as onLoadData. All posts go to one handler queue in FIFO order, so
     * calls run in the order they were made.
     */
    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityShowHotSubjectService_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityShowHotSubjectService_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityShowHotSubjectService_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityShowHotSubjectService_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityShowHotSubjectService_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Show and hide share the same queue, so a hideProgress called right after showProgress runs
     * after it and not before.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // loadData is the only override here that leaves handler_: the superclass loadData runs on
        // a BackgroundExecutor thread, and this method returns to the caller at once. Calls that
        // loadData makes to onLoadData or to the show/hide methods on this instance come back
        // through handler_.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityShowHotSubjectService_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityShowHotSubjectService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Fluent builder for the launching Intent. The Intent is created in the constructor, and each
     * setter changes that same Intent and returns the builder.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityShowHotSubjectService_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier instead of adding to them.
         */
        public ActivityShowHotSubjectService_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A non-Activity Context has no result channel, so this falls back to startActivity and
         * the requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityShowHotSubjectService_.IntentBuilder_ serviceId(int serviceId) {
            // Stored as an int extra, which the Bundle hands back boxed as an Integer, so the cast
            // in injectExtras_ succeeds.
            intent_.putExtra("extra_service_receiver_id", serviceId);
            return this;
        }

    }

}
