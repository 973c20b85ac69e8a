/*
 * Wraps the order-evaluation fragment so that its view fields are bound from the inflated layout
 * and each overridden call is moved onto a chosen thread. UI-facing calls such as dialogs,
 * progress, toasts and the onLoadData and onGetMoreComment results are posted through one Handler
 * to the thread that built the fragment. loadData and getMoreComment run their superclass work on
 * BackgroundExecutor instead. Every wrapper runs the superclass method inside a runnable that
 * catches and logs any RuntimeException rather than letting it escape. The contentView_ field is
 * shared by onCreateView, findViewById and the view binding, so binding only works once
 * onCreateView has stored the root view.
 */
package com.meldero.law.orders;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.Comment;
import com.meldero.law.http.Grade;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentOrderEvaluation_
    extends FragmentOrderEvaluation
{

    /**
     * Root view returned by onCreateView; it stays null until then, and findViewById depends on
     * it.
     */
    private View contentView_;
    /**
     * Built with no Looper argument, so it is tied to the Looper of the thread that constructs the
     * fragment, normally the main thread through the builder. Every UI wrapper below posts here.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs the local setup before the superclass onCreate so anything it prepares is ready for
        // that call.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the three view fields by id from contentView_; an id missing from the layout leaves
     * its field null.
     */
    private void afterSetContentView_() {
        tvStatistics = ((TextView) findViewById(R.id.textView_fragment_order_evaluation_statistics));
        mListView = ((XListView) findViewById(R.id.listView_order_evaluation));
        tvHighPraiseRate = ((TextView) findViewById(R.id.textView_fragment_order_evaluation_high_praise_rate));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null root from the superclass wins; the layout below is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the view is handed back to the caller to attach;
            // passing container still supplies the layout parameters.
            contentView_ = inflater.inflate(R.layout.fragment_order_evaluation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the superclass onViewCreated, so the three view fields are still
        // unset while that call runs.
        afterSetContentView_();
    }

    /**
     * Searches only this fragment's own root view; before onCreateView, or if inflation gave
     * nothing, every lookup returns null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * The only shown way to obtain an instance with arguments set.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onGetMoreComment(final List<Comment> dataList) {
        // Posting defers the work even when called on the handler's own thread, so the list update
        // happens after this method returns. Posted runnables run in the order they were posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The qualified super call reaches the superclass method, not this override,
                    // which would only post again without end.
                    FragmentOrderEvaluation_.super.onGetMoreComment(dataList);
                } catch (RuntimeException e) {
                    // Only RuntimeException is caught; an Error thrown by the superclass still
                    // escapes the handler's loop.
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onLoadData(final List<Comment> dataList, final Grade grade) {
        // If the background loadData reports back through this method, the list and grade reach
        // the views only on the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.onLoadData(dataList, grade);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        // Dialogs must be built on the thread that owns the UI, so a caller on a worker thread can
        // use this directly.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderEvaluation_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    // This catch variable shadows the method's exception parameter, so the log
                    // records the new failure, not the original one.
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Same handling as the one-argument form, with the callback passed to the superclass
        // unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // Because both calls are posted in order, a showProgress followed by hideProgress from one
        // thread shows and then hides, never the reverse.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        // The listener is captured as given and runs with whatever state it sees when the dialog
        // button is pressed.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onResult(final int result) {
        // The int result is captured by value at call time, so later changes by the caller cannot
        // affect it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderEvaluation_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderEvaluation_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderEvaluation_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        // Hiding is deferred as well; a dialog shown just before this call is still dismissed,
        // since that call was queued first.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderEvaluation_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        // A toast posted after the fragment is gone still runs, because nothing removes pending
        // runnables from the handler.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void getMoreComment() {
        // Returns at once; the superclass work runs on a BackgroundExecutor thread, so it must not
        // touch the views directly.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    // A RuntimeException here is logged on the background thread and the caller
                    // never hears of it.
                    FragmentOrderEvaluation_.super.getMoreComment();
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData(final Grade grade) {
        // The grade is captured final so the background runnable reads the value given at call
        // time.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderEvaluation_.super.loadData(grade);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderEvaluation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Builds instances of this wrapper while exposing only the superclass type to callers.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // Starts with an empty Bundle; no setter is shown here, so every built fragment gets
            // empty arguments.
            args_ = new Bundle();
        }

        public FragmentOrderEvaluation build() {
            FragmentOrderEvaluation_ fragment_ = new FragmentOrderEvaluation_();
            // Arguments are attached before the fragment is returned and added, so the superclass
            // can read them during onCreate.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
