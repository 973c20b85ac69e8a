/*
 * Wires FragmentFindTab to its layout and threads: it inflates the view, binds the fields and
 * clickable rows, then calls init. Each main-thread method is overridden to post the parent's
 * version to a Handler, and the two loaders are handed to BackgroundExecutor, so callers may
 * invoke either kind from any thread. Each posted or background task catches RuntimeException and
 * only logs it, so such a failure neither reaches the caller nor stops the looper or executor.
 * Instances come from builder(), which attaches an empty argument Bundle.
 */
package com.meldero.law.relationship;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldero.law.R;
import com.meldero.law.http.FindTabItemWebInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentFindTab_
    extends FragmentFindTab
{

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment; every main-thread override below goes through it.
     */
    private Handler handler_ = new Handler();
    /**
     * Root view set in onCreateView; findViewById reads from it and returns null until then.
     */
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated once per created view, so the fields point at the current view; all
     * bindings must be done before init, which reads viewBar and mListView.
     */
    private void afterSetContentView_() {
        viewBar = ((RelativeLayout) findViewById(R.id.layout_action_bar));
        tLayoutWeiXinPublic = ((RelativeLayout) findViewById(R.id.layout_find_tab_weixin_public));
        cutLineBottom = findViewById(R.id.view_cut_line_bottom);
        cutLineTop = findViewById(R.id.view_cut_line_top);
        lyFixedItem = ((LinearLayout) findViewById(R.id.layout_find_tab_fixed_item));
        tLayoutLegalForum = ((RelativeLayout) findViewById(R.id.layout_find_tab_legal_forum));
        tLayoutRecommendTool = ((RelativeLayout) findViewById(R.id.layout_find_tab_recommend_tool));
        tLayoutWithThePublic = ((RelativeLayout) findViewById(R.id.layout_find_tab_with_the_public));
        mListView = ((XListView) findViewById(R.id.list_view_data));
        {
            View view = findViewById(R.id.layout_find_tab_recommend_tool);
            // A listener is attached only when the layout contains the row.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentFindTab_.this.toRecommendTool();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.layout_find_tab_with_the_public);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentFindTab_.this.toWithThePublic();
                    }

                }
                );
            }
        }
        // Called last, after every field and listener is set, and again each time the view is
        // recreated.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise the layout is inflated without
        // attaching, because the fragment manager adds it to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_find_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here because the view has now been returned and contentView_ is set.
        afterSetContentView_();
    }

    /**
     * Searches only this fragment's root view, not the activity's.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onLoadUrl(final String url) {
        // Always posts, even from the main thread, so the call returns at once and the work runs
        // after tasks already queued; hideProgress then onHandleException from one thread run in
        // that order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.onLoadUrl(url);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentFindTab_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The posted call runs FragmentFindTab.onHandleException, which also stops the list footer, so
     * a failed page load from a background thread is cleaned up on the handler's thread.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        }
        );
    }

    /**
     * Toast and dialog helpers are posted the same way, so the parent can call them from
     * background code.
     */
    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentFindTab_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Same posting as the one-argument form; the callback is captured with the exception and
     * passed on unchanged.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    FragmentFindTab_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentFindTab_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentFindTab_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentFindTab_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posting lets loadEnterpriseAllianceUrl call hideProgress from its background catch block
     * while the dialog is touched only on the handler's thread.
     */
    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadEnterpriseAllianceUrl() {
        // Runs the parent's version on the executor's thread, where the network call can block
        // without freezing the UI; its result comes back through the posted onLoadUrl.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.loadEnterpriseAllianceUrl();
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadFindTabItems() {
        // Each call, from init or from the footer's onLoadMore, queues one background fetch of
        // whatever pageNumber holds when it runs.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.loadFindTabItems();
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The list is captured and handed to the handler's thread, where the parent adds it to the
     * adapter and updates pageNumber.
     */
    @Override
    public void onLoadFindTabItems(final List<FindTabItemWebInfo> list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentFindTab_.super.onLoadFindTabItems(list);
                } catch (RuntimeException e) {
                    Log.e("FragmentFindTab_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Creates fragments with an argument Bundle; it offers no setters, so that Bundle stays empty.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FragmentFindTab build() {
            // Builds this subclass, so the returned fragment carries the view binding and thread
            // handoff defined above.
            FragmentFindTab_ fragment_ = new FragmentFindTab_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
