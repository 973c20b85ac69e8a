/*
 * Subclass of ActivityMyInfoMyMessages that changes which thread its methods run on, then calls
 * the superclass method. The dialog, toast, progress, data-loaded and exception-handling methods
 * are posted to a Handler bound to the main thread. loadData, loadDataUpdateFromServer and
 * loadDataMoreFromServer are handed to BackgroundExecutor instead. Each setContentView overload
 * binds mListView and then calls init(), so the layout set in onCreate also triggers view setup. A
 * RuntimeException inside any posted or background task is logged and swallowed. IntentBuilder_
 * builds an explicit Intent for this class and starts it.
 */
package com.meldero.law.my;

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

import com.meldero.law.R;
import com.meldero.law.http.NoticesInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityMyInfoMyMessages_
    extends ActivityMyInfoMyMessages
{

    /**
     * Built during construction with no Looper argument, so it binds to the constructing thread's
     * Looper, which is the main thread for an activity. Runnables posted to it run later, one at a
     * time, in the order they were posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This call goes through the setContentView override below, so mListView is bound and
        // init() runs after super.onCreate has returned.
        setContentView(R.layout.activity_my_info_my_messages);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Looks up the list view in the layout that was just set, and only then calls init(), so init
     * can rely on mListView. If the layout has no view with that id, findViewById returns null and
     * mListView stays null.
     */
    private void afterSetContentView_() {
        mListView = ((XListView) findViewById(R.id.listView_my_info_my_messages));
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // super must run first so the view hierarchy exists before the lookup. Every overload
        // calls afterSetContentView_, so setting content twice runs init() twice.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // onBackPressed was added in API level 5, so on older platforms the first press is
                // routed to it here. Held-down repeats, which have a repeat count above 0, are
                // ignored.
                if ((SdkVersionHelper.getSdkInt()< 5)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        // Reached for every key, so default handling still applies on API 5 and later.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typical use is intent(context).flags(f).start(), or get() to take the Intent itself.
     */
    public static ActivityMyInfoMyMessages_.IntentBuilder_ intent(Context context) {
        return new ActivityMyInfoMyMessages_.IntentBuilder_(context);
    }

    /**
     * Returns at once, and the superclass version runs later on the main thread with the captured
     * info and id. A background loader can therefore call it directly.
     */
    public void onDataLoaded(final NoticesInfo info, final int id) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    // A RuntimeException is logged and not rethrown, so a failure in the
                    // superclass code does not reach the Looper.
                    ActivityMyInfoMyMessages_.super.onDataLoaded(info, id);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same pattern as onDataLoaded: the exception and callback are captured and handled on the
     * main thread.
     */
    public void onHandleException(final Exception e, final IHttpExceptionCallback cb){
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.onHandleException(e, cb);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posting lets background code request a dialog, which is then built on the main thread.
     */
    public void showErrorDialog(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showErrorDialog(message);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showCustomDialoOneButtonClose(msgId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The listener is passed through unchanged and is invoked later, when the user presses the
     * dialog's positive button.
     */
    public void showErrorDialog(final String message, final DialogInterface.OnClickListener positiveLinstener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showErrorDialog(message, positiveLinstener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showErrorDialog(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showErrorDialog(msgId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posts run first in, first out. If showProgress("x") and then hideProgress() are called from
     * one thread, the progress is shown first and then hidden, never the other way round.
     */
    public void hideProgress() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.hideProgress();
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showProgress(message);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * msgId and duration are forwarded as given. Any check on them happens only in the superclass.
     */
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showToast(msgId, duration);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showToast(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showToast(message);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showCustomDialogTwoButton(final String title, final DialogInterface.OnClickListener positiveLinstener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showCustomDialogTwoButton(title, positiveLinstener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showToast(msgId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Both listeners are captured, and the superclass overload decides how each button maps to
     * one.
     */
    public void showCustomDialogTwoButton(final String title, final DialogInterface.OnClickListener positiveLinstener, final DialogInterface.OnClickListener negativeLinstener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showCustomDialogTwoButton(title, positiveLinstener, negativeLinstener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showCustomDialoOneButtonAction(final String title, final String btnText, final DialogInterface.OnClickListener positiveLinstener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.showCustomDialoOneButtonAction(title, btnText, positiveLinstener);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.onHandleException(e);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Runs on a BackgroundExecutor thread, and the caller returns before any network work starts.
     * If the superclass method calls onDataLoaded or onHandleException on this object, virtual
     * dispatch reaches the posted overrides above. Its results therefore arrive on the main
     * thread.
     */
    public void loadDataUpdateFromServer(final int maxId) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.loadDataUpdateFromServer(maxId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * maxId and minId are forwarded unchanged to the superclass paging call.
     */
    public void loadDataMoreFromServer(final int maxId, final int minId) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.loadDataMoreFromServer(maxId, minId);
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same background hand-off as the two loaders above. Exceptions thrown on the worker thread
     * are only logged, so callers get no signal of failure.
     */
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityMyInfoMyMessages_.super.loadData();
                } catch (final RuntimeException e) {
                    Log.e("ActivityMyInfoMyMessages_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds the starting context and one Intent, created in the constructor and targeting this
     * class.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityMyInfoMyMessages_.class);
        }

        /**
         * Returns the same Intent instance, so any later flags() call still changes it.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces all existing flags instead of adding to them. For example,
         * flags(A).flags(B) leaves only B set.
         */
        public ActivityMyInfoMyMessages_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result. For any other Context it falls back to a plain
         * start, and requestCode is dropped.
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
