/*
 * Extends ActivityFindLawyers to bind its views and click listeners once a layout is set, to move
 * its UI-facing calls onto the main thread, and to run loadData off it. onCreate sets
 * R.layout.activity_find_lawyer after super.onCreate. Every setContentView overload then looks up
 * the fields, attaches the listeners and calls init() last, so init() sees the views in place.
 * Each dialog, toast, progress, exception and data callback is posted through one shared Handler
 * and later invoked on the superclass, with RuntimeExceptions logged instead of thrown. The nested
 * builder creates Intents that target this subclass.
 */
package com.meldero.law.finder;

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
import android.widget.GridView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityFindLawyers_
    extends ActivityFindLawyers
{

    /**
     * Android constructs activities on the main thread, so this Handler is bound to the main
     * looper. Every runnable posted through it runs there, in the order it was posted.
     */
    private Handler handler_ = new Handler();

    /**
     * init_ runs before super.onCreate and the layout is set after it. The base class's onCreate
     * therefore runs before any view field is assigned and before init() is called.
     */
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_lawyer);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * The casts assume the layout holds a GridView and SettingView widgets at these ids. A
     * listener is attached only when findViewById finds its view, so a missing id leaves the field
     * null and skips that listener. init() is called last, after all fields and listeners are set.
     */
    private void afterSetContentView_() {
        gvHotSubjects = (GridView) findViewById(R.id.gv_hot_subjects);
        svWorkyear = (SettingView) findViewById(R.id.select_workyear);
        svSubject = (SettingView) findViewById(R.id.select_subject);
        svCity = (SettingView) findViewById(R.id.select_city);
        tvHotSearch = (TextView) findViewById(R.id.tv_hot_search);
        View view = findViewById(R.id.select_workyear);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    selectWorkyear();
                }

            });
        }
        view = findViewById(R.id.select_city);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    selectCity();
                }

            });
        }
        view = findViewById(R.id.select_subject);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    selectSubject();
                }

            });
        }
        // The find button has no field; it is looked up only to route taps to findLawyer().
        view = findViewById(R.id.btn_find_lawyer);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    findLawyer();
                }

            });
        }
        init();
    }

    /**
     * All three overloads share this hook. Any later change of content view, not only the one made
     * in onCreate, rebinds the fields and listeners and runs init() again.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. Below API level 5 the platform does not dispatch
     * onBackPressed itself, so the first, non-repeated back press is routed to it here. The event
     * is still passed to super afterwards.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)
            && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Launch entry point: the builder's Intent names ActivityFindLawyers_, so the view binding and
     * thread routing above are in place when the screen starts.
     */
    public static com.meldero.law.finder.ActivityFindLawyers_.IntentBuilder_ intent(Context context) {
        return new com.meldero.law.finder.ActivityFindLawyers_.IntentBuilder_(context);
    }

    /**
     * Like every posting override below, this returns at once and the base implementation runs
     * later on the main thread, so a background caller can hand results over without touching
     * views itself. The list is passed by reference, so changes the caller makes before the
     * runnable runs are seen by the base method. A RuntimeException thrown there is logged under
     * the tag ActivityFindLawyers_ and does not reach the caller or the main looper.
     */
    public void onDataLoaded(final List<ItemIdValuePair> subjectList) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.onDataLoaded(subjectList);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Each overload is posted separately with its own captured arguments. The three showToast
     * forms all reach the base class on the main thread whichever thread calls them.
     */
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The inner catch names its variable e1 because e is already the captured parameter that is
     * forwarded to super.
     */
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        });
    }

    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posted like the one-argument form. The exception and the callback are captured as final and
     * handed to super unchanged once the runnable runs.
     */
    public void onHandleException(final Exception e, final IHttpExceptionCallback exceptionCallback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.onHandleException(e, exceptionCallback);
                } catch (RuntimeException e1) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        });
    }

    /**
     * showProgress and hideProgress go through the same Handler. A background task that calls
     * showProgress and then hideProgress has them applied on the main thread in that order, never
     * reversed.
     */
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void hideProgress() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Runs the base loadData on a BackgroundExecutor worker instead of the calling thread, and
     * returns immediately. If the base method calls the UI methods overridden above, dynamic
     * dispatch sends those calls through this class, so they are posted back to the main thread.
     * RuntimeExceptions are logged and dropped on the worker.
     */
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityFindLawyers_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityFindLawyers_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds one Intent aimed at ActivityFindLawyers_ and one Context. get(), start and
     * startForResult all use that same Intent object, so changes made through get() or flags()
     * apply to every later launch.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityFindLawyers_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already set, so two calls keep only the last value. It
         * returns this so calls can be chained.
         */
        public com.meldero.law.finder.ActivityFindLawyers_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * When context_ is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK to be set
         * first through flags().
         */
        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result. For any other Context the request code is dropped
         * and the screen starts as a plain launch, so no onActivityResult follows.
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
