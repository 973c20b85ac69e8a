/*
 * Builds the attestation screen on top of ActivityLawyerAttestation: it inflates the layout, binds
 * every view field, attaches click listeners that route taps to the base class's handlers, and
 * then calls init(). It also reroutes base-class calls to the right thread. Dialog, toast,
 * progress and result callbacks are posted to handler_, so they run on the main thread. doSubmit
 * and locationCity are handed to BackgroundExecutor instead. Every rerouted call catches
 * RuntimeException and logs it under this class's tag, so a failure in a task is never thrown back
 * to the caller. The nested IntentBuilder_ creates intents that start this subclass.
 */
package com.meldero.law.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.CityInfo;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerAttestation_
    extends ActivityLawyerAttestation
{

    /**
     * Handler() with no arguments binds to the Looper of the thread that creates the activity,
     * which is the main thread. Every Runnable posted here therefore runs on the UI thread, even
     * when the call came from a BackgroundExecutor task. A post made from the main thread still
     * runs later, on a following pass of the message loop, not inline.
     */
    private android.os.Handler handler_ = new android.os.Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before the base onCreate; its body is empty.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Binding happens inside the setContentView override, so the view fields stay null until
        // this call returns. Any base-class code in super.onCreate that touches them would see
        // null.
        setContentView(R.layout.fragment_lower_attestation);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs right after each setContentView: it looks up every view field, wires the click
     * handlers, and calls init() last. The order means init() can rely on the bound fields and on
     * listeners already being in place. A field whose id is missing from the layout is set to
     * null.
     */
    private void afterSetContentView_() {
        textViewNumber = ((TextView) findViewById(R.id.textView_lawyer_number));
        lyName = ((RelativeLayout) findViewById(R.id.relativeLayout_laywer_attestation_name));
        tvSpace = ((TextView) findViewById(R.id.textview_lawyer_attextation_work_space));
        lySpace = ((RelativeLayout) findViewById(R.id.relativeLayout_laywer_attestation_work_space));
        lyNumber = ((RelativeLayout) findViewById(R.id.relativeLayout_laywer_attestation_book_number));
        imgDel = ((ImageView) findViewById(R.id.imgView_attestation_del));
        textViewCity = ((TextView) findViewById(R.id.textView_lawyer_city));
        imgView = ((ImageView) findViewById(R.id.imgView_attestation));
        lyEducation = ((RelativeLayout) findViewById(R.id.relativeLayout_lawyer_eduction));
        textViewName = ((TextView) findViewById(R.id.textView_lawyer_name));
        textViewDegree = ((TextView) findViewById(R.id.textView_lawyer_eduction));
        imgAdd = ((ImageView) findViewById(R.id.imgView_attestation_add));
        lyAddPic = ((RelativeLayout) findViewById(R.id.relativeLayout_add_pic_certificate));
        lyCity = ((RelativeLayout) findViewById(R.id.relativeLayout_laywer_attestation_city));
        tvRoleBook = ((TextView) findViewById(R.id.textView_lower_attestation_role_book));
        tvRoleBookNumber = ((TextView) findViewById(R.id.textView_lawyer_role_book_number));
        textViewSpace = ((TextView) findViewById(R.id.textView_lawyer_work_space));
        {
            // Each listener block null-checks its view first, so a layout without that id skips
            // the listener instead of throwing. A tap on the city row calls chooseAddress().
            View view = findViewById(R.id.relativeLayout_laywer_attestation_city);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerAttestation_.this.chooseAddress();
                    }

                }
                );
            }
        }
        {
            // A tap on the certificate image itself calls delPhoto(). The add icon, set up further
            // down, calls addPhoto().
            View view = findViewById(R.id.imgView_attestation);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerAttestation_.this.delPhoto();
                    }

                }
                );
            }
        }
        {
            // Taps on the work-space, education and book-number rows call chooseWorkSpace(),
            // chooseEduction() and inputBookNumber(), each on the main thread.
            View view = findViewById(R.id.relativeLayout_laywer_attestation_work_space);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerAttestation_.this.chooseWorkSpace();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.relativeLayout_lawyer_eduction);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerAttestation_.this.chooseEduction();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.relativeLayout_laywer_attestation_book_number);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerAttestation_.this.inputBookNumber();
                    }

                }
                );
            }
        }
        {
            // The submit button calls prepareSubmit() on the UI thread. Only doSubmit(),
            // overridden below, moves work onto a background thread.
            View view = findViewById(R.id.btn_submit_lower_attestation);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerAttestation_.this.prepareSubmit();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.imgView_attestation_add);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerAttestation_.this.addPhoto();
                    }

                }
                );
            }
        }
        {
            // A tap on the name row calls inputName(); this is the last listener attached before
            // init() runs.
            View view = findViewById(R.id.relativeLayout_laywer_attestation_name);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityLawyerAttestation_.this.inputName();
                    }

                }
                );
            }
        }
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView overloads re-run afterSetContentView_. Setting the content view
        // a second time therefore rebinds the fields, attaches fresh listeners and calls init()
        // again.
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
     * Use this in place of new Intent(context, ActivityLawyerAttestation.class). The wiring above
     * exists only in this subclass, so an intent aimed at the base class would open a screen with
     * no bound views.
     */
    public static ActivityLawyerAttestation_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerAttestation_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling for SDK levels below 5, which lack onBackPressed dispatch. On those
        // versions, the first press (repeat count 0) calls onBackPressed(). super.onKeyDown is
        // still called afterwards on every version.
        if (SdkVersionHelper.getSdkInt() <5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocationCity(final CityInfo cityInfo) {
        // Defers the base onLocationCity to the main thread. This lets background work such as
        // locationCity report its result without touching views off the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.onLocationCity(cityInfo);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onSubmit(final LawyerInfo lawyerInfo) {
        // The base onSubmit runs on the main thread through handler_. Because the post is queued,
        // a caller on the main thread returns before the base method runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.onSubmit(lawyerInfo);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void reLocationAgain() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.reLocationAgain();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerAttestation_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        // The error is handed to the main thread before the base handler sees it. An exception
        // thrown while handling it is only logged, not rethrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        }
        );
    }

    /**
     * showProgress and hideProgress are posted in call order to the same handler, so a show
     * followed by a hide runs in that order.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerAttestation_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerAttestation_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerAttestation_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerAttestation_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // Inside run() the catch parameter e hides the captured exception of the same
                    // name. The logged e is the new RuntimeException, not the one that was being
                    // handled.
                    ActivityLawyerAttestation_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityLawyerAttestation_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void doSubmit() {
        // doSubmit runs on BackgroundExecutor, off the UI thread. Any UI feedback it needs should
        // go through the posted overrides in this class, such as showProgress, hideProgress,
        // onSubmit or showErrorDialog.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.doSubmit();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void locationCity(final String cityName) {
        // locationCity runs in the background with the given city name. onLocationCity and
        // reLocationAgain are the posted overrides here that bring work back to the main thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityLawyerAttestation_.super.locationCity(cityName);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerAttestation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds the starting context together with an intent aimed at ActivityLawyerAttestation_. The
     * same Intent object is returned and reused for every start.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerAttestation_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them. Calling flags(a) and
         * then flags(b) leaves only b.
         */
        public ActivityLawyerAttestation_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * The result can only be delivered back when the context is an Activity. Any other
         * context, such as a Service, falls back to a plain startActivity, and the requestCode is
         * ignored.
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
