/*
 * Subclass of ActivityLawyerServiceNewUser that carries out what the parent's annotations ask for.
 * onCreate sets the layout, and every setContentView overload then binds the two views by id and
 * calls afterViews. UI-thread methods are overridden to post their parent call to a main-thread
 * Handler. loadData is instead sent to BackgroundExecutor. Each posted call logs a
 * RuntimeException and drops it, so the caller is never told of the failure. IntentBuilder_ builds
 * explicit intents for this subclass, so launching the screen gets this wiring.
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

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerServiceNewUser_ extends ActivityLawyerServiceNewUser {
    
    /**
     * The handler is created while the activity object is built, which ties it to the main looper,
     * so everything posted through it runs on the UI thread.
     */
    private Handler handler_ = new Handler();
    
    private void init_(Bundle savedInstanceState) {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This hook runs before super.onCreate and is empty now, so state put here would exist
        // before the parent's setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Going through the overridden setContentView binds the views and runs afterViews during
        // onCreate, which starts the first load.
        setContentView(R.layout.activity_lawyer_service_new_user);
    }

    /**
     * Views are found by id in the current layout; if an id is missing the field becomes null and
     * afterViews fails on mTabBar.
     */
    private void afterSetContentView_() {
        listView = ((CGCustomListViewEmpty) findViewById(R.id.listView_lawyer_services));
        mTabBar = ((ButtonTabBar2) findViewById(R.id.bottom_tab_bar2_lawyer_service_new));
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload rebinds, so a later setContentView call reruns afterViews and starts a
        // fresh load.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below 5 does a first, non-repeated back press route to onBackPressed.
        // The event is still passed to super either way.
        if ((SdkVersionHelper.getSdkInt()< 5)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)
        ) {
            onBackPressed();
        }
        
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityLawyerServiceNewUser_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServiceNewUser_.IntentBuilder_(context);
    }

    /**
     * The parent's onLoadData is posted, not run inline, even when the caller is already on the
     * main thread. It therefore runs after the current message finishes.
     */
    public void onLoadData() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.onLoadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * This and the dialog, toast and progress overrides below follow the same pattern: capture the
     * final arguments, post the parent call and log any RuntimeException.
     */
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The exception and callback are handed to the parent's handler on the UI thread. A
     * RuntimeException thrown there is only logged, so callback outcomes from that failure are
     * lost.
     */
    public void onHandleException(final Exception e, final com.meldero.law.http.manager.IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The message is captured at call time. The progress change happens when the main looper
     * reaches the post.
     */
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showErrorDialog(final String msg, final android.content.DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The handler runs posts in order, so a showProgress followed by hideProgress, as in the
     * parent's load cycle, still shows and then hides.
     */
    public void hideProgress() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void loadData() {
        // The parent loadData runs on the executor's worker thread. Its call to onLoadData hops
        // back to the main thread through the override above.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServiceNewUser_ .super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServiceNewUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Builds one Intent per builder aimed at this subclass and starts it from the stored context.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityLawyerServiceNewUser_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityLawyerServiceNewUser_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set before, so calling this twice keeps only the last
            // value.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A plain Context cannot receive results, so the launch falls back to startActivity
            // and requestCode is ignored.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
