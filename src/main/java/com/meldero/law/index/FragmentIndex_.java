/*
 * Extends FragmentIndex to wire up its lifecycle, view lookups and threading. onCreateView keeps
 * the superclass's view or inflates fragment_index, and onViewCreated then fills the superclass's
 * view fields from that view before calling afterView(). Each UI method is reposted through
 * handler_, so the superclass body runs later on the looper thread that built the fragment. Each
 * load method instead hands the superclass body to BackgroundExecutor. Both paths catch and log a
 * RuntimeException rather than let it escape. FragmentBuilder_ creates an instance with an
 * argument Bundle already attached.
 */
package com.meldero.law.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.CustomScrollView;
import com.meldero.law.R;
import com.meldero.law.http.HomeObject;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentIndex_ extends FragmentIndex {

    /**
     * Root view returned by onCreateView; it stays null until then, and findViewById returns null
     * while it does.
     */
    private View contentView_;
    /**
     * Built when the fragment object is constructed, so it is bound to the Looper of that thread;
     * constructing the fragment on a thread without a Looper throws a RuntimeException. Every UI
     * wrapper below posts to it.
     */
    private Handler handler_ = new Handler();

    /**
     * Empty hook run before super.onCreate; it reads nothing from the saved state.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds each FragmentIndex view field by id from contentView_ and only then calls afterView(),
     * so afterView can rely on the fields being set; an id absent from the layout leaves its field
     * null, and a view of another type throws ClassCastException here.
     */
    private void afterSetContentView_() {
        tvQuickConsultation = ((TextView) findViewById(R.id.index_textView_quick_consultation));
        tvFindLawyer = ((TextView) findViewById(R.id.index_textView_find_lawyer));
        gvHotSubjects = ((GridView) findViewById(R.id.gv_hot_subjects));
        viewBar = ((RelativeLayout) findViewById(R.id.layout_action_bar));
        layoutDots = ((LinearLayout) findViewById(R.id.layout_dot));
        tvNewsInforMation = ((TextView) findViewById(R.id.index_textView_news_information));
        lyRealName = ((LinearLayout) findViewById(R.id.layout_real_name_lawyer));
        tvNetFriendQuestions = ((TextView) findViewById(R.id.index_textView_net_friend_ask_questions));
        tvAskLawyer = ((TextView) findViewById(R.id.index_textView_ask_lawyer));
        viewPager = ((ViewPager) findViewById(R.id.viewpager));
        customLayout = ((CustomScrollView) findViewById(R.id.cgstomScrollView_index_layout));
        tvRecommendTool = ((TextView) findViewById(R.id.index_textView_recommended_tool));
        gvRealNameLawyer = ((GridView) findViewById(R.id.gv_real_name_lawyer));
        tvEnterpriseService = ((TextView) findViewById(R.id.index_textView_enterprise_service));
        // Must stay last so that afterView sees every lookup above completed.
        afterView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass takes precedence; fragment_index is inflated only
        // when it returns null, and it is not attached to container here because the fragment
        // framework adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_index, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored contentView_, which the lookups in
        // afterSetContentView_ depend on.
        afterSetContentView_();
    }

    /**
     * View lookup for the fragment, searching only contentView_; before onCreateView, or when it
     * produced no view, the result is null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Each call starts a new builder with its own empty argument Bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Posts the superclass's onLoadUrl to handler_ and returns at once, so the URL is handled in a
     * later message even when called on that same thread; a RuntimeException inside it is logged
     * under the class name and swallowed.
     */
    public void onLoadUrl(final String url) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .onLoadUrl(url);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Deferred like onLoadUrl: the list reference is captured now and handed to the superclass
     * later, so changes made to that list before the post runs are what onLoadData sees.
     */
    public void onLoadData(final List<ItemIdValuePair> list) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .onLoadData(list);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Deferred to handler_ like the other UI wrappers, so the refresh has not happened yet when
     * this returns.
     */
    public void refreshData() {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .refreshData();
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void onLoadDataHomePicture() {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .onLoadDataHomePicture();
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void onLoadLawyers(final List<HomeObject> listLawyers) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .onLoadLawyers(listLawyers);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * showProgress and hideProgress post to the same handler_, so a show followed by a hide from
     * one thread runs in that order.
     */
    public void showProgress(final String message) {

        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .showProgress(message);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .showErrorDialog(msg, listener);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void hideProgress() {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .hideProgress();
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The catch variable is e1 because e is the captured argument; what gets logged is the
     * exception thrown by the superclass handler, not e.
     */
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .onHandleException(e);
                    return;
                } catch (RuntimeException e1) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        });
    }

    public void showToast(final String msg) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .showToast(msg);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Same deferral as the one-argument form, with callback forwarded to the superclass unchanged.
     */
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .onHandleException(e, callback);
                    return;
                } catch (RuntimeException e1) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }
        });
    }

    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .showCustomDialoOneButtonAction(msg, positive, positiveListener);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .showCustomDialogTwoButton(msg, positiveListener);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The int result is captured by value when this is called, not when the post runs.
     */
    public void onResult(final int result) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .onResult(result);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .showErrorDialog(msg);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .showCustomDialoOneButtonClose(msg);
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Runs the superclass's loadData through BackgroundExecutor instead of handler_, so it
     * executes off the calling thread and this returns before the work starts; results must come
     * back through posted wrappers such as onLoadData to reach the views.
     */
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .loadData();
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Same background pattern as loadData; a RuntimeException is only logged, so the caller
     * receives no failure signal.
     */
    public void loadLawyers() {
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .loadLawyers();
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void loadEnterpriseAllianceUrl() {
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .loadEnterpriseAllianceUrl();
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Background counterpart whose results would come back through onLoadDataHomePicture on
     * handler_.
     */
    public void loadDataHomePicture() {
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                try {
                    FragmentIndex_. super .loadDataHomePicture();
                    return;
                } catch (RuntimeException e) {
                    Log.e("FragmentIndex_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Collects arguments for a new fragment; its private constructor leaves builder() as the only
     * way to get one.
     */
    public static class FragmentBuilder_ {

        private Bundle args;

        private FragmentBuilder_() {
            args = new Bundle();
        }

        /**
         * Returns the concrete FragmentIndex_ typed as FragmentIndex, with arguments set before
         * the fragment is attached, which setArguments requires.
         */
        public FragmentIndex build() {
            FragmentIndex_ fragment_ = new FragmentIndex_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
