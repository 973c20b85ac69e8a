/*
 * Extends the order-list fragment with view binding and thread routing. onCreateView supplies the
 * content view, and onViewCreated then looks up the action bar, retry button, tab bar and list in
 * it, hooks the retry click and calls afterViews. Display and result methods are re-posted to
 * handler_, so their superclass bodies run later on that handler's thread. The request methods
 * loadData, getMoreOrder, updateOrderState and completeService run their superclass bodies on
 * BackgroundExecutor instead. Every redirected body is wrapped so that a RuntimeException is
 * logged rather than thrown, and instances come from builder(), which attaches an argument Bundle.
 */
package com.meldero.law.orders;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

/**
 * Being final, this class ends the chain; each threaded override calls the same-named superclass
 * method through FragmentOrderListLawyer_.super and changes only the thread it runs on and the
 * exception handling.
 */
public final class FragmentOrderListLawyer_
    extends FragmentOrderListLawyer
{

    /**
     * Holds the view returned from onCreateView and stays null until then; findViewById below
     * returns null while it is, so any lookup made earlier yields null.
     */
    private View contentView_;
    /**
     * Created together with the fragment object, so it is bound to the Looper of the thread that
     * constructs the fragment; every posted method runs on that thread, in the order it was
     * posted.
     */
    private Handler handler_ = new Handler();

    /**
     * Empty hook that runs before super.onCreate; nothing is read from savedInstanceState here.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, after contentView_ is set, so each lookup resolves against the
     * inflated layout. Each cast throws ClassCastException if its id belongs to a different widget
     * type. The fields are assigned before afterViews is called, so that method sees them bound.
     */
    private void afterSetContentView_() {
        viewBar = ((RelativeLayout) findViewById(R.id.layout_action_bar_order_lawyer));
        btnLoadDataAgain = ((Button) findViewById(R.id.btn_load_data_again));
        tabBarOrder = ((ButtonTabBar2) findViewById(R.id.bottom_bar_order));
        mListView = ((XListView) findViewById(R.id.cgListView_order));
        {
            // The retry button is looked up again and null-checked, so a layout without that id
            // skips the listener instead of failing; each click then calls loadDataAgain on the UI
            // thread.
            View view = findViewById(R.id.btn_load_data_again);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        loadDataAgain();
                    }

                });
            }
        }
        // Called last, so the click listener and all four fields are already in place.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view built by the superclass; only when that returns null is
        // fragment_order_list_lawyer inflated, with attachToRoot false so that this call does not
        // add it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_order_list_lawyer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first, so the base class finishes its own setup before the fields are bound.
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Lets the fragment look up views by id the way an activity does. It searches only inside
     * contentView_, so ids outside this fragment's layout return null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Each call returns a fresh builder with its own empty argument Bundle.
     */
    public static FragmentOrderListLawyer_ .FragmentBuilder_ builder() {
        return new FragmentOrderListLawyer_ .FragmentBuilder_();
    }

    @Override
    public void onUpdateOrderState(final UserOrderEntity entity, final int state, final boolean isNotice) {
        // The caller returns at once, and the superclass body runs later on handler_'s thread. If
        // that body throws a RuntimeException, it is logged under the tag FragmentOrderListLawyer_
        // and swallowed, so the caller never sees it. Every posted method below follows the same
        // pattern.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.onUpdateOrderState(entity, state, isNotice);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onGetMoreOrder(final List<UserOrderEntity> listDataUser) {
        // Only the reference to listDataUser is captured, so any change made to the list before
        // the runnable runs is what the superclass sees.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.onGetMoreOrder(listDataUser);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onCompleteService(final boolean isFinish, final UserOrderEntity entity) {
        // isFinish and entity are passed through unchanged once the post runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.onCompleteService(isFinish, entity);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onNetWorkLoadMoreException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.onNetWorkLoadMoreException();
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showBtnLoadDataAgain() {
        // Because the body is posted, this can be called from any thread; the superclass body
        // itself runs only on handler_'s thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.showBtnLoadDataAgain();
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onLoadData(final List<UserOrderEntity> listData) {
        // Posting keeps call order: if onLoadData and onGetMoreOrder are both posted, they run in
        // the order they were called.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.onLoadData(listData);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderListLawyer_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        // The two- and three-argument showCustomDialogTwoButton overloads are routed separately,
        // each to its matching superclass overload.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // showProgress and hideProgress share handler_'s queue, so a hide posted after a show runs
        // after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderListLawyer_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // Both showErrorDialog overloads post their own superclass overload, with msg and listener
        // captured as given.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderListLawyer_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // e and callback are captured as given. Inside run, the catch parameter e shadows the
        // captured one, so the log records the new RuntimeException and not the exception being
        // handled.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderListLawyer_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderListLawyer_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentOrderListLawyer_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // Unlike the posted methods, this runs the superclass body on a BackgroundExecutor thread,
        // so it may block without stalling handler_'s thread. A RuntimeException is logged and
        // dropped.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void completeService(final UserOrderEntity entity) {
        // Because this runs on a BackgroundExecutor thread, the posted methods above are the route
        // back to handler_'s thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.completeService(entity);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void getMoreOrder() {
        // Each call submits its own task; this wrapper neither merges nor skips repeated calls.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.getMoreOrder();
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void updateOrderState(final UserOrderEntity entity, final int state, final boolean isNotice) {
        // Uses the same background routing as loadData. entity, state and isNotice are captured as
        // given, and the caller gets no result or error back.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentOrderListLawyer_.super.updateOrderState(entity, state, isNotice);
                } catch (RuntimeException e) {
                    Log.e("FragmentOrderListLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Static, so it can be created without a fragment; its constructor is private, so builder() is
     * the only way to get one.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // Starts empty; nothing in this builder adds keys, so built fragments receive an empty
            // Bundle.
            args_ = new Bundle();
        }

        /**
         * Declared to return the base type but always creates the subclass, so the thread-routing
         * overrides stay in effect. Repeated build calls hand the same args_ Bundle to each new
         * fragment.
         */
        public FragmentOrderListLawyer build() {
            FragmentOrderListLawyer_ fragment_ = new FragmentOrderListLawyer_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
