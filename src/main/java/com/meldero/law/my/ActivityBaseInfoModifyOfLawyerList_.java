/*
 * Subclass of ActivityBaseInfoModifyOfLawyerList that adds view binding and thread hand-off around
 * the parent's logic. onCreate runs the parent's onCreate and then sets the layout. Every
 * setContentView overload then binds listView and viewTop, attaches the row click listener and
 * calls the parent's init, in that order. The dialog, toast, progress, initView and exception
 * overrides each post the parent's method onto handler_, so callers on any thread reach the parent
 * on the handler's thread. loadData instead sends the parent's loadData to BackgroundExecutor, and
 * the nested IntentBuilder_ builds Intents that target this subclass.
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
import android.widget.AdapterView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityBaseInfoModifyOfLawyerList_
        extends ActivityBaseInfoModifyOfLawyerList
{
    /**
     * Created while the instance is constructed, so the handler binds to that thread's Looper,
     * which is the main thread for an activity the framework creates. Every posted override below
     * runs its parent method there, in the order the posts were made.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty, so this has no effect yet; anything added to it would run before the
        // parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This resolves to the overridden setContentView below, so views are bound and init() runs
        // only after the parent's onCreate has returned.
        setContentView(R.layout.activity_base_info_modify_of_lawyer_list);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after any of the three setContentView overloads. A second setContentView call rebinds
     * the fields and runs init() again. If the layout lacks an id, findViewById returns null and
     * the matching field stays null.
     */
    private void afterSetContentView_() {
        listView = ((CGCustomListViewEmpty) findViewById(R.id.listview_baseinfo_modify_lawyer));
        viewTop = findViewById(R.id.view_lawyer_list_top);
        {
            // The same id is looked up again as an AdapterView. The null check means a layout
            // without the list skips the listener rather than failing.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.listview_baseinfo_modify_lawyer));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the row position reaches onListClick; the clicked view and the row
                        // id are dropped.
                        ActivityBaseInfoModifyOfLawyerList_.this.onListClick(position);
                    }

                }
                );
            }
        }
        // init() comes last so that it can rely on listView, viewTop and the click listener
        // already being in place.
        init();
    }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first back-key press (repeat count 0) is sent to onBackPressed by
        // hand, and auto-repeats from a held key are ignored. On later levels this branch is
        // skipped. In both cases super.onKeyDown still runs and its result is returned.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for starting this screen; for example, intent(ctx).flags(f).start() opens this
     * subclass rather than the bare parent.
     */
    public static ActivityBaseInfoModifyOfLawyerList_.IntentBuilder_ intent(Context context) {
        return new ActivityBaseInfoModifyOfLawyerList_.IntentBuilder_(context);
    }

    @Override
    public void initView(final List<ItemIdValuePair> listData) {
        // Returns at once, before the parent's initView has run. The lambda captures the listData
        // reference, not a copy, so changes made to the list between the post and the run are
        // seen.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // A RuntimeException from the parent is logged and swallowed here, so the caller,
                // which has already returned, never learns that the UI update failed.
                try {
                    ActivityBaseInfoModifyOfLawyerList_.super.initView(listData);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModifyOfLawyerList_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Both exception overloads are queued like the dialogs, so error handling keeps its order
        // relative to earlier posted showProgress or toast calls.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The catch variable is named e1 because e is already the captured exception
                    // being handled.
                    ActivityBaseInfoModifyOfLawyerList_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    ActivityBaseInfoModifyOfLawyerList_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModifyOfLawyerList_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModifyOfLawyerList_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModifyOfLawyerList_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModifyOfLawyerList_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideProgress() {
        // Because posts run in order, a showProgress followed by hideProgress from the same thread
        // shows and then hides, even if both are called off the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModifyOfLawyerList_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModifyOfLawyerList_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModifyOfLawyerList_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModifyOfLawyerList_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        }
        );
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModifyOfLawyerList_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityBaseInfoModifyOfLawyerList_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModifyOfLawyerList_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadData() {
        // The parent's loadData runs on a BackgroundExecutor thread, not through handler_. The UI
        // overrides in this class post back to handler_, so they can be called from that work. A
        // RuntimeException there is only logged, and no UI call reports it.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityBaseInfoModifyOfLawyerList_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityBaseInfoModifyOfLawyerList_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds the caller's Context and one Intent aimed at this subclass. Each builder wraps a
     * single Intent that get, flags, start and startForResult all share.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityBaseInfoModifyOfLawyerList_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityBaseInfoModifyOfLawyerList_.IntentBuilder_ flags(int flags) {
            // setFlags replaces every flag already on the Intent rather than adding to them, so a
            // second flags call discards the first.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Starts the Intent with whatever flags were set through flags(), using the stored
            // Context.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // When the Context is not an Activity there is nowhere to deliver a result, so the
            // Intent is started plainly and requestCode is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
