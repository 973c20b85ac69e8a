/*
 * Extends FragmentNewsInformation to bind its views and to run its calls on the right threads.
 * After the view exists, afterSetContentView_ looks up the tab strip, cut line and list view in
 * the inflated content. It attaches an item-click listener that forwards the position to
 * xListViewItemClick, then calls afterViews. loadData and loadNewsList run the superclass work on
 * BackgroundExecutor, while each result, dialog, toast, progress and exception override posts the
 * superclass version through handler_. Every one of these tasks catches RuntimeException and logs
 * it instead of letting it propagate.
 */
package com.meldero.law.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldero.law.R;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.bean.ArticleListItemEntity;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final
class
        FragmentNewsInformation_ extends FragmentNewsInformation
{


    /**
     * Root view of this fragment, set in onCreateView; findViewById searches only inside it, so
     * lookups return null until it is set.
     */
    private
    View contentView_;
    /**
     * Created when the fragment object is constructed, so the no-argument Handler is bound to the
     * looper of the constructing thread. Every UI callback override below posts to it, which lets
     * those methods be called from any thread, including the BackgroundExecutor tasks further
     * down.
     */
    private
    Handler handler_
            = new Handler();



    private
    void init_(Bundle savedInstanceState) {
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so anything it prepares is in place while the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private
    void afterSetContentView_() {
        // Runs only after onCreateView has set contentView_, so these lookups can succeed; an id
        // absent from the layout leaves its field null.
        mNewsInformationTab = (NavigationHorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
        viewCutLineTop = findViewById(R.id.view_cut_line_top);
        mListView = (XListView) findViewById(R.id.list_view_news_information);

        // The same list view is looked up again as a plain AdapterView for click wiring; the null
        // check skips the listener when the layout lacks this id.
        AdapterView<?> view = ((AdapterView<?>) findViewById(R.id.list_view_news_information));
        if (view != null) {
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public
                void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is passed on; the parent, clicked view and row id are
                    // dropped.
                    xListViewItemClick(position);
                }

            });
        }
        // afterViews is called last, after every field and the click listener are in place, so it
        // can rely on them.
        afterViews();
    }

    @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when the superclass
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to
            // container itself; attaching here would make that later add fail, since the view
            // would already have a parent.
            contentView_ = inflater.inflate(R.layout.fragment_news_information, container, false);
        }
        return contentView_;
    }

    @Override
    public
    void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View binding waits for onViewCreated so that contentView_ has already been assigned in
        // onCreateView.
        afterSetContentView_();
    }

    public
    View findViewById(int id) {
        // Returns null whenever contentView_ is unset, for example before onCreateView, instead of
        // throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public static
    FragmentBuilder_ builder() {
        // Each call returns a new builder with its own empty argument bundle.
        return new FragmentBuilder_();
    }

    @Override
    public
    void onLoadNewsList(final List<ArticleListItemEntity> list) {
        // Posting defers the superclass call to handler_'s thread and returns at once, so the
        // caller neither waits for list binding nor sees an exception from it.
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.onLoadNewsList(list);
                } catch (RuntimeException e) {
                    // A RuntimeException here is only logged, so a failing UI update does not
                    // crash handler_'s thread; that update is simply lost.
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void onLoadData(final List<IdValuePair> list) {
        // Same pattern as onLoadNewsList: the superclass receives list later, on handler_'s
        // thread.
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.onLoadData(list);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // The listener is captured as final and handed unchanged to the superclass when the post
        // runs.
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void onResult(final int result) {
        // result is captured by value, so the value at call time is delivered even though it runs
        // later.
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void onHandleException(final Exception e) {
        // The parameter is named e, so the catch below uses e1 to avoid hiding it.
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        });
    }

    @Override
    public
    void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        });
    }

    @Override
    public
    void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void showProgress(final String message) {
        // Calls posted from one thread run in the order they were posted, so showProgress followed
        // by hideProgress from the same caller runs in that order.
        handler_.post(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void loadData() {
        // Unlike the callbacks above, the superclass's loadData runs on a BackgroundExecutor
        // worker rather than on handler_; it can report back through the posted callbacks above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public
    void loadNewsList(final int newTypeId) {
        // newTypeId is captured by value; each call schedules a separate task, and nothing here
        // orders or cancels earlier ones.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public
            void run() {
                try {
                    FragmentNewsInformation_.super.loadNewsList(newTypeId);
                } catch (RuntimeException e) {
                    Log.e("FragmentNewsInformation_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Factory that attaches its argument bundle to each fragment it builds.
     */
    public static
    class
            FragmentBuilder_
    {

        private
        Bundle args_;

        private
        FragmentBuilder_() {
            // Starts empty; build attaches this bundle as the fragment's arguments.
            args_ = new Bundle();
        }

        public
        FragmentNewsInformation build() {
            // The declared return type is the superclass, but the instance is this subclass, so
            // the view binding and thread routing above apply.
            FragmentNewsInformation_ fragment_ = new FragmentNewsInformation_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
