/*
 * Extends FragmentRelationship to bind its views and to run each callback on the thread it needs.
 * onCreateView keeps the superclass view or inflates fragment_relationship. onViewCreated then
 * looks up the list, action bar, overlay and letter index, attaches item click and long-click
 * handlers, and calls init(). Display callbacks such as showProgress or onDataLoaded are posted to
 * handler_, while refreshRelationShip, deleteRelationShip and loadData run their superclass body
 * on BackgroundExecutor. Every wrapper returns at once, and a RuntimeException from the deferred
 * call is logged instead of reaching the thread that runs it.
 */
package com.meldero.law.relationship;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.finder.LetterListView;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentRelationship_
        extends FragmentRelationship
{
    /**
     * Root view returned from onCreateView. findViewById below searches only inside it, so every
     * lookup returns null until onCreateView has run.
     */
    private View contentView_;
    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the fragment,
     * so posted callbacks run on that thread instead of the caller's.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, after contentView_ is set. It assigns the view fields and attaches
     * the listeners before calling init(), so init() can rely on mListView, viewBar, tvOverlay and
     * letterListView being assigned, or null if the layout lacks those ids.
     */
    private void afterSetContentView_() {
        mListView = ((XListView) findViewById(R.id.list_relationships));
        viewBar = ((RelativeLayout) findViewById(R.id.layout_action_bar));
        tvOverlay = ((TextView) findViewById(R.id.tv_overlay));
        letterListView = ((LetterListView) findViewById(R.id.cityLetterListView));
        {
            // The list is looked up again instead of reusing mListView. The null check means a
            // layout without list_relationships gets no listeners rather than a
            // NullPointerException.
            View view = findViewById(R.id.list_relationships);
            if (view!= null) {
                ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the row position is forwarded; the clicked view and row id are
                        // dropped.
                        onRelationItemClicked(position);
                    }
                }
                );
            }
        }
        {
            View view = findViewById(R.id.list_relationships);
            if (view!= null) {
                ((android.widget.AdapterView) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        onRelationLongClick(position);
                        // Returning true marks the long press as consumed, so Android does not
                        // also deliver an item click for the same touch.
                        return true;
                    }
                }
                );
            }
        }
        init();
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState){
        // The superclass may supply its own view; the layout is inflated only when it returns
        // null. attachToRoot is false because the fragment manager adds the returned view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_relationship, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated, once contentView_ already holds the view
        // passed in here.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null instead of throwing when called before onCreateView or when the id is
        // absent from the layout.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    /**
     * Returns a builder whose build() method creates a FragmentRelationship_ with the builder's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * The constructor is private, so instances come only from builder().
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FragmentRelationship build() {
            FragmentRelationship_ fragment_ = new FragmentRelationship_();
            // Arguments must be set before the fragment is attached, so they are set before it is
            // returned. This builder has no methods that put values, so the Bundle is always
            // empty.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

    @Override
    public void onRefreshRelationShip(final java.util.List<RelationInfo>dataList) {
        // Posting defers the superclass call to handler_'s thread, so this override can be called
        // from a worker thread and still update the list on the handler's thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // FragmentRelationship_.super is needed inside the anonymous Runnable to reach
                    // the superclass method. A plain call would hit this override again and post
                    // another Runnable each time it ran.
                    FragmentRelationship_.super.onRefreshRelationShip(dataList);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onDataLoaded(final java.util.List<RelationInfo>dataList) {
        // Same posting pattern. The call returns before dataList is applied, so the list should
        // not be changed by the caller until the posted Runnable has run.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.onDataLoaded(dataList);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onDeleteRelationShipExceptionResult(final int uid) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.onDeleteRelationShipExceptionResult(uid);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onExceptionResult() {
        // Posts in the same queue as the other callbacks. Runnables posted from one thread run in
        // the order they were posted.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.onExceptionResult();
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showRefreshNetErrorDialog() {
        // Posting keeps the dialog from being built on a worker thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showRefreshNetErrorDialog();
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentRelationship_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    FragmentRelationship_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showToast(final java.lang.String message) {
        // message is passed through unchanged, null included.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showToast(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String action, final android.content.DialogInterface.OnClickListener listener) {
        // The listener is captured here and invoked later by the dialog, on the handler's thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showCustomDialoOneButtonAction(msg, action, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onResult(final int result) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final java.lang.String msg, final android.content.DialogInterface.OnClickListener listener) {
        // This overload and the one-argument showErrorDialog below are posted separately, each
        // forwarding only its own arguments.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showProgress(final java.lang.String message) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final java.lang.String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final java.lang.String msg, final android.content.DialogInterface.OnClickListener listener) {
        // Two-button dialog with one listener; the three-argument overload below takes separate
        // positive and negative listeners.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showCustomDialogTwoButton(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final com.meldero.law.http.manager.IHttpExceptionCallback putTokenErrorCallback) {
        // putTokenErrorCallback is forwarded unchanged to the superclass handler.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.onHandleException(e, putTokenErrorCallback);
                } catch (RuntimeException e1) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        }
        );
    }

    @Override
    public void refreshRelationShip() {
        // BackgroundExecutor.execute hands the Runnable to the library's executor, so the
        // superclass body runs off the calling thread and this method returns immediately. Any
        // view update it makes needs to go through the posted overrides above.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.refreshRelationShip();
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void deleteRelationShip(final int uid, final int position) {
        // uid and position are captured at call time. When the delete runs, position still refers
        // to the list as it was when this was called.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.deleteRelationShip(uid, position);
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void loadData() {
        // No guard here stops a second load from being submitted while an earlier one is still
        // running.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentRelationship_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentRelationship_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

}
