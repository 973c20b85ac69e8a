/*
 * Subclass that does the wiring behind the annotations of ActivityLawyerServiceChoseNameV5. It
 * inflates the layout, binds the view fields, attaches the list item click handler and then calls
 * afterViews. onLoadData and the base class's progress, toast, dialog and exception handlers are
 * overridden to post the parent's body to handler_, and loadData is overridden to run the parent's
 * body on BackgroundExecutor, so each call runs on the right thread whichever thread it comes
 * from. Every posted or background body catches RuntimeException and logs it instead of letting it
 * escape. IntentBuilder_ builds intents that start this class.
 */
package com.meldero.law.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * This class is the one to launch, because the parent's view fields are bound and its threading is
 * applied only by these overrides.
 */
public final class ActivityLawyerServiceChoseNameV5_
    extends ActivityLawyerServiceChoseNameV5
{

    /**
     * Created along with the activity on the main thread, so it posts to the main looper; every
     * UI-side override below goes through it.
     */
    private Handler handler_ = new Handler();


    /**
     * init_ runs first and does nothing here. super.onCreate registers the broadcast receiver, and
     * setContentView comes last because it triggers view binding and afterViews, which need the
     * bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_service_add_choise_name);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Binds each view field by id, attaches the item click listener and only then calls
     * afterViews, because initViews uses those fields. If a view with one of these ids has a
     * different type in the layout, the cast throws ClassCastException; if an id is absent from
     * the layout, findViewById returns null.
     */
    private void afterSetContentView_() {
        layoutNameEdit = ((LinearLayout) findViewById(R.id.layout_lawyer_add_choise_name_edit));
        viewBottom = findViewById(R.id.view_lawyer_service_add_choise_name_bottom);
        viewTop = findViewById(R.id.view_lawyer_service_add_choise_name_top);
        cgListView = ((CGCustomListViewEmpty) findViewById(R.id.cgListView_lawyer_service_add_choise_name_listView));
        layoutCustom = ((LinearLayout) findViewById(R.id.layout_custom));
        btnSubmit = ((Button) findViewById(R.id.button_lawyer_service_add_choise_name_submit));
        {
            // Looked up again as an AdapterView only to attach the listener; if this view is
            // absent, clicks are never forwarded.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.cgListView_lawyer_service_add_choise_name_listView));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Passes the list position on unchanged; itemNameListClick resolves it
                        // through the adapter.
                        ActivityLawyerServiceChoseNameV5_.this.itemNameListClick(position);
                    }

                }
                );
            }
        }
        afterViews();
    }

    /**
     * All three setContentView overloads rebind the views, so each call runs afterSetContentView_,
     * and therefore afterViews and a new load, again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * onBackPressed only exists from SDK 5 onward, so on older versions a first, non-repeated back
     * press is routed to it here. super.onKeyDown still runs afterwards, and its result is
     * returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used to start this screen, as in intent(context).start().
     */
    public static ActivityLawyerServiceChoseNameV5_ .IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServiceChoseNameV5_ .IntentBuilder_(context);
    }

    /**
     * Posts the parent's body to the main thread. The parent calls hideProgress, which is also
     * posted, so the progress is hidden in a later message, after the adapter work in this one has
     * finished.
     */
    @Override
    public void onLoadData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.onLoadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Called from loadData's catch block on the background thread. Posting moves the parent's
     * handling, and whatever it does with callback, onto the main thread.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * A call from any thread returns at once; the progress appears when the main thread reaches
     * this message.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * As with the other posted overloads, a call from the background thread returns at once and
     * the toast appears later.
     */
    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Only the int, String, and String-plus-listener forms of showErrorDialog are posted here; any
     * other overload runs on the caller's thread unless the base class routes it through one of
     * these.
     */
    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The listener is captured by the runnable, so the same instance reaches the parent's dialog.
     */
    @Override
    public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Both listeners are captured by the runnable and passed on in the same positive-then-negative
     * order.
     */
    @Override
    public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final android.content.DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Message, button text and listener are captured and passed to the parent unchanged on the
     * main thread.
     */
    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Queues the parent's network load and returns at once, so afterViews finishes before any data
     * arrives. The parent catches Exception inside its try block, so this handler is reached only
     * by runtime errors raised outside that block or from its handlers.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityLawyerServiceChoseNameV5_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceChoseNameV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds one Intent aimed at this class; flags and both start methods act on that same
     * instance.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerServiceChoseNameV5_ .class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier, so calling this twice keeps only the last
         * value.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A result comes back only when context_ is an Activity; for any other context this falls
         * back to a plain start and requestCode is not used.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
